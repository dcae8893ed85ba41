/*
 * Shows the course list of one sub-topic. start packs a SubheadBean into the intent, and initData
 * reads it back to set the toolbar title and search icon and to attach a SubTopicListFragment for
 * its id. The toolbar's right button opens SubTopicCourseSearchActivity for the same id, reading
 * the subhead field that initData stored.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.fragment.SubTopicListFragment;

public class SubTopicCourseListActivity extends BaseActivity2 {
    /**
     * The bean travels as a Serializable extra under "subheadBean", the key initData reads back.
     */
    public static void start(Context context, SpecialTopicMainResponse.DataBean.SubheadBean subheadBean) {
        Intent intent = new Intent(context, SubTopicCourseListActivity.class);
        intent.putExtra("subheadBean", subheadBean);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.toolbar_right)
    TextView toolbarRight;


    private SpecialTopicMainResponse.DataBean.SubheadBean subhead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subtopic_course_list;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads subhead at click time, so it relies on initData having stored a non-null
                // bean.
                SubTopicCourseSearchActivity.start(SubTopicCourseListActivity.this, subhead.getId());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        subhead = (SpecialTopicMainResponse.DataBean.SubheadBean) getIntent().getSerializableExtra("subheadBean");
        // With no bean in the intent, the title, icon and fragment are all left unset.
        if (subhead != null) {
            toolbarTitle.setText(subhead.getName());

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_search);
            // setCompoundDrawables draws the drawable within its current bounds, so they are set
            // to its intrinsic size first; with empty bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            toolbarRight.setCompoundDrawables(drawable, null, null, null);
            // The search screen passes true as the second argument to newInstance; this list
            // passes false.
            addFragmentOnce(R.id.ly_fragment, SubTopicListFragment.newInstance(subhead.getId(), false));
        }
    }
}
