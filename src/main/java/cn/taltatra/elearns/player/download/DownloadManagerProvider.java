/*
 * Central registry of video downloads keyed by play URL and document downloads keyed by docId,
 * plus access to the downloader managers for each user. Managers are requested under the user's
 * sid, or under the shared name "elearns" when there is no user or sid. Bulk pause, resume and the
 * paused check walk the registered keys, fetch each current item from the manager, and map its
 * status through DownloadStatusHelper, so only registered downloads are affected.
 * MobileNetworkPolicy drives these calls when the network changes.
 */
package cn.taltatra.elearns.player.download;

import android.content.Context;
import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.bean.UserInfo;

import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.baidu.cloud.media.download.DownloadableVideoItem;
import com.baidu.cloud.media.download.VideoDownloadManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManagerProvider {
    /**
     * ConcurrentHashMap lets the bulk loops iterate while tasks are added or removed without a
     * ConcurrentModificationException.
     */
    private static ConcurrentHashMap<String, VideoDownloadTask> videoTasks = new ConcurrentHashMap<>();
    private static ConcurrentHashMap<String, DocDownloadTask> docTasks = new ConcurrentHashMap<>();

    public static VideoDownloadTask getVideoTask(String url) {
        return videoTasks.get(url);
    }

    public static VideoDownloadManager getVideoDownloadManager(Context context) {
        UserInfo user = ELearnsApplication.getInstance().getUserInfo();
        return (user == null || TextUtils.isEmpty(user.getSid()))
                ? VideoDownloadManager.getInstance(context.getApplicationContext(), "elearns")
                : VideoDownloadManager.getInstance(context.getApplicationContext(), user.getSid());
    }

    /**
     * Only items at 1030 are paused, which includes any status other than completed, paused or
     * failed. Unknown items map to 1000 and are skipped.
     */
    public static void pauseAll() {
        Set<String> video = videoTasks.keySet();
        VideoDownloadManager videoDownloadManager = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance());
        for (String url : video) {
            DownloadableVideoItem item = videoDownloadManager.getDownloadableVideoItemByUrl(url);
            //下载中
            if (DownloadStatusHelper.getVideoStatus(item) == 1030) {
                videoDownloadManager.pauseDownloader(url);
            }
        }
        Set<String> doc = docTasks.keySet();
        DocDownloadManager docDownloadManager = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance());
        for (String docId : doc) {
            DocDownloadableItem item = docDownloadManager.getDocDownloadableItemByDocId(docId);
            if (DownloadStatusHelper.getDocStatus(item) == 1030) {
                docDownloadManager.pauseDownloader(docId);
            }
        }
    }

    /**
     * isDocument chooses between the docId and the play URL. Removing the key from the registry as
     * well means bulk operations no longer touch this download.
     */
    public static void deleteDownload(CourseAttachmentBean attachmentBean) {
        if (attachmentBean == null) {
            return;
        }
        if (attachmentBean.isDocument()) {
            DocDownloadManager docDownloadManager = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance());
            docDownloadManager.deleteDownloader(attachmentBean.getDocumentId());
            docTasks.remove(attachmentBean.getDocumentId());

        } else {
            VideoDownloadManager videoDownloadManager = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance());
            videoDownloadManager.deleteDownloader(attachmentBean.getPlayUrl());
            videoTasks.remove(attachmentBean.getPlayUrl());

        }
    }

    public static void putDocTask(String docId, DocDownloadTask task) {
        docTasks.put(docId, task);
    }

    public static void putVideoTask(String url, VideoDownloadTask task) {
        videoTasks.put(url, task);
    }

    public static DocDownloadTask getDocTask(String docId) {
        return docTasks.get(docId);
    }

    public static DocDownloadManager getDocDownloadManager(Context context) {
        UserInfo user = ELearnsApplication.getInstance().getUserInfo();
        return (user == null || TextUtils.isEmpty(user.getSid()))
                ? DocDownloadManager.getInstance(context.getApplicationContext(), "elearns") :
                DocDownloadManager.getInstance(context.getApplicationContext(), user.getSid());
    }

    /**
     * Returns true on the first paused or failed item found, checking videos before documents.
     */
    public static boolean hasPausedDownloads() {
        Set<String> video = videoTasks.keySet();
        VideoDownloadManager videoDownloadManager = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance());
        for (String url : video) {
            DownloadableVideoItem item = videoDownloadManager.getDownloadableVideoItemByUrl(url);
            //暂停或出错
            if (DownloadStatusHelper.getVideoStatus(item) == 1020) {
                return true;
            }
        }
        Set<String> doc = docTasks.keySet();
        //也就是 docTasks 中的 key 就是 docId
        DocDownloadManager docDownloadManager = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance());
        for (String docId : doc) {
            DocDownloadableItem item = docDownloadManager.getDocDownloadableItemByDocId(docId);
            if (DownloadStatusHelper.getDocStatus(item) == 1020) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restarts each item at 1020 and passes the registered task back as the observer, so updates
     * keep reaching its listener and the database. It returns true if at least one item restarted.
     */
    public static boolean resumeAll() {
        boolean has = false;
        Set<Map.Entry<String, VideoDownloadTask>> video = videoTasks.entrySet();
        VideoDownloadManager videoDownloadManager = DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance());
        for (Map.Entry<String, VideoDownloadTask> entry : video) {
            DownloadableVideoItem item = videoDownloadManager.getDownloadableVideoItemByUrl(entry.getKey());
            if (DownloadStatusHelper.getVideoStatus(item) == 1020) {
                videoDownloadManager.startOrResumeDownloader(entry.getKey(), entry.getValue());
                has = true;
            }
        }
        //也就是 docTasks 中的 key 就是 docId
        Set<Map.Entry<String, DocDownloadTask>> doc = docTasks.entrySet();
        DocDownloadManager docDownloadManager = DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance());
        for (Map.Entry<String, DocDownloadTask> entry : doc) {
            DocDownloadableItem item = docDownloadManager.getDocDownloadableItemByDocId(entry.getKey());
            if (DownloadStatusHelper.getDocStatus(item) == 1020) {
                // The document manager needs the token and host again, so they are read from the
                // registered task.
                docDownloadManager.startOrResumeDownloader(entry.getKey(), entry.getValue().getToken(), entry.getValue().getHost(), entry.getValue());
                has = true;
            }
        }
        return has;
    }

    /**
     * After the managers stop, both registries are emptied, so pauseAll, resumeAll and
     * hasPausedDownloads do nothing until tasks are registered again.
     */
    public static void stopAll() {
        DownloadManagerProvider.getVideoDownloadManager(ELearnsApplication.getInstance()).stopAll();
        DownloadManagerProvider.getDocDownloadManager(ELearnsApplication.getInstance()).stopAll();
        videoTasks.clear();
        docTasks.clear();
    }
}
