/*
 * Binds popular education items: a Glide-loaded cover, the name, the sentiment figure in the
 * use-count field, a yuan price passed through TextViewUtils with the price type, and the
 * introduction as a slogan. Tapping a row opens the detail screen for that item's id.
 */
package cn.taltatra.elearns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.EducationDetailActivity;
import cn.taltatra.elearns.bean.EducationBriefBean;
import cn.taltatra.elearns.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HotEducationAdapter extends BaseQuickAdapter<EducationBriefBean, BaseViewHolder> {

    public HotEducationAdapter() {
        super(R.layout.item_list_hot_education);
    }

    protected void bindEducation(BaseViewHolder helper, EducationBriefBean item) {
        //加载封面，使用加载中占位图
        Glide.with(mContext).load(item.getPicUrl())
                .placeholder(R.mipmap.icon_loading)
                .error(R.mipmap.icon_loading)
                .into((ImageView) (helper.getView(R.id.iv_cover)));

        helper.setText(R.id.tv_name, item.getName());
        // Converted to text first, since an int argument to setText would be read as a string
        // resource id.
        helper.setText(R.id.tv_use_count, String.valueOf(item.getSentiment()));
        // The price is first formatted with R.string.dyna_symbol_yuan, then handed to
        // TextViewUtils together with the price type.
        TextViewUtils.setPriceText((TextView) helper.getView(R.id.tv_price), item.getPriceType(), mContext.getString(R.string.dyna_symbol_yuan, String.valueOf(item.getPrice())));
        helper.setText(R.id.tv_slogan, item.getIntroduce());

        // Captured so the listener opens this bind's item.
        final int educationId = item.getId();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EducationDetailActivity.start(mContext, educationId);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, EducationBriefBean item) {
        bindEducation(helper, item);
    }

}
