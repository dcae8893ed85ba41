/*
 * Binds one-to-one order rows in item_one_to_one_order: course, package, payment and contact text,
 * plus two buttons. The online-consult button opens the order's online URL in WebViewActivity. The
 * see-course button builds a course object from the order's fields and opens
 * OneToOneCourseActivity with it.
 */
package cn.taltatra.elearns.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.OneToOneCourseActivity;
import cn.taltatra.elearns.activity.WebViewActivity;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.OneToOneOrderResponse;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 一对一订单记录Adapter
 */

public class OneToOneOrderAdapter extends BaseQuickAdapter<OneToOneOrderResponse.DataBean.OrderBean, BaseViewHolder> {

    public OneToOneOrderAdapter() {
        super(R.layout.item_one_to_one_order);
    }

    protected void bindOneToOneOrder(BaseViewHolder holder, OneToOneOrderResponse.DataBean.OrderBean item) {
        ImageView imageView = holder.getView(R.id.iv_cover);
        Glide.with(ELearnsApplication.getInstance()).load(item.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(imageView);
        holder.setText(R.id.tv_course_title, item.getName());
        holder.setText(R.id.tv_package, item.getComboDetail());
        // Pay fee, payment method, pay time and mobile are set exactly as the bean gives them,
        // with no formatting.
        holder.setText(R.id.tv_pay_amount, item.getPayFee());
        holder.setText(R.id.tv_pay_way, item.getPaymentMethod());
        holder.setText(R.id.tv_order_time, item.getPayTime());
        holder.setText(R.id.tv_contact, item.getMobile());
        // Kept in a final local so the listener opens the URL of the item bound at that moment;
        // rebinding a recycled holder replaces the listener.
        final String onlineUrl = item.getOnlineUrl();
        holder.getView(R.id.tv_online_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mContext, null, onlineUrl);
            }
        });
        // A new CourseBean is filled with only name, course id, detail URL, online URL and price,
        // and its other fields keep their defaults when it reaches OneToOneCourseActivity.
        final OneToOneCourseResponse.DataBean.CourseBean course = new OneToOneCourseResponse.DataBean.CourseBean();
        course.setName(item.getName());
        course.setId(item.getCourseId());
        course.setDetailUrl(item.getDetailUrl());
        course.setOnlineUrl(item.getOnlineUrl());
        course.setPrice(item.getPrice());
        holder.getView(R.id.tv_see_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneToOneCourseActivity.start(mContext, course);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, OneToOneOrderResponse.DataBean.OrderBean item) {
        bindOneToOneOrder(helper, item);
    }
}
