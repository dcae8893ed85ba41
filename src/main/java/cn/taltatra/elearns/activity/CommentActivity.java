/*
 * Hosts a CommentFragment for one course inside ToolBarActivity, with a close icon as navigation
 * and the comment title set after super.onCreate. The course id comes from the "courseId" extra;
 * without it, the fragment gets -1.
 */
package cn.taltatra.elearns.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.fragment.CommentFragment;

/**
 * 课程评论
 */
public class CommentActivity extends ToolBarActivity {

    @Override
    protected void initToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.icon_close);
        setupToolbar(true,toolbar);
    }

    @Override
    protected BaseFragment createRootFragment() {
        return CommentFragment.newInstance(getIntent().getIntExtra("courseId", -1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.comment_title);
    }
}
