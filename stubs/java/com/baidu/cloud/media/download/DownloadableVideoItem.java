// Stand-in for Baidu's cloud media SDK downloader: DownloadableVideoItem, one video URL being
// downloaded, with its status, progress (percent) and local file.
package com.baidu.cloud.media.download;

import android.content.SharedPreferences;

import java.io.File;

public class DownloadableVideoItem extends HttpFileTask {

    public enum DownloadStatus { PENDING, DOWNLOADING, PAUSED, COMPLETED, ERROR }

    private final String url;
    volatile DownloadObserver observer;

    DownloadableVideoItem(String url, File file, SharedPreferences store) {
        super(file, store, url);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public DownloadStatus getStatus() {
        return DownloadStatus.values()[state];
    }

    public String getLocalAbsolutePath() {
        return file.getAbsolutePath();
    }

    @Override
    protected void changed() {
        DownloadObserver o = observer;
        if (o != null) {
            o.update(this);
        }
    }
}
