/*
 * Observer for one video download that forwards each update to an optional listener held weakly
 * and writes the file path and completion into the attachment rows found by play URL. Unlike the
 * document task, it keeps no token or host, because the video manager restarts from the URL and
 * this observer alone.
 */
package cn.taltatra.elearns.player.download;

import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.player.PlaybackDataStore;

import com.baidu.cloud.media.download.DownloadObserver;
import com.baidu.cloud.media.download.DownloadableVideoItem;

import java.lang.ref.WeakReference;

public class VideoDownloadTask extends DownloadObserver {
    /**
     * volatile so a listener swapped by setListener is visible to the thread that calls update.
     */
    private volatile WeakReference<VideoDownloadListener> listener;
    /**
     * Last path written to the database; it avoids rewriting the path on every progress update.
     */
    private String localPath;

    public interface VideoDownloadListener {
        void onItemUpdate(DownloadableVideoItem item);
    }

    public VideoDownloadTask(VideoDownloadListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setListener(VideoDownloadListener listener) {
        this.listener = new WeakReference<>(listener);
    }


    @Override
    public final void update(DownloadableVideoItem item) {
        VideoDownloadListener current = listener != null ? listener.get() : null;
        if (current != null) {
            current.onItemUpdate(item);
        }

        //修改下载路径
        String path = item.getLocalAbsolutePath();
        if (!TextUtils.isEmpty(path) && !path.equals(localPath)) {
            localPath = path;
            UserInfo user = ELearnsApplication.getInstance().getUserInfo();
            if (user != null) {
                // Passing "" as docId makes updateLocalPath match by URL. If the URL is also
                // empty, it writes nothing.
                PlaybackDataStore.updateLocalPath(user.getSid(), item.getUrl(), "", path, false);
            }
        }
        //下载完成
        if (item.getStatus() == DownloadableVideoItem.DownloadStatus.COMPLETED) {
            UserInfo user = ELearnsApplication.getInstance().getUserInfo();
            if (user != null) {
                PlaybackDataStore.updateLocalPath(user.getSid(), item.getUrl(), "", path, true);
            }
        }
    }
}
