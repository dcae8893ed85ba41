/*
 * Static helpers shared by the players. One turns a course attachment into the document descriptor
 * BDocView loads, one formats playback times for display, and one syncs an attachment's download
 * status and local path with the document or video download manager.
 */
package cn.taltatra.elearns.player;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.player.download.DownloadManagerProvider;
import cn.taltatra.elearns.player.download.DownloadStatusHelper;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.baidu.cloud.media.download.DownloadableVideoItem;

import java.util.Locale;

public class PlayerHelper {

    /**
     * A null attachment yields null. DocReaderActivity only calls this after its own null check.
     */
    public static BDocInfo createBDocInfo(CourseAttachmentBean attachment) {
        if (attachment == null) {
            return null;
        }
        // Host, document id, format and token form the descriptor. Page count, local directory
        // (from the play path) and title are set through its chained setters.
        return new BDocInfo(attachment.getHost(), attachment.getDocumentId(), attachment.getFormat()
                , attachment.getToken()).setTotalPage(attachment.getPageCount()).
                setLocalFileDir(attachment.getPlayPath()).
                setDocTitle(attachment.getTitle());
    }

    /**
     * 格式化时间，时长不足一小时为mm:ss格式，否则为HH:mm:ss格式
     */
    public static String formatTime(int currentPosition, int duration) {
        // Negative positions are shown as 00:00.
        int position = currentPosition < 0 ? 0 : currentPosition;
        int seconds = position / 1000;
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        // The format depends on the duration, not the position. With a duration of 3,600,000 ms
        // the hour field appears, so a position of 3,725,000 ms shows 01:02:05. With a shorter
        // duration, 125,000 ms shows 02:05.
        return duration / (1000 * 60 * 60) > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second) :
                String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }


    /**
     * 刷新下载状态，仅当下载状态不是已完成时，才会查询下载队列
     */
    public static void refreshDownloadStatus(CourseAttachmentBean attachmentBean) {
        // A null bean or status 1010 returns without querying the download managers.
        if (attachmentBean == null || attachmentBean.getDownloadStatus() == 1010) {
            return;
        }
        // Documents are looked up by document id, videos by play URL.
        if (attachmentBean.isDocument()) {//刷新文档下载状态
            DocDownloadableItem docDownloadableItem = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance())
                    .getDocDownloadableItemByDocId(attachmentBean.getDocumentId());
            int status = DownloadStatusHelper.getDocStatus(docDownloadableItem);
            attachmentBean.setDownloadStatus(status);
            // The local path is copied only when the new status is 1010.
            if (status == 1010) {
                attachmentBean.setLocalFilePath(docDownloadableItem.getLocalAbsolutePath());
            }
        } else { //刷新视频下载状态
            DownloadableVideoItem downloadableVideoItem = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance())
                    .getDownloadableVideoItemByUrl(attachmentBean.getPlayUrl());
            int status = DownloadStatusHelper.getVideoStatus(downloadableVideoItem);
            attachmentBean.setDownloadStatus(status);
            if (status == 1010) {
                attachmentBean.setLocalFilePath(downloadableVideoItem.getLocalAbsolutePath());
            }
        }
    }

}
