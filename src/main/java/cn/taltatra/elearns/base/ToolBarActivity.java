package cn.taltatra.elearns.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;

/**
 * Activity with a toolbar and fragment container; subclasses set up the toolbar and supply the
 * first fragment.
 */
public abstract class ToolBarActivity extends BaseActivity2 {

    @BindView(R.id.ac_toolbar_toolbar)
    public Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base;
    }

    /**
     * 设置返回动画，并让导航按钮执行返回
     */
    public void setupToolbar(boolean finishAnimation, Toolbar toolbar) {
        setFinishAnimation(finishAnimation);
        // Navigation taps take the same path as back: pop a fragment or finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * 创建根Fragment
     */
    protected abstract BaseFragment createRootFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already set the layout, bound the views and run the setup hooks.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
        // The root fragment is added only while the container is empty, so a recreated
        // activity with restored fragments does not get a second root.
        if (getSupportFragmentManager().findFragmentById(getFragmentContainerId()) == null) {
            BaseFragment rootFragment = createRootFragment();
            if (rootFragment != null) {
                replaceFragment(rootFragment);
            }
        }

    }

    /**
     * The bound toolbar goes to initToolbar(Toolbar) first among the setup hooks.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            initToolbar(toolbar);
        }
    }

    /**
     * 处理intent
     * @param intent
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * 初始化toolbar
     * @param toolbar
     */
    protected abstract void initToolbar(Toolbar toolbar);
}
