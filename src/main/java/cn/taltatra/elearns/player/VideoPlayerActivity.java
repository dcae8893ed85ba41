/*
 * Plays a course attachment full screen in landscape through VideoPlayView, resuming at the
 * position saved for the current user. initViews wires the player's listener, initData reads the
 * attachment from the intent and starts playback, and progress callbacks store position and total
 * length through PlaybackDataStore. finish stops playback and onDestroy releases the player.
 */
package cn.taltatra.elearns.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.AttachmentPlayRecord;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.player.widget.VideoPlayView;
import cn.taltatra.elearns.utils.ToastUtils;

public class VideoPlayerActivity extends BaseActivity2 {

    @BindView(R.id.video_player)
    VideoPlayView videoPlayer;

    private CourseAttachmentBean attachment;//附件数据

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The player is fixed to landscape with no full-screen toggle.
        videoPlayer.setScreenMode(Configuration.ORIENTATION_LANDSCAPE);
        videoPlayer.hideFullScreenButton();
        videoPlayer.setOnVideoViewListener(new VideoPlayView.VideoEventListener() {
            @Override
            public void onBackClick() {
                super.onBackClick();
                finish();
            }

            // Every progress callback replaces the stored record, so getPlayPosition in
            // playAttachment resumes at the last reported position.
            @Override
            public void onProgress(int currentPosition, int totalPosition) {
                AttachmentPlayRecord attachmentPlayRecord = AttachmentPlayRecord.newInstance(attachment);
                attachmentPlayRecord.setPlayRecord(currentPosition);
                attachmentPlayRecord.setTotalLength(totalPosition);
                PlaybackDataStore.savePlayRecord(attachmentPlayRecord);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        attachment = (CourseAttachmentBean) getIntent().getSerializableExtra("videoAttachment");
        if (attachment != null) {
            playAttachment(attachment);
        } else {
            ToastUtils.showToast(this, "未知视频");
            finish();
        }
    }

    private void playAttachment(CourseAttachmentBean attachment) {
        // The stored position is passed as the start point for playVideo.
        int currentPosition = PlaybackDataStore.getPlayPosition(ELearnsApplication.getInstance().getUserInfo().getSid(), attachment.getAttachmentId());
        videoPlayer.setVideoTitle(attachment.getTitle());
        // A cover image is set only for audio attachments; video gets null.
        videoPlayer.setCoverUrl(attachment.isAudio() ? attachment.getThumbnailUrl() : null);
        videoPlayer.playVideo(attachment.getPlayPath(), currentPosition);
    }

    @Override
    public void finish() {
        // The null check covers finish being reached while the player field is unbound.
        super.finish();
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, which is why this runs
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The player is released after the base class's destroy work; stop in finish has already
        // halted playback.
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Uses the "videoAttachment" key that initData reads.
     */
    public static void start(Context context, CourseAttachmentBean attachmentBean) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoAttachment", attachmentBean);
        context.startActivity(intent);
    }
}
