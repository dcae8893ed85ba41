/*
 * Wraps one Baidu cloud media player in a FrameLayout and tracks its state. setVideoPath opens a
 * fresh player each time and prepares it asynchronously. Calls to start, pause and seekTo made
 * before preparation finishes are kept in targetState and seekWhenPrepared, then applied in the
 * prepared callback. Every state change goes through setState, which ignores repeats and notifies
 * the listener. stopPlayback and release free the player and return the view to idle, and
 * measuring is delegated to MeasureHelper.
 */
package cn.taltatra.elearns.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.BDCloudMediaPlayer;
import com.baidu.cloud.media.player.IMediaPlayer;

/**
 * 视频播放view：封装百度云播放器，维护播放状态并通知状态监听
 */
public class BDCloudVideoView extends FrameLayout {
    private static final String TAG = "BDCloudVideoView";

    /**
     * Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED allow calls on the player; see
     * isInPlaybackState.
     */
    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState state);
    }

    private final MeasureHelper measureHelper = new MeasureHelper(this);
    private IMediaPlayer mediaPlayer;
    private String videoPath;
    private PlayerState currentState = PlayerState.STATE_IDLE;
    // start() 在准备完成前调用时，记下目标状态，准备完成后再播放
    private PlayerState targetState = PlayerState.STATE_IDLE;
    /**
     * Position in ms to apply once preparation finishes; 0 means nothing is pending, so a pending
     * seek to 0 is never replayed.
     */
    private int seekWhenPrepared;
    private boolean logEnabled;

    private OnPlayerStateListener onPlayerStateListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoScalingMode(int mode) {
        measureHelper.setResizeMode(mode);
        requestLayout();
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * 探测时长上限；播放器不解析媒体数据，不需要此设置
     */
    public void setMaxProbeTime(int maxProbeTime) {
    }

    public void setOnPlayerStateListener(OnPlayerStateListener listener) {
        onPlayerStateListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A new path drops any pending seek from the previous video. targetState is kept, so an
        // earlier start still plays the new video once it is prepared.
        seekWhenPrepared = 0;
        openVideo();
    }

    public String getCurrentPlayingUrl() {
        return videoPath;
    }

    public PlayerState getCurrentPlayerState() {
        return currentState;
    }

    private void openVideo() {
        // Nothing opens until a path is set; a start before that only records targetState.
        if (videoPath == null) {
            return;
        }
        // Only one player exists at a time: the previous one is released before a new one is made.
        releasePlayer();
        mediaPlayer = new BDCloudMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                setState(PlayerState.STATE_PREPARED);
                // The seek comes before start, so playback begins at the saved position; for
                // example, seekTo(30000) during preparation starts playback at 30 s.
                if (seekWhenPrepared != 0) {
                    seekTo(seekWhenPrepared);
                }
                if (targetState == PlayerState.STATE_PLAYING) {
                    // The state is now PREPARED, so start acts on the player instead of only
                    // recording the target.
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                setState(PlayerState.STATE_PLAYBACK_COMPLETED);
                // targetState moves too, so opening another path afterwards does not start playing
                // until start is called again.
                targetState = PlayerState.STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(mp, percent);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                setState(PlayerState.STATE_ERROR);
                // From here every call guarded by isInPlaybackState is refused until setVideoPath
                // opens a new player.
                targetState = PlayerState.STATE_ERROR;
                return true;
            }
        });
        mediaPlayer.setDataSource(videoPath);
        mediaPlayer.prepareAsync();
        setState(PlayerState.STATE_PREPARING);
    }

    private boolean isInPlaybackState() {
        // IDLE also covers a released player, so after stopPlayback every guarded call does
        // nothing.
        return mediaPlayer != null && currentState != PlayerState.STATE_ERROR
                && currentState != PlayerState.STATE_IDLE && currentState != PlayerState.STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        }
        // Recorded even when the call is refused, so the prepared callback can start playback
        // later.
        targetState = PlayerState.STATE_PLAYING;
    }

    public void pause() {
        // When not playing, the player is left alone, but PAUSED is still recorded, which cancels
        // an earlier pending start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(PlayerState.STATE_PAUSED);
        }
        targetState = PlayerState.STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // A direct seek clears any pending one, so onPrepared does not repeat it.
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Returns 0 before preparation or after an error, which is not a real duration.
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        // reset keeps the player object, but in IDLE the guarded calls ignore it until
        // setVideoPath replaces it.
        targetState = PlayerState.STATE_IDLE;
        setState(PlayerState.STATE_IDLE);
    }

    public void stopPlayback() {
        releasePlayer();
        // Clearing targetState stops a later setVideoPath from starting playback on its own.
        targetState = PlayerState.STATE_IDLE;
    }

    public void release() {
        stopPlayback();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Runs even when no player exists, so listeners hear IDLE unless the state already was
        // IDLE.
        setState(PlayerState.STATE_IDLE);
    }

    private void setState(PlayerState state) {
        // Repeats are dropped; for example, calling stopPlayback twice notifies IDLE only once.
        if (currentState == state) {
            return;
        }
        currentState = state;
        if (logEnabled) {
            Log.d(TAG, "state: " + state + " " + videoPath);
        }
        if (onPlayerStateListener != null) {
            onPlayerStateListener.onPlayerStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes entirely from MeasureHelper, whose resize mode is set by
        // setVideoScalingMode; the requestLayout call there makes a new mode take effect.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }
}
