/*
 * Lists cached course attachments. Each row shows the title, study progress read from the local
 * play record, the cached size with a completion note, and a divider. Progress is looked up per
 * row from PlaybackDataStore using the current user's sid and the attachment id.
 */
package cn.taltatra.elearns.adapter;

import android.view.View;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.AttachmentPlayRecord;
import cn.taltatra.elearns.bean.CourseAttachmentBean;
import cn.taltatra.elearns.player.PlaybackDataStore;
import cn.taltatra.elearns.player.PlayerHelper;
import cn.taltatra.elearns.utils.FileSizeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程缓存内容展示adapter
 */
public class CourseCacheAdapter extends BaseQuickAdapter<CourseAttachmentBean, BaseViewHolder> {

    public CourseCacheAdapter() {
        super(R.layout.item_list_course_cache);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseAttachmentBean item) {
        bindCourseAttachment(helper, item);
    }

    protected void bindCourseAttachment(BaseViewHolder helper, CourseAttachmentBean item) {
        helper.setText(R.id.tv_attachment_title, item.getTitle());

        AttachmentPlayRecord playRecord = PlaybackDataStore.findPlayRecord(
                ELearnsApplication.getInstance().getUserInfo().getSid(), item.getAttachmentId());
        // Documents show the stored record value prefixed with "P". Other attachments show a
        // formatted time against their duration. A missing record counts as 0, so a document with
        // no record shows "P0".
        String studyProgressStr = item.isDocument() ? "P" + (playRecord != null ? playRecord.getPlayRecord() : 0)
                : PlayerHelper.formatTime(playRecord != null ? playRecord.getPlayRecord() : 0, item.getDuration());
        helper.setText(R.id.tv_study_progress, mContext.getString(R.string.dyna_study_progress, studyProgressStr));

        // 1010: download finished
        if (item.getDownloadStatus() == 1010) {
            helper.setText(R.id.tv_file_size,
                    mContext.getString(R.string.dyna_cache_size, FileSizeUtils.formatFileSize(item.getAttachmentSize())));
        } else {
            // Any status other than 1010 shows the size together with the "未完成" (unfinished)
            // marker.
            helper.setText(R.id.tv_file_size,
                    mContext.getString(R.string.dyna_cache_size_status, FileSizeUtils.formatFileSize(item.getAttachmentSize()), "未完成"));
        }

        // INVISIBLE hides the last row's divider but keeps its space. The visibility is set on
        // every bind, so recycled rows always get the correct state.
        helper.getView(R.id.v_divider).setVisibility(helper.getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

}
