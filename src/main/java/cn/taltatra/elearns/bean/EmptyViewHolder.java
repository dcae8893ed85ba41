/*
 * Supplies the list's empty-state view by inflating recycler_empty_view from the application
 * context with no parent. bindData ignores its argument, so the view shows whatever the layout
 * holds.
 */
package cn.taltatra.elearns.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ViewHolder;

/**
 * 空view
 */
public class EmptyViewHolder extends ViewHolder<String> {

    @BindView(R.id.iv_tip)
    ImageView mIvTip;

    @BindView(R.id.tv_tip_1)
    TextView mTvTip1;

    @BindView(R.id.tv_tip_2)
    TextView mTvTip2;

    @Override
    public void bindData(String s) {
    }

    @Override
    public View initHolderView() {
        // A null parent with attachToRoot false returns the inflated root itself, not attached to
        // anything.
        return LayoutInflater.from(ELearnsApplication.getInstance()).inflate(R.layout.recycler_empty_view, null, false);
    }
}
