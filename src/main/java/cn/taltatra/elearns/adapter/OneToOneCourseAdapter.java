/*
 * Binds one-to-one course rows: cover, name, price in the yuan string format, popularity number,
 * and a divider hidden under the last row.
 */
package cn.taltatra.elearns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 一对一课程Adapter
 */

public class OneToOneCourseAdapter extends BaseQuickAdapter<OneToOneCourseResponse.DataBean.CourseBean, BaseViewHolder> {

    public OneToOneCourseAdapter() {
        super(R.layout.item_one_to_one_course);
    }

    protected void bindOneToOneCourse(BaseViewHolder holder, OneToOneCourseResponse.DataBean.CourseBean item) {
        ImageView imageView = holder.getView(R.id.iv_cover);
        Glide.with(ELearnsApplication.getInstance()).load(item.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(imageView);
        holder.setText(R.id.tv_course_title, item.getName());
        // A null or empty price sets no text; otherwise the price fills the dyna_symbol_yuan
        // string resource.
        holder.setText(R.id.tv_price, TextUtils.isEmpty(item.getPrice()) ? null
                : mContext.getString(R.string.dyna_symbol_yuan, item.getPrice()));
        // Sentiment is converted with String.valueOf so it is set as text; a bare int would select
        // BaseViewHolder's string-resource overload of setText.
        holder.setText(R.id.tv_popular, String.valueOf(item.getSentiment()));
        // The divider is hidden but keeps its space on the last position only.
        holder.getView(R.id.v_divider).setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE
                : View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder helper, OneToOneCourseResponse.DataBean.CourseBean item) {
        bindOneToOneCourse(helper, item);
    }
}
