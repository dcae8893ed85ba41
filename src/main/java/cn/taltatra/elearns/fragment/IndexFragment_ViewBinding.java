/*
 * Connects IndexFragment's annotated fields to views found in the source layout, and sends clicks
 * on the grade text, message container and search bar to its onClick. Each lookup throws if the id
 * is missing or the view has the wrong type, and the error message names the field. unbind works
 * once: it nulls the fragment's view fields and removes the three click listeners. A second call
 * throws IllegalStateException.
 */
package cn.taltatra.elearns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.view.SlidingTabLayout;

public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    /**
     * The three clickable views are kept here so unbind can still remove their listeners after the
     * fragment's own fields are nulled.
     */
    private View viewGradeSelect;
    private View viewMessage;
    private View viewSearch;

    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both the field and the click listener, which is why the
        // description names both the field and onClick.
        view = Utils.findRequiredView(source, R.id.grade_select_Txt, "field 'gradeSelectTxt' and method 'onClick'");
        target.gradeSelectTxt = Utils.castView(view, R.id.grade_select_Txt, "field 'gradeSelectTxt'", TextView.class);
        viewGradeSelect = view;
        // DebouncingOnClickListener ignores a tap that arrives while a previous one is still
        // pending, so one press gives one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Found by id and type alone, because this view has no click handler.
        target.messageIv = Utils.findRequiredViewAsType(source, R.id.message_Iv, "field 'messageIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.message_Rl, "field 'messageRl' and method 'onClick'");
        target.messageRl = Utils.castView(view, R.id.message_Rl, "field 'messageRl'", RelativeLayout.class);
        viewMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.searchTxt = Utils.findRequiredViewAsType(source, R.id.search_Txt, "field 'searchTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.search_Ll, "field 'searchLl' and method 'onClick'");
        target.searchLl = Utils.castView(view, R.id.search_Ll, "field 'searchLl'", LinearLayout.class);
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.slidingTabs = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'slidingTabs'", SlidingTabLayout.class);
        target.indexViewpager = Utils.findRequiredViewAsType(source, R.id.index_Viewpager, "field 'indexViewpager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so a repeated unbind reaches the guard above and fails at once,
        // rather than nulling the fields a second time.
        this.target = null;

        target.gradeSelectTxt = null;
        target.messageIv = null;
        target.messageRl = null;
        target.searchTxt = null;
        target.searchLl = null;
        target.slidingTabs = null;
        target.indexViewpager = null;

        // Listeners are removed so the views no longer hold a reference back to the fragment
        // through target.
        viewGradeSelect.setOnClickListener(null);
        viewGradeSelect = null;
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
