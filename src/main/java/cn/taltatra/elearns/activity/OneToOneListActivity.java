/*
 * Hosts the one-to-one course list. It sets the toolbar title, puts a search icon on the toolbar's
 * right-hand text view, and adds an OneToOneListFragment created with false into the fragment
 * container. Tapping that right-hand view opens OneToOneSearchActivity, which hosts the same
 * fragment created with true.
 */
package cn.taltatra.elearns.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.fragment.OneToOneListFragment;

public class OneToOneListActivity extends BaseActivity2 {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_to_one;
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
                startActivity(new Intent(OneToOneListActivity.this, OneToOneSearchActivity.class));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        toolbarTitle.setText(R.string.one_to_one_service);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search);
        // setCompoundDrawables draws nothing until bounds are set, so they are set to the icon's
        // own width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        toolbarRight.setCompoundDrawables(drawable, null, null, null);

        addFragmentOnce(R.id.ly_fragment, OneToOneListFragment.newInstance(false));
    }
}
