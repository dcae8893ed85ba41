/*
 * Binds a list of purchased education items showing cover, name, promo code and expiry time. An
 * optional link opens the item's usage URL through the system, and tapping the row opens the
 * education detail screen for that item.
 */
package cn.taltatra.elearns.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.EducationDetailActivity;
import cn.taltatra.elearns.bean.EducationBuyBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EducationBuyAdapter extends BaseQuickAdapter<EducationBuyBean, BaseViewHolder> {

    public EducationBuyAdapter() {
        super(R.layout.item_list_hot_education_buy);
    }

    protected void bindEducationBuy(BaseViewHolder helper, EducationBuyBean item) {
        //加载封面，使用加载中占位图
        Glide.with(mContext).load(item.getPicUrl())
                .placeholder(R.mipmap.icon_loading)
                .error(R.mipmap.icon_loading)
                .into((ImageView) (helper.getView(R.id.iv_cover)));

        helper.setText(R.id.tv_name, item.getName());
        // Shown only when useWay is 1 and a URL is present; the click listener below is set either
        // way.
        helper.setVisible(R.id.tv_use_way, item.getUseWay() == 1 && !TextUtils.isEmpty(item.getUseWayUrl()));

        helper.setText(R.id.tv_code, item.getPromoCode());
        helper.setText(R.id.tv_expire, item.getExpireTime());

        // Expire status 0 colours the expiry text with TC1, any other value with TC2.
        helper.setTextColor(R.id.tv_expire, ContextCompat.getColor(mContext, item.getExpireStatus() == 0 ? R.color.TC1 : R.color.TC2));

        // Copied into finals so each listener uses the values of this bind's item.
        final String useWayUrl = item.getUseWayUrl();
        helper.getView(R.id.tv_use_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An implicit ACTION_VIEW intent lets the system choose an app that handles the
                // URL.
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(useWayUrl);
                intent.setData(uri);
                mContext.startActivity(intent);
            }
        });
        final int popuEducationId = item.getPopuEducationId();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EducationDetailActivity.start(mContext, popuEducationId);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, EducationBuyBean item) {
        bindEducationBuy(helper, item);
    }

}
