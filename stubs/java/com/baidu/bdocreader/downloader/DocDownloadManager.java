// Stand-in for Baidu's doc reader SDK downloader: DocDownloadManager, one per user, downloading each
// document over HTTP from <host>/<docId>?token=<token> ("http://" added when the host has no scheme)
// into docs/<user>/<docId>/ under the app's files dir.
package com.baidu.bdocreader.downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocDownloadManager {

    private static final Map<String, DocDownloadManager> INSTANCES = new HashMap<>();

    private final Context context;
    private final File root;
    private final SharedPreferences store;
    private final Map<String, DocDownloadableItem> items = new ConcurrentHashMap<>();

    private DocDownloadManager(Context context, String userName) {
        this.context = context;
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        root = new File(base, "docs/" + userName);
        store = context.getSharedPreferences("doc_downloads_" + userName, Context.MODE_PRIVATE);
        for (String docId : store.getAll().keySet()) {
            items.put(docId, new DocDownloadableItem(docId, new File(root, docId), store));
        }
    }

    public static synchronized DocDownloadManager getInstance(Context context, String userName) {
        DocDownloadManager manager = INSTANCES.get(userName);
        // A new application (as in each Robolectric test) gets managers of its own.
        if (manager == null || manager.context != context.getApplicationContext()) {
            manager = new DocDownloadManager(context.getApplicationContext(), userName);
            INSTANCES.put(userName, manager);
        }
        return manager;
    }

    /** null when the document was never started or was deleted. */
    public DocDownloadableItem getDocDownloadableItemByDocId(String docId) {
        return docId == null ? null : items.get(docId);
    }

    /** Starts or resumes the document's download; the observer replaces the item's earlier one. */
    public synchronized void startOrResumeDownloader(String docId, String token, String host, DocDownloadObserver observer) {
        DocDownloadableItem item = items.get(docId);
        if (item == null) {
            item = new DocDownloadableItem(docId, new File(root, docId), store);
            items.put(docId, item);
        }
        item.observer = observer;
        String base = host != null && host.contains("://") ? host : "http://" + host;
        item.start(Uri.parse(base).buildUpon().appendPath(docId).appendQueryParameter("token", token).build().toString());
    }

    public void pauseDownloader(String docId) {
        DocDownloadableItem item = getDocDownloadableItemByDocId(docId);
        if (item != null) {
            item.pause();
        }
    }

    /** Stops the download and removes the item and its folder. */
    public void deleteDownloader(String docId) {
        DocDownloadableItem item = docId == null ? null : items.remove(docId);
        if (item != null) {
            item.delete();
        }
    }

    /** Pauses every running download. */
    public void stopAll() {
        for (DocDownloadableItem item : items.values()) {
            item.pause();
        }
    }
}
