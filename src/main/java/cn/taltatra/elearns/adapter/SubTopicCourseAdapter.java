/*
 * Lists courses for the sub-topic recommendation page, using the same row layout as the curriculum
 * rows of CourseMultiItemAdapter. Each bind loads the cover with Glide and sets the name, rating,
 * score text and price.
 */
package cn.taltatra.elearns.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.SubTopicResponse;
import cn.taltatra.elearns.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 题图课程列表 ---精品推荐
 * 二级题图页：精品推荐
 */
public class SubTopicCourseAdapter extends BaseQuickAdapter<SubTopicResponse.DataBean.CourseBean, BaseViewHolder> {

    public SubTopicCourseAdapter() {
        // The single layout is passed to the base adapter, so every row uses it.
        super(R.layout.item_classify_detail_curriculum);
    }

    protected void bindCourse(BaseViewHolder helper, SubTopicResponse.DataBean.CourseBean item) {
        helper.setText(R.id.tv_content, item.getName());
        ImageView iv_imge = helper.getView(R.id.iv_imge);

        RatingBar rb = helper.getView(R.id.comment_evaluate_Rb);
        TextView tvScore = helper.getView(R.id.tv_score);
        TextView tvPrice = helper.getView(R.id.tv_price);

        Glide.with(ELearnsApplication.getInstance()).load(item.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(iv_imge);
        // Rating and score are set unconditionally, so a star of 0 shows an empty bar rather than
        // hiding it as CourseMultiItemAdapter does.
        rb.setRating(item.getStar());
        tvScore.setText(item.getScoreStr());
        // The raw price and its type go to TextViewUtils, which decides how the price is
        // displayed.
        TextViewUtils.setPriceText(tvPrice, item.getPriceType(), item.getPrice());
    }

    @Override
    protected void convert(BaseViewHolder helper, SubTopicResponse.DataBean.CourseBean item) {
        bindCourse(helper, item);
    }
}
