// Stand-in for Baidu's doc reader SDK downloader: DocDownloadObserver, told of every change of a
// DocDownloadableItem (on the downloading thread or the caller's).
package com.baidu.bdocreader.downloader;

public abstract class DocDownloadObserver {
    public abstract void update(DocDownloadableItem item);
}
