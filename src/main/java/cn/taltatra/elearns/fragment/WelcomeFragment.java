/*
 * Shows one full-screen welcome image, whose drawable resource id is passed through the fragment's
 * arguments.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseFragment;

/**
 * <p> 功能：欢迎页
 */
public class WelcomeFragment extends BaseFragment {

    @BindView(R.id.iv_welcome)
    ImageView ivWelcome;//欢迎页

    /**
     * Stores the image resource id under "image_rid", which initView reads back.
     */
    public static WelcomeFragment newInstance(int resId) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image_rid", resId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    @Override
    protected void initView(View root, Bundle savedInstanceState) {
        // Falls back to icon_welcome_1 when the arguments hold no "image_rid" entry.
        ivWelcome.setImageResource(getArguments().getInt("image_rid", R.mipmap.icon_welcome_1));
    }
}
