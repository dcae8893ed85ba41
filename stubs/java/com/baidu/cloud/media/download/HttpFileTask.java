// Part of the stand-ins for Baidu's video and document downloaders: one file fetched over HTTP on a
// worker thread, resumed with a Range request; its state is kept in SharedPreferences so finished and
// paused items outlive the process (an item that was running comes back paused).
package com.baidu.cloud.media.download;

import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class HttpFileTask implements Runnable {

    protected static final int PENDING = 0, DOWNLOADING = 1, PAUSED = 2, COMPLETED = 3, ERROR = 4;

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-file-task");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected final File file;
    protected volatile int state;
    private volatile long bytes;
    private volatile long total;
    private String url;
    private int run;
    private final SharedPreferences store;
    private final String key;

    protected HttpFileTask(File file, SharedPreferences store, String key) {
        this.file = file;
        this.store = store;
        this.key = key;
        String[] saved = store.getString(key, PAUSED + "|0|0").split("\\|");
        int savedState = Integer.parseInt(saved[0]);
        state = savedState == COMPLETED || savedState == ERROR ? savedState : PAUSED;
        bytes = Long.parseLong(saved[1]);
        total = Long.parseLong(saved[2]);
    }

    /** Called on every change of state or whole percent, on the thread that made it. */
    protected abstract void changed();

    public int getProgress() {
        return state == COMPLETED ? 100 : total > 0 ? (int) (bytes * 100 / total) : 0;
    }

    public void start(String url) {
        synchronized (this) {
            this.url = url;
            if (state == COMPLETED || state == PENDING || state == DOWNLOADING) {
                return;
            }
            run++;
            state = PENDING;
        }
        publish();
        WORKERS.execute(this);
    }

    public void pause() {
        synchronized (this) {
            if (state != PENDING && state != DOWNLOADING) {
                return;
            }
            run++;
            state = PAUSED;
        }
        publish();
    }

    /** Stops the work, forgets the item and deletes its folder. */
    public synchronized void delete() {
        run++;
        store.edit().remove(key).apply();
        deleteTree(file.getParentFile());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private void publish() {
        if (state != DOWNLOADING) {
            store.edit().putString(key, state + "|" + bytes + "|" + total).apply();
        }
        changed();
    }

    @Override
    public void run() {
        int myRun;
        long from;
        synchronized (this) {
            if (state != PENDING) {
                return;
            }
            myRun = run;
            state = DOWNLOADING;
            from = file.exists() ? file.length() : 0;
            bytes = from;
        }
        publish();
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (from > 0) {
                connection.setRequestProperty("Range", "bytes=" + from + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && from > 0) {
                finish(myRun, COMPLETED);
                return;
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                from = 0;
            }
            String length = connection.getHeaderField("Content-Length");
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                synchronized (this) {
                    if (run != myRun) {
                        return;
                    }
                    out.setLength(from);
                    bytes = from;
                    total = length != null ? from + Long.parseLong(length.trim()) : 0;
                }
                byte[] buffer = new byte[16 * 1024];
                int n;
                int progress = getProgress();
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (run != myRun) {
                            return;
                        }
                        out.seek(bytes);
                        out.write(buffer, 0, n);
                        bytes += n;
                    }
                    if (getProgress() != progress) {
                        progress = getProgress();
                        changed();
                    }
                }
            }
            finish(myRun, COMPLETED);
        } catch (IOException | RuntimeException e) {
            finish(myRun, ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish(int myRun, int newState) {
        synchronized (this) {
            if (run != myRun) {
                return;
            }
            state = newState;
            if (newState == COMPLETED) {
                total = bytes = file.length();
            }
        }
        publish();
    }
}
