/*
 * Shows the "about" tab of a course detail screen by inflating its layout; it binds no data and
 * sets up no views.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.view.View;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;

/**
 * <p> 功能：课程详情-关于
 */
public class CourseDetailAboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_detail_about;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {

    }
}
