/*
 * Hosts one MineStudyFragment. It passes the intent's type on to the fragment as an argument and
 * uses the intent's title as the toolbar title.
 */
package cn.taltatra.elearns.activity;

import android.os.Bundle;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.mvp.ui.MineStudyFragment;

/**
 * 我的学习(type 3)、我的收藏(type 4)，标题取"title"
 */
public class MineStudyCollectionActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_study_collection;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbar.setNavigationIcon(R.mipmap.back);
        setToolbarTitle(getIntent().getStringExtra("title"));
    }

    @Override
    protected void initData() {
        super.initData();
        MineStudyFragment fragment = new MineStudyFragment();
        Bundle args = new Bundle();
        // Without the extra, 3 is passed.
        args.putInt("type", getIntent().getIntExtra("type", 3));
        fragment.setArguments(args);
        addFragmentOnce(R.id.ly_fragment, fragment);
    }
}
