// Stand-in for Baidu's cloud media SDK downloader: VideoDownloadManager, one per user, downloading each
// video URL over HTTP into a folder of its own under the app's files dir (videos/<user>/).
package com.baidu.cloud.media.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDownloadManager {

    private static final Map<String, VideoDownloadManager> INSTANCES = new HashMap<>();

    private final Context context;
    private final File root;
    private final SharedPreferences store;
    private final Map<String, DownloadableVideoItem> items = new ConcurrentHashMap<>();

    private VideoDownloadManager(Context context, String userName) {
        this.context = context;
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        root = new File(base, "videos/" + userName);
        store = context.getSharedPreferences("video_downloads_" + userName, Context.MODE_PRIVATE);
        for (String url : store.getAll().keySet()) {
            items.put(url, newItem(url));
        }
    }

    public static synchronized VideoDownloadManager getInstance(Context context, String userName) {
        VideoDownloadManager manager = INSTANCES.get(userName);
        // A new application (as in each Robolectric test) gets managers of its own.
        if (manager == null || manager.context != context.getApplicationContext()) {
            manager = new VideoDownloadManager(context.getApplicationContext(), userName);
            INSTANCES.put(userName, manager);
        }
        return manager;
    }

    private DownloadableVideoItem newItem(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        File folder = new File(root, UUID.nameUUIDFromBytes(url.getBytes()).toString());
        return new DownloadableVideoItem(url, new File(folder, name == null || name.isEmpty() ? "video" : name), store);
    }

    /** null when the URL was never started or was deleted. */
    public DownloadableVideoItem getDownloadableVideoItemByUrl(String url) {
        return url == null ? null : items.get(url);
    }

    /** Starts or resumes the URL's download; the observer replaces the item's earlier one. */
    public synchronized void startOrResumeDownloader(String url, DownloadObserver observer) {
        DownloadableVideoItem item = items.get(url);
        if (item == null) {
            item = newItem(url);
            items.put(url, item);
        }
        item.observer = observer;
        item.start(url);
    }

    public void pauseDownloader(String url) {
        DownloadableVideoItem item = getDownloadableVideoItemByUrl(url);
        if (item != null) {
            item.pause();
        }
    }

    /** Stops the download and removes the item and its folder. */
    public void deleteDownloader(String url) {
        DownloadableVideoItem item = url == null ? null : items.remove(url);
        if (item != null) {
            item.delete();
        }
    }

    /** Pauses every running download. */
    public void stopAll() {
        for (DownloadableVideoItem item : items.values()) {
            item.pause();
        }
    }
}
