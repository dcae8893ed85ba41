// Stand-in for Baidu's cloud media SDK downloader: DownloadObserver, told of every change of a
// DownloadableVideoItem (on the downloading thread or the caller's).
package com.baidu.cloud.media.download;

public abstract class DownloadObserver {
    public abstract void update(DownloadableVideoItem item);
}
