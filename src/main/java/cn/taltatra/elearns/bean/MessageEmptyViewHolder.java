/*
 * Fills the message empty-state view from an EmptyBean. initHolderView must run first, since it
 * inflates message_empty_view and binds the three fields that bindData writes to.
 */
package cn.taltatra.elearns.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ViewHolder;
import cn.taltatra.elearns.utils.ViewInflater;

/**
 * 空数据页面
 */
public class MessageEmptyViewHolder extends ViewHolder<EmptyBean> {

    @BindView(R.id.btn_go)
    TextView btnGo;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_tip)
    TextView tvTip;

    /**
     * emptyBean must be non-null. A resId of 0 or an empty button word keeps what the layout
     * shows. The button is hidden when there is no listener, and the listener, null or not,
     * replaces the previous one.
     */
    @Override
    public void bindData(EmptyBean emptyBean) {
        if (emptyBean.getResId() != 0) {
            ivIcon.setImageResource(emptyBean.getResId());
        }
        tvTip.setText(emptyBean.getTip());
        if (!TextUtils.isEmpty(emptyBean.getBtnWord())) {
            btnGo.setText(emptyBean.getBtnWord());
        }
        btnGo.setVisibility(emptyBean.getBtnListener() == null ? View.GONE : View.VISIBLE);
        btnGo.setOnClickListener(emptyBean.getBtnListener());
    }

    @Override
    public View initHolderView() {
        View rootView = ViewInflater.inflateView(R.layout.message_empty_view);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}
