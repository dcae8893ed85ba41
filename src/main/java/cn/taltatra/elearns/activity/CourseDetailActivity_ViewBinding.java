/*
 * Binds CourseDetailActivity's layout views to its fields by resource id through ButterKnife's
 * Utils helpers, and sends clicks on five of those views to the activity's single onClick(View).
 * The constructor first lets ToolBarActivity_ViewBinding bind the base-class views. It then looks
 * up each view, casts it to the field's type and stores it on the target. For each clickable view
 * it also keeps the View in a private field so unbind can detach the listener later. unbind clears
 * the target fields, removes those listeners and then calls the superclass; a second call throws
 * IllegalStateException.
 */
package cn.taltatra.elearns.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;
import cn.taltatra.elearns.player.widget.VideoPlayView;
import cn.taltatra.elearns.view.ViewPagerIndicator;

public class CourseDetailActivity_ViewBinding extends ToolBarActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind sets it to null, which is how a repeated
     * unbind is detected.
     */
    private CourseDetailActivity target;

    /**
     * These five Views are kept only so unbind can remove the click listeners that forward to
     * onClick.
     */
    private View toolbarRightView;
    private View courseImgView;
    private View courseAddBtnView;
    private View courseBuyBtnView;
    private View courseStudyBtnView;

    @UiThread
    public CourseDetailActivity_ViewBinding(CourseDetailActivity target, View source) {
        // The superclass runs first, so the base-class toolbar bindings are in place before this
        // class's fields are set.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'toolbarRight' and method 'onClick'");
        // castView checks that the found view really is a TextView and throws with the same
        // description if it is not.
        target.toolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        toolbarRightView = view;
        // The debouncing listener drops rapid repeated clicks. All five listeners call the same
        // onClick, which can tell them apart only by the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handlers use findRequiredViewAsType, which does the lookup and cast
        // in one step, so no View field is kept for them.
        target.courseDetailRl = Utils.findRequiredViewAsType(source, R.id.course_detail_Rl, "field 'courseDetailRl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.course_Img, "field 'courseImg' and method 'onClick'");
        target.courseImg = Utils.castView(view, R.id.course_Img, "field 'courseImg'", ImageView.class);
        courseImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
        target.courseDetailViewPager = Utils.findRequiredViewAsType(source, R.id.course_detail_viewPager, "field 'courseDetailViewPager'", ViewPager.class);
        target.courseCollectionBtn = Utils.findRequiredViewAsType(source, R.id.course_collection_Btn, "field 'courseCollectionBtn'", TextView.class);
        view = Utils.findRequiredView(source, R.id.course_add_Btn, "field 'courseAddBtn' and method 'onClick'");
        target.courseAddBtn = Utils.castView(view, R.id.course_add_Btn, "field 'courseAddBtn'", Button.class);
        courseAddBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_buy_Btn, "field 'courseBuyBtn' and method 'onClick'");
        target.courseBuyBtn = Utils.castView(view, R.id.course_buy_Btn, "field 'courseBuyBtn'", Button.class);
        courseBuyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.course_study_Btn, "field 'courseStudyBtn' and method 'onClick'");
        target.courseStudyBtn = Utils.castView(view, R.id.course_study_Btn, "field 'courseStudyBtn'", Button.class);
        courseStudyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", VideoPlayView.class);
        target.lyTopContent = Utils.findRequiredViewAsType(source, R.id.ly_top_content, "field 'lyTopContent'", ViewGroup.class);
        target.buttonResetLoad = Utils.findRequiredViewAsType(source, R.id.button_reset_load, "field 'buttonResetLoad'", Button.class);
    }

    @Override
    public void unbind() {
        CourseDetailActivity target = this.target;
        // The first unbind nulls target, so any later call fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so activity code that runs after
        // unbind must not touch them.
        target.toolbarRight = null;
        target.courseDetailRl = null;
        target.courseImg = null;
        target.viewPagerIndicator = null;
        target.courseDetailViewPager = null;
        target.courseCollectionBtn = null;
        target.courseAddBtn = null;
        target.courseBuyBtn = null;
        target.courseStudyBtn = null;
        target.ivLock = null;
        target.videoPlayer = null;
        target.lyTopContent = null;
        target.buttonResetLoad = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the old target.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        courseImgView.setOnClickListener(null);
        courseImgView = null;
        courseAddBtnView.setOnClickListener(null);
        courseAddBtnView = null;
        courseBuyBtnView.setOnClickListener(null);
        courseBuyBtnView = null;
        courseStudyBtnView.setOnClickListener(null);
        courseStudyBtnView = null;

        // The superclass is unbound last, the reverse of the constructor's order.
        super.unbind();
    }
}
