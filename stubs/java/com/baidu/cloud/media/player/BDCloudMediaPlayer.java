// Stand-in for the Baidu cloud media player: no decoder, only the clock. A local file that is
// missing fails to prepare; the duration is a URL's "duration" query parameter (seconds), else a
// fixed figure from the path (60-299 s). Position runs with SystemClock while playing.
package com.baidu.cloud.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class BDCloudMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private int duration;
    private int position;
    private long startedAt;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnErrorListener errorListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (completionListener != null) {
                completionListener.onCompletion(BDCloudMediaPlayer.this);
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        final String source = path;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source != path) {
                    return; // reset or given another source meanwhile
                }
                boolean local = source == null || !source.contains("://") || source.startsWith("file://");
                if (local && (source == null || !new File(source.replaceFirst("^file://", "")).exists())) {
                    if (errorListener != null) {
                        errorListener.onError(BDCloudMediaPlayer.this, MEDIA_ERROR_IO, 0);
                    }
                    return;
                }
                duration = durationOf(source);
                prepared = true;
                // This stub reports buffering only once, at 100 percent, when preparing succeeds.
                // The real player reports it repeatedly as a network stream loads.
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(BDCloudMediaPlayer.this, 100);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(BDCloudMediaPlayer.this);
                }
            }
        });
    }

    private static int durationOf(String source) {
        try {
            String seconds = Uri.parse(source).getQueryParameter("duration");
            if (seconds != null) {
                return Integer.parseInt(seconds) * 1000;
            }
        } catch (RuntimeException ignored) {
            // not a URL with a usable duration: fall through
        }
        return (60 + (source.hashCode() & 0x7fffffff) % 240) * 1000;
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(complete, duration - position);
    }

    @Override
    public void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(complete);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (!prepared) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (playing) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(complete);
            handler.postDelayed(complete, duration - position);
        }
    }

    @Override
    public int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    @Override
    public int getDuration() {
        return prepared ? duration : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = false;
        playing = false;
        duration = 0;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        bufferingListener = null;
        errorListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }
}
