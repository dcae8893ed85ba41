// Stand-in for Baidu's doc reader SDK downloader: DocDownloadableItem, one document being downloaded,
// with its status, progress (percent) and local folder, which holds the file named after the doc id.
package com.baidu.bdocreader.downloader;

import android.content.SharedPreferences;

import com.baidu.cloud.media.download.HttpFileTask;

import java.io.File;

public class DocDownloadableItem extends HttpFileTask {

    public enum DownloadStatus { PENDING, DOWNLOADING, PAUSED, COMPLETED, ERROR }

    private final String docId;
    volatile DocDownloadObserver observer;

    DocDownloadableItem(String docId, File folder, SharedPreferences store) {
        super(new File(folder, docId), store, docId);
        this.docId = docId;
    }

    public String getDocId() {
        return docId;
    }

    public DownloadStatus getStatus() {
        return DownloadStatus.values()[state];
    }

    public String getLocalAbsolutePath() {
        return file.getParentFile().getAbsolutePath();
    }

    @Override
    protected void changed() {
        DocDownloadObserver o = observer;
        if (o != null) {
            o.update(this);
        }
    }
}
