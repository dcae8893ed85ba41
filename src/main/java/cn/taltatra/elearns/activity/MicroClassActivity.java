/*
 * Shows a micro-class list for one IndexClassifyBean passed in the launching Intent. start packs
 * the bean as a Serializable extra, and findLoadingView reads it back and sets the title. Only for
 * types 2 and 4 does findLoadingView also add the list fragment, show a search icon and hide the
 * not-open layout. The right toolbar view opens the search screen with the same bean.
 */
package cn.taltatra.elearns.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.BaseActivity2;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.fragment.MicroClassListFragment;

public class MicroClassActivity extends BaseActivity2 {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.ly_no_open)
    LinearLayout lyNoOpen;

    /**
     * Read from the Intent in findLoadingView. It is null when the extra is absent, and the screen
     * then keeps its layout defaults.
     */
    private IndexClassifyBean classifyBean;

    public static void start(Context context, IndexClassifyBean bean) {
        Intent i = new Intent(context, MicroClassActivity.class);
        i.putExtra("classify_bean", bean);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_micro_class;
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // The listener is set whatever the type, and it reads classifyBean at tap time.
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroClassSearchActivity.start(MicroClassActivity.this, classifyBean);
            }
        });
    }

    @Override
    protected void findLoadingView() {
        super.findLoadingView();
        classifyBean = (IndexClassifyBean) getIntent().getSerializableExtra("classify_bean");
        if (classifyBean != null) {
            toolbarTitle.setText(classifyBean.getTitle());
            // Any other type adds no fragment and leaves lyNoOpen as the layout defines it.
            if (classifyBean.getType() == 2 || classifyBean.getType() == 4) {
                // 显示搜索按钮
                Drawable searchDrawable = getResources().getDrawable(R.mipmap.icon_search);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are
                // first set to its intrinsic size.
                searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
                toolbarRight.setCompoundDrawables(searchDrawable, null, null, null);

                addFragmentOnce(R.id.ly_fragment, MicroClassListFragment.newInstance(classifyBean.getType(), false));
                lyNoOpen.setVisibility(View.GONE);
            }
        }
    }
}
