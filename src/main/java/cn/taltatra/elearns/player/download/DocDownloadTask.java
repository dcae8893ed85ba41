/*
 * Observer for one document download that forwards each update to an optional listener and writes
 * the file path and completion into the local attachment rows found by docId. The listener is held
 * weakly so a screen can be collected while the download keeps running, and setListener attaches a
 * new one. token and host are kept so DownloadManagerProvider.resumeAll can restart the download
 * with them.
 */
package cn.taltatra.elearns.player.download;

import android.text.TextUtils;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.bean.UserInfo;
import cn.taltatra.elearns.player.PlaybackDataStore;

import com.baidu.bdocreader.downloader.DocDownloadObserver;
import com.baidu.bdocreader.downloader.DocDownloadableItem;

import java.lang.ref.WeakReference;

public class DocDownloadTask extends DocDownloadObserver {

    private String token;
    private String host;
    /**
     * volatile so a replacement made by setListener is visible to whichever thread calls update.
     */
    private volatile WeakReference<DocDownloadListener> listener;
    /**
     * Last path written to the database; it stops every progress update from rewriting the same
     * path.
     */
    private String localPath;

    public interface DocDownloadListener {
        void onItemUpdate(DocDownloadableItem item);
    }

    public DocDownloadTask(String token, String host, DocDownloadListener listener) {
        this.token = token;
        this.host = host;
        this.listener = new WeakReference<>(listener);
    }

    public void setListener(DocDownloadListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }

    @Override
    public final void update(DocDownloadableItem item) {
        DocDownloadListener current = listener != null ? listener.get() : null;
        if (current != null) {
            current.onItemUpdate(item);
        }

        String path = item.getLocalAbsolutePath();
        if (!TextUtils.isEmpty(path) && !path.equals(localPath)) {
            localPath = path;
            UserInfo user = ELearnsApplication.getInstance().getUserInfo();
            if (user != null) {
                // Passing "" as playUrl makes updateLocalPath look up rows by docId.
                PlaybackDataStore.updateLocalPath(user.getSid(), "", item.getDocId(), path, false);
            }
        }
        // This runs on every COMPLETED update, each time setting status 1010 again.
        if (item.getStatus() == DocDownloadableItem.DownloadStatus.COMPLETED) {
            UserInfo user = ELearnsApplication.getInstance().getUserInfo();
            if (user != null) {
                PlaybackDataStore.updateLocalPath(user.getSid(), "", item.getDocId(), path, true);
            }
        }
    }
}
