/*
 * Video player widget that wraps a BDCloudVideoView with a cover image, top bar, play bar with
 * seek bar and time labels, and a tip overlay, and reports events to a VideoEventListener. Player
 * state callbacks set the play icon and seek bar enablement. A one-second CountDownTimer polls the
 * playback position while playing. Touches go to a GestureDetector: a tap toggles the bars, and a
 * scroll is locked on its first move into seek, brightness or volume mode until the finger lifts.
 * playVideo stores a start position that is applied at STATE_PREPARED. pauseForFocusLoss and
 * resumeFromFocus use mPausedByUser so that a pause made by the user is kept.
 */
package cn.taltatra.elearns.player.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.taltatra.elearns.R;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.bumptech.glide.Glide;

import java.util.Locale;

/**
 * 视频播放控件：封装播放器、处理触屏手势、全屏与播放进度
 */
public class VideoPlayView extends FrameLayout implements View.OnClickListener {
    // ---------------- constants ----------------
    private static final int GESTURE_NONE = 0;
    /**
     * Gesture modes; one is picked on the first scroll of a touch and kept until ACTION_UP or
     * ACTION_CANCEL resets it to GESTURE_NONE.
     */
    private static final int GESTURE_SEEK = 1;
    private static final int GESTURE_BRIGHTNESS = 2;
    private static final int GESTURE_VOLUME = 3;

    // 亮度调节比例
    private static final float BRIGHTNESS_FACTOR = 0.01f;
    /**
     * Lowest window brightness the gesture can set; the brightness tip maps 0.25..1.0 to 0..100%.
     */
    private static final float BRIGHTNESS_MIN = 0.25f;

    // ---------------- 播放器核心 ----------------
    private BDCloudVideoView mVideoView;

    // ---------------- 控件 ----------------
    private ImageView mCoverView;
    private LinearLayout mTopBar;
    private ImageView mBackButton;
    private TextView mTitleView;

    private LinearLayout mPlayBar;
    private ImageView mPlayButton;
    private ImageView mFullScreenButton;
    private SeekBar mSeekBar;
    private TextView mCurrDurationView;
    private TextView mTotalDurationView;

    private ViewGroup mTipLayout;
    private ImageView mTipIcon;
    private TextView mTipLeftText;
    private TextView mTipLineText;
    private TextView mTipRightText;

    private Window mWindow;
    /**
     * Created lazily and reused; it hides the bars 5 seconds after showControls(true) restarts it.
     */
    private CountDownTimer mHideTimer;
    /**
     * Its duration is Long.MAX_VALUE, so it keeps ticking every second until it is cancelled.
     */
    private CountDownTimer mProgressTimer;

    // ---------------- 状态 ----------------
    private boolean mFullScreen;
    private boolean mPausedByUser; // 用户手动暂停，焦点恢复时不自动播放
    private int mPendingSeek; // onPrepared 后跳转到此位置

    // 手势相关
    private GestureDetector mGestureDetector;
    private AudioManager mAudioManager;
    private int mTouchSlop;
    private int mMaxVolume;
    private int mGestureMode = GESTURE_NONE;
    /**
     * -1 means nothing has been captured for the current gesture; onTouchEvent resets these three
     * to -1 on up or cancel.
     */
    private int mInitialVolume = -1;
    private float mInitialBrightness = -1;
    private int mLastSeekPosition = -1;

    private VideoEventListener mVideoEventListener;

    /**
     * 构造方法
     * @param context
     */
    public VideoPlayView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 处理Attach
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Activity activity = null;
        // Brightness control needs the Activity window; with any other context mWindow stays null
        // and adjustBrightness returns at once.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity != null) {
            mWindow = activity.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Sets the window to half brightness on each attach, so the brightness gesture starts
            // from 0.5.
            lp.screenBrightness = 0.5f;
            mWindow.setAttributes(lp);
        }
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The top bar and play bar also use this listener and match no case; being clickable, they
        // take taps on themselves instead of passing them to this view's tap handling.
        switch (v.getId()) {
            case R.id.btn_play: {
                togglePlayPause();
                break;
            }
            case R.id.btn_full_screen: {
                toggleFullScreen();
                break;
            }
            case R.id.btn_play_back: {
                if (mVideoEventListener != null) {
                    mVideoEventListener.onBackClick();
                }
                break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The cleanup below runs only when the detector returns false for the event; a seek is
        // applied only on release, not while scrolling.
        boolean result = mGestureDetector.onTouchEvent(ev);
        if (!result) {
            int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mInitialBrightness = -1;
                    mInitialVolume = -1;
                    mLastSeekPosition = -1;
                    hideTip();
                    if (mGestureMode == GESTURE_SEEK) {
                        // A scroll seek only moves the seek bar; this commits its progress to the
                        // player and clears the pressed flag so the progress timer can update the
                        // bar again.
                        applySeek();
                        mSeekBar.setPressed(false);
                    }
                    mGestureMode = GESTURE_NONE;
                    break;
            }
            result = super.onTouchEvent(ev);
        }
        return result;
    }

    public void setOnVideoViewListener(VideoEventListener listener) {
        mVideoEventListener = listener;
    }

    // ---------------- init ----------------
    private void init(Context context, AttributeSet attrs) {
        setBackgroundColor(Color.BLACK);
        setKeepScreenOn(true);
        // view
        LayoutInflater.from(context).inflate(R.layout.layout_video_play, this);

        mCoverView          = findViewById(R.id.iv_video_cover);
        mTopBar             = findViewById(R.id.ly_top_bar);
        mBackButton         = findViewById(R.id.btn_play_back);
        mTitleView          = findViewById(R.id.tv_title);
        mPlayBar            = findViewById(R.id.ly_play_bar);
        mPlayButton         = findViewById(R.id.btn_play);
        mFullScreenButton   = findViewById(R.id.btn_full_screen);
        mSeekBar            = findViewById(R.id.seek_bar);
        mCurrDurationView   = findViewById(R.id.tv_curr_duration);
        mTotalDurationView  = findViewById(R.id.tv_total_duration);
        mTipLayout          = findViewById(R.id.ly_tip);
        mTipIcon            = findViewById(R.id.iv_action);
        mTipLeftText        = findViewById(R.id.tv_left);
        mTipLineText        = findViewById(R.id.tv_line);
        mTipRightText       = findViewById(R.id.tv_right);

        // The touch slop is both the threshold for picking seek mode and the unit of vertical
        // travel for volume and brightness steps.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        initPlayer();
        bindListeners();
    }

    private void initPlayer() {
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setVideoScalingMode(1);
        mVideoView.setLogEnabled(true);
        mVideoView.setMaxProbeTime(0);
    }

    private void bindListeners() {
        mBackButton.setOnClickListener(this);
        mPlayButton.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        mTopBar.setOnClickListener(this);
        mPlayBar.setOnClickListener(this);

        mVideoView.setOnPlayerStateListener(new BDCloudVideoView.OnPlayerStateListener() {
            @Override
            public void onPlayerStateChanged(BDCloudVideoView.PlayerState state) {
                VideoPlayView.this.onPlayerStateChanged(state);
            }
        });

        mVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // The seek bar max is the duration in ms, so the percent is scaled to that range;
                // e.g. 40% of 300000 gives 120000.
                mSeekBar.setSecondaryProgress(percent * mVideoView.getDuration() / 100);
            }
        });

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (mVideoEventListener != null) {
                    mVideoEventListener.onPlayCompleted(mVideoView.getCurrentPlayingUrl());
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, including the timer's updates, so the current time label
                // always follows the bar; the overlay is shown only for drags on the bar.
                setCurrDuration(progress);
                if (fromUser) {
                    showSeekOverlay(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Controls stay visible while the bar is dragged; onStopTrackingTouch restarts the
                // 5-second auto-hide.
                showControls(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showControls(true);
                hideTip();
                applySeek();
            }
        });

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what lets the detector go on to deliver scroll and tap
                // callbacks for this touch.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPlayBar.isShown()) {
                    hideControls();
                } else {
                    showControls(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float x1 = e1.getX(), y1 = e1.getY();
                float x2 = e2.getX(), y2 = e2.getY();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;

                if (mGestureMode == GESTURE_NONE) {
                    float dx = Math.abs(x2 - x1);
                    float dy = Math.abs(y2 - y1);
                    // Example with a 16 px slop: dx 50 and dy 10 give 40 > 16, so seek mode.
                    // Otherwise the side is chosen by the start x against half the display width,
                    // not the view width.
                    if (dx - dy > mTouchSlop){
                        mGestureMode = GESTURE_SEEK;
                    } else if (x1 <= screenWidth/2) {
                        mGestureMode = GESTURE_BRIGHTNESS;
                    } else {
                        mGestureMode = GESTURE_VOLUME;
                    }
                }
                switch (mGestureMode) {
                    case GESTURE_SEEK: {
                        // distanceX is the previous x minus the current x, so it is negated to
                        // make a rightward drag positive; it is the step since the last scroll
                        // event.
                        seekBy(-distanceX);
                        break;
                    }
                    case GESTURE_BRIGHTNESS: {
                        // Measured from the touch-down point and applied to the value captured at
                        // the start of the gesture, so the result depends on total travel; upward
                        // is positive.
                        adjustBrightness(y1 - y2);
                        break;
                    }
                    case GESTURE_VOLUME: {
                        adjustVolume(y1 - y2);
                        break;
                    }
                }
                return true;
            }
        });
    }

    private void showControls(boolean autoHide) {
        // The top bar is shown only in full screen, while the play bar is shown in both modes.
        if (mFullScreen) {
            setTopBarVisible(true);
        }
        setPlayBarVisible(true);
        if (mHideTimer != null) {
            // Cancelling before start makes each call restart the full 5 seconds instead of
            // keeping an earlier countdown.
            mHideTimer.cancel();
        }
        if (autoHide) {
            if (mHideTimer == null) {
                mHideTimer = new CountDownTimer(5000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        hideControls();
                    }
                };
            }
            mHideTimer.start();
        }
    }

    private void hideControls() {
        setTopBarVisible(false);
        setPlayBarVisible(false);
        if (mHideTimer != null) {
            mHideTimer.cancel();
        }
    }

    private void startProgressTimer() {
        if (mProgressTimer == null) {
            mProgressTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // While the bar is pressed by a drag or by seekBy, the user's position is not
                    // overwritten by the player position.
                    if (!mSeekBar.isPressed()) {
                        mSeekBar.setProgress(mVideoView.getCurrentPosition());
                    }
                    // Ticks continue in the paused state because only idle, completed and error
                    // stop the timer; the listener is skipped while paused.
                    if (mVideoEventListener != null &&
                            mVideoView.getCurrentPlayerState() != BDCloudVideoView.PlayerState.STATE_PAUSED) {
                        mVideoEventListener.onProgress(mVideoView.getCurrentPosition(), mVideoView.getDuration());
                    }
                }

                @Override
                public void onFinish() {
                }
            };
        } else {
            // A second start restarts the timer that already exists instead of creating another
            // one.
            mProgressTimer.cancel();
        }
        mProgressTimer.start();
    }

    private void stopProgressTimer() {
        if (mProgressTimer != null) {
            mProgressTimer.cancel();
        }
    }

    // ---------------- 播放状态切换 ----------------
    private void togglePlayPause() {
        showControls(true);
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            // Recorded so that pauseForFocusLoss and resumeFromFocus do not override a pause the
            // user chose.
            mPausedByUser = true;
        } else {
            mVideoView.start();
            mPausedByUser = false;
        }
    }

    private void onPlayerStateChanged(BDCloudVideoView.PlayerState state) {
        switch (state) {
            case STATE_IDLE: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                mSeekBar.setEnabled(false);
                mSeekBar.setProgress(0);
                setCurrDuration(0); setTotalDuration(0);
                stopProgressTimer();
                break;
            }
            case STATE_PREPARING: {
                mPlayButton.setEnabled(false);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                mSeekBar.setEnabled(false);
                break;
            }
            case STATE_PREPARED: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                // The seek bar works in milliseconds of the duration from this point on; before
                // this it is disabled.
                mSeekBar.setMax(mVideoView.getDuration());
                setTotalDuration(mVideoView.getDuration());
                mSeekBar.setEnabled(true);
                // The start position from playVideo is used once and then cleared; zero or
                // negative values skip the seek. applySeek also starts playback if it is not
                // running.
                if (mPendingSeek > 0) {
                    mSeekBar.setProgress(mPendingSeek);
                    mPendingSeek = 0;
                    applySeek();
                }
                break;
            }
            case STATE_PLAYING: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_stop);
                mSeekBar.setEnabled(true);
                startProgressTimer();
                break;
            }
            case STATE_PAUSED: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                mSeekBar.setEnabled(true);
                break;
            }
            case STATE_PLAYBACK_COMPLETED: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                mSeekBar.setProgress(mSeekBar.getMax());
                mSeekBar.setSecondaryProgress(mSeekBar.getMax());
                mSeekBar.setEnabled(false);
                stopProgressTimer();
                break;
            }
            case STATE_ERROR: {
                mPlayButton.setEnabled(true);
                mPlayButton.setImageResource(R.mipmap.icon_player_play);
                mSeekBar.setEnabled(false);
                setCurrDuration(mVideoView.getCurrentPosition());
                setTotalDuration(mVideoView.getDuration());
                stopProgressTimer();
                break;
            }
        }
    }

    private void toggleFullScreen() {
        if (mVideoEventListener != null) {
            // Only asks the listener for the opposite state; mFullScreen changes only when
            // setScreenMode is called.
            mVideoEventListener.onFullScreenRequest(!mFullScreen);
        }
    }

    // ---------------- Tip ----------------
    private void showSeekOverlay(int current, int max) {
        if (!mSeekBar.isEnabled()) {
            return;
        }
        // Direction comes from comparing with the last shown position, so the first update of a
        // gesture counts as forward; onTouchEvent clears the last position on release.
        if (mLastSeekPosition < 0) {
            mLastSeekPosition = current;
        }
        boolean forward = mLastSeekPosition <= current;
        mLastSeekPosition = current;
        mTipIcon.setImageResource(forward ? R.mipmap.icon_player_fast_forward : R.mipmap.icon_player_fast_rewind);
        mTipLeftText.setText(formatTime(current, max));
        mTipRightText.setText(formatTime(max, max));
        mTipLineText.setVisibility(View.VISIBLE);
        mTipRightText.setVisibility(View.VISIBLE);
        mTipLayout.setVisibility(View.VISIBLE);
    }

    private void showVolumeTip(int volume) {
        mTipIcon.setImageResource(R.mipmap.icon_player_volume);
        mTipLineText.setVisibility(View.GONE);
        mTipRightText.setVisibility(View.GONE);
        // Example: volume 7 of max 15 gives 46%.
        int percent = (int)(volume * 1.0f / mMaxVolume * 100);
        mTipLeftText.setText(percent + "%");
        mTipLayout.setVisibility(View.VISIBLE);
    }

    private void showBrightnessTip(float brightness) {
        mTipIcon.setImageResource(R.mipmap.icon_player_brightness);
        mTipLineText.setVisibility(View.GONE);
        mTipRightText.setVisibility(View.GONE);
        // Example: brightness 0.5 gives (0.25 / 0.75) * 100 = 33%.
        int percent = (int)((brightness - BRIGHTNESS_MIN) / (1 - BRIGHTNESS_MIN) * 100);
        mTipLeftText.setText(percent + "%");
        mTipLayout.setVisibility(View.VISIBLE);
    }

    private void hideTip() {
        mTipLayout.setVisibility(View.GONE);
    }

    // ---------------- seek/volume/brightness ----------------
    private void applySeek() {
        // Nothing happens until a duration is known. A seek made while paused or stopped also
        // starts playback.
        if (mVideoView != null && mVideoView.getDuration() > 0) {
            mVideoView.seekTo(mSeekBar.getProgress());
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
        }
    }

    private void seekBy(float distanceX) {
        if (mSeekBar == null || !mSeekBar.isEnabled()) {
            return;
        }
        // One pixel of horizontal drag moves 1000 ms; the result is kept within 0 and the bar max.
        int delta = (int) (distanceX * 1000);
        int progress = mSeekBar.getProgress() + delta;
        if (progress < 0) {
            progress = 0;
        } else if (progress > mSeekBar.getMax()) {
            progress = mSeekBar.getMax();
        }
        // The pressed flag keeps the progress timer from overwriting the bar until onTouchEvent
        // clears it on release.
        mSeekBar.setPressed(true);
        mSeekBar.setProgress(progress);
        showSeekOverlay(progress, mSeekBar.getMax());
    }

    private void adjustVolume(float distanceY) {
        // Read once per gesture, so later steps are offsets from the volume when the drag began.
        if (mInitialVolume < 0) {
            mInitialVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mInitialVolume < 0) {
                mInitialVolume = 0;
            }
        }
        // One volume step per touch slop of vertical travel; e.g. a 16 px slop and 50 px up give
        // +3 steps, clamped to 0..mMaxVolume.
        int delta = (int) (distanceY / mTouchSlop);
        int volume = mInitialVolume + delta;
        if (volume < 0) {
            volume = 0;
        } else if (volume > mMaxVolume) {
            volume = mMaxVolume;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        showVolumeTip(volume);
    }

    private void adjustBrightness(float distanceY) {
        if (mWindow == null) {
            return;
        }
        // Captured once per gesture. A value below the floor, including the -1 that means no
        // window override, is raised to 0.25.
        if (mInitialBrightness < 0) {
            mInitialBrightness = mWindow.getAttributes().screenBrightness;
            if (mInitialBrightness < BRIGHTNESS_MIN){
                mInitialBrightness = BRIGHTNESS_MIN;
            }
        }
        // 0.01 of brightness per touch slop of travel; e.g. a 16 px slop and 160 px up add 0.1,
        // and the result is kept within 0.25..1.
        float delta = distanceY / mTouchSlop  * BRIGHTNESS_FACTOR;
        float brightness = mInitialBrightness + delta;

        if (brightness < BRIGHTNESS_MIN) {
            brightness = BRIGHTNESS_MIN;
        } else if (brightness > 1) {
            brightness = 1;
        }
        WindowManager.LayoutParams attrs = mWindow.getAttributes();
        attrs.screenBrightness = brightness;
        mWindow.setAttributes(attrs);
        showBrightnessTip(brightness);
    }

    // ---------------- bars ----------------
    private void setPlayBarVisible(boolean visible) {
        // The animation runs only when the visibility really changes, so repeated calls do not
        // replay it.
        if (visible != mPlayBar.isShown()) {
            if (visible) {
                mPlayBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.player_push_bottom_in));
                mPlayBar.setVisibility(View.VISIBLE);
            } else {
                mPlayBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.player_push_bottom_out));
                mPlayBar.setVisibility(View.GONE);
            }
        }
    }

    private void setTopBarVisible(boolean visible) {
        if (visible != mTopBar.isShown()) {
            if(visible){
                mTopBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.player_push_top_in));
                mTopBar.setVisibility(View.VISIBLE);
            }else{
                mTopBar.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.player_push_top_out));
                mTopBar.setVisibility(View.GONE);
            }
        }
    }

    private void setCurrDuration(int currDuration) {
        mCurrDurationView.setText(formatTime(currDuration, mVideoView.getDuration()));
    }

    private void setTotalDuration(int totalDuration) {
        mTotalDurationView.setText(formatTime(totalDuration, mVideoView.getDuration()));
    }

    private String formatTime(int currDuration, int totalDuration) {
        if (currDuration < 0) {
            currDuration = 0;
        }
        // Example: 125000 ms gives "02:05" when the total is under an hour, and "00:02:05" when
        // the total is one hour or more; negative input shows as zero.
        int totalSeconds = currDuration / 1000;
        int hours = totalSeconds / 3600;
        int mins = (totalSeconds % 3600) / 60;
        int sec = totalSeconds % 60;
        boolean needHours = (totalDuration / 3600000) > 0;
        if (needHours) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, mins, sec);
        } else {
            return String.format(Locale.CHINA, "%02d:%02d", mins, sec);
        }
    }

    // ---------------- external API ----------------
    public void setCoverUrl(String url) {
        // An empty or null URL clears and hides the cover; otherwise Glide loads it into the view.
        if (TextUtils.isEmpty(url)) {
            mCoverView.setImageDrawable(null);
            mCoverView.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(url).into(mCoverView);
            mCoverView.setVisibility(View.VISIBLE);
        }
    }

    public void setScreenMode(int mode) {
        // Landscape counts as full screen and shows the bars with auto-hide; any other value hides
        // the top bar at once without animation.
        mFullScreen = (mode == Configuration.ORIENTATION_LANDSCAPE);
        mFullScreenButton.setImageResource(
                mFullScreen ? R.mipmap.icon_player_small_screen : R.mipmap.icon_player_full_screen);
        if (mFullScreen) {
            showControls(true);
        } else {
            mTopBar.setVisibility(View.GONE);
        }
    }

    public void playVideo(String videoUrl, int startSeek) {
        // The start position is applied at STATE_PREPARED; stopping and resetting first clears any
        // earlier source before the new path is set.
        mPendingSeek = startSeek;
        mVideoView.stopPlayback();
        mVideoView.reset();
        mVideoView.setVideoPath(videoUrl);
        mVideoView.start();
    }

    /**
     * 非用户手动暂停时暂停播放，并放弃音频焦点
     * @return 是否由此暂停了播放
     */
    public boolean pauseForFocusLoss() {
        // Returns true only when this call paused the player; audio focus is abandoned whether or
        // not playback was paused.
        boolean wasPlaying = false;
        if (!mPausedByUser && mVideoView.isPlaying()) {
            mVideoView.pause();
            wasPlaying = true;
        }
        mAudioManager.abandonAudioFocus(null);
        return wasPlaying;
    }

    /**
     * 暂停状态下恢复非用户手动暂停的播放，并请求音频焦点
     */
    public void resumeFromFocus() {
        // Acts only in the paused state: playback restarts unless the user paused it, and audio
        // focus is requested in either case.
        if (mVideoView.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PAUSED) {
            if (!mPausedByUser) {
                mVideoView.start();
            }
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void stop() {
        mVideoView.stopPlayback();
    }

    public void release() {
        // Playback is stopped before the player is released.
        mVideoView.stopPlayback();
        mVideoView.release();
    }

    public void setVideoTitle(String videoTitle) {
        mTitleView.setText(videoTitle);
    }

    public void hideFullScreenButton() {
        mFullScreenButton.setVisibility(View.INVISIBLE);
    }

    // ---------------- listener ----------------
    public static abstract class VideoEventListener {
        /**
         * Every callback has an empty body, so a subclass overrides only the events it needs.
         */
        public void onBackClick() {
        }

        /**
         * Called once a second while not paused, with the player's position and duration in
         * milliseconds.
         */
        public void onProgress(int currPosition, int duration) {
        }

        public void onPlayCompleted(String playingUrl) {
        }

        /**
         * The argument is the state being requested, which is the opposite of the current
         * mFullScreen.
         */
        public void onFullScreenRequest(boolean full) {
        }
    }
}
