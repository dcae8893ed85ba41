/*
 * About screen: it supplies its layout, returns 0 as its menu resource id, and sets the toolbar
 * title.
 */
package cn.taltatra.elearns.activity;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity2 {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle("关于我们");
    }
}
