/*
 * Binds the four views that CourseCacheDetailActivity uses from the given source view and nulls
 * them on unbind: the attachment list, the cover image, the course title and the see-course link.
 * No listeners are set here; the activity attaches its own in initListeners. unbind may run once;
 * a second call throws IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 缓存详情
 */
public class CourseCacheDetailActivity_ViewBinding implements Unbinder {
    private CourseCacheDetailActivity target;

    @UiThread
    public CourseCacheDetailActivity_ViewBinding(CourseCacheDetailActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        // The cover must be a RoundedImageView, the view the activity loads the course image into
        // with Glide.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
        target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
        target.tvSeeCourse = Utils.findRequiredViewAsType(source, R.id.tv_see_course, "field 'tvSeeCourse'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseCacheDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvList = null;
        target.ivCover = null;
        target.tvCourseTitle = null;
        target.tvSeeCourse = null;
    }
}
