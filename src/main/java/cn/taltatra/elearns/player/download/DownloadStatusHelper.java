/*
 * Maps the statuses of the document and video downloaders onto one set of int codes, so callers
 * compare a single set of numbers.
 */
package cn.taltatra.elearns.player.download;

import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.baidu.cloud.media.download.DownloadableVideoItem;

/**
 * 下载状态：1000 未开始，1010 已完成，1020 暂停或出错，1030 下载中
 */
public class DownloadStatusHelper {

    /**
     * A null item gives 1000. Any status other than completed, paused or error counts as 1030, so
     * every unlisted state is treated as downloading.
     */
    public static int getDocStatus(DocDownloadableItem item) {
        int docStatus = 1000;
        if (item == null) {
            docStatus = 1000;
        } else {
            if (item.getStatus() == DocDownloadableItem.DownloadStatus.COMPLETED) {
                docStatus = 1010;
            } else if (item.getStatus() == DocDownloadableItem.DownloadStatus.PAUSED
                    || item.getStatus() == DocDownloadableItem.DownloadStatus.ERROR) {
                docStatus = 1020;
            } else {
                docStatus = 1030;
            }
        }
        return docStatus;
    }

    /**
     * Same mapping for video items. pauseAll, resumeAll and hasPausedDownloads depend on 1020 and
     * 1030 matching the document codes.
     */
    public static int getVideoStatus(DownloadableVideoItem item) {
        int videoStatus = 1000;
        if (item == null) {
            videoStatus = 1000;
        } else {
            if (item.getStatus() == DownloadableVideoItem.DownloadStatus.COMPLETED) {
                videoStatus = 1010;
            } else if (item.getStatus() == DownloadableVideoItem.DownloadStatus.PAUSED ||
                    item.getStatus() == DownloadableVideoItem.DownloadStatus.ERROR) {
                videoStatus = 1020;
            } else {
                videoStatus = 1030;
            }
        }
        return videoStatus;
    }
}
