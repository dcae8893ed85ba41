/*
 * Fetches a url into a file on a new thread for each download() call and reports through the
 * subclass's callbacks on that thread. download() creates the parent folder right away, and
 * transfer() then picks the starting offset: with resumable set and a file already present, it
 * asks for the remaining bytes with a Range header. A 206 reply appends to the file, a 200 reply
 * rewrites it from byte zero, and any other status ends in onError. The worker thread reads
 * resumable and bufferSize when transfer runs, so set them before download().
 */
package cn.taltatra.elearns.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url over HTTP to a file on a background thread; the callbacks run on that thread.
 * A resumable download continues a partly written file with a Range request.
 */
public abstract class FileDownloader {

    private boolean resumable;
    /**
     * Read buffer allocated per transfer; each read of up to this many bytes leads to one
     * onProgress call.
     */
    private int bufferSize = 8 * 1024;

    public void setResumable(boolean resumable) {
        this.resumable = resumable;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * @param fileSize       bytes this transfer will send (-1 when the server does not say)
     * @param downloadedSize bytes already in the file before it
     */
    protected abstract void onStart(int fileSize, int downloadedSize);

    /**
     * @param downloadedSize bytes already in the file before this transfer
     * @param readSize       bytes received in this transfer so far
     */
    protected abstract void onProgress(int downloadedSize, int readSize);

    protected abstract void onComplete(int id);

    protected abstract void onError(int id);

    protected abstract void onCancel(int id);

    /**
     * Creates the target folder here (IOException when it cannot), then downloads in the
     * background. The id passed to the callbacks is the url's hash.
     */
    public void download(final String url, String path) throws IOException {
        final File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // The same url always gives the same id, which lets callers match callbacks to concurrent
        // downloads; two different urls can still share a hash.
        final int id = url.hashCode();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An IOException from connecting, checking the status or copying is printed and
                // becomes onError; onComplete runs only when transfer returns normally.
                try {
                    transfer(url, file);
                    onComplete(id);
                } catch (IOException e) {
                    e.printStackTrace();
                    onError(id);
                }
            }
        }).start();
    }

    private void transfer(String url, File file) throws IOException {
        // The existing file length is the resume point only when resumable; otherwise 0, which
        // later makes the output stream overwrite the file.
        long downloaded = resumable && file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (downloaded > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            // getResponseCode sends the request, so the Range header has to be set before this
            // call.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // The whole file comes again, so it is written from the start.
                downloaded = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // With a 206 reply the content length covers only the remaining part, so the total is
            // fileSize plus downloadedSize; e.g. 300 bytes on disk of 1000 gives onStart(700,
            // 300).
            onStart(connection.getContentLength(), (int) downloaded);
            InputStream in = connection.getInputStream();
            // Appends only for a partial reply on top of existing bytes; a fresh download or a 200
            // reply truncates the file.
            OutputStream out = new FileOutputStream(file, downloaded > 0);
            try {
                byte[] buffer = new byte[bufferSize];
                int read;
                int total = 0;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    // downloaded stays fixed for the whole loop while total counts only this
                    // transfer's bytes.
                    onProgress((int) downloaded, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            // Runs even when the status check throws, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
