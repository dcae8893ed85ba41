/*
 * Drives the category home list, which mixes five row types from one SubjectItemBean list. Type 0
 * is a sub-topic group entry, type 1 is a recommendation title, and types 2 to 4 are course cards
 * in fill, left and right layouts. bindItem switches on the holder's view type: group rows open
 * SubTopicCourseListActivity with the sub-head bean, and course cards open CourseDetailActivity
 * with the course id. A row whose bean lacks the sub-head or course its type needs gets no new
 * content on that bind.
 */
package cn.taltatra.elearns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.SubTopicCourseListActivity;
import cn.taltatra.elearns.bean.SpecialTopicMainResponse;
import cn.taltatra.elearns.bean.SubjectItemBean;
import cn.taltatra.elearns.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 分类首页课程列表
 * 分类首页 精品推荐 最热课程
 */
public class SubjectItemAdapter extends BaseMultiItemQuickAdapter<SubjectItemBean, BaseViewHolder> {

    /**
     * The list is raw-typed, but its elements reach convert as SubjectItemBean, so it must hold
     * only those.
     */
    public SubjectItemAdapter(List data) {
        super(data);

        addItemType(0, R.layout.item_subject_sub_group);
        addItemType(1, R.layout.fragment_index_couse_sub_title);

        // The three course layouts are bound through the same view ids in one shared case.
        addItemType(2, R.layout.fragment_index_course_fill);
        addItemType(3, R.layout.fragment_index_course_left);
        addItemType(4, R.layout.fragment_index_course_right);
    }

    protected void bindItem(BaseViewHolder helper, SubjectItemBean item) {
        switch (helper.getItemViewType()) {
            case 0: //二级题图
                final SpecialTopicMainResponse.DataBean.SubheadBean subheadBean = item.getSubheadBean();
                // A null sub-head skips all binding, so a reused row keeps whatever it showed
                // before.
                if (subheadBean != null) {
                    ImageView ivGroupIcon = helper.getView(R.id.iv_group_icon);
                    Glide.with(mContext).load(subheadBean.getPicUrl()).placeholder(R.drawable.icon_index_classify_default).error(R.drawable.icon_index_classify_default).into(ivGroupIcon);
                    helper.setText(R.id.tv_group_name, subheadBean.getName());
                    // The divider is hidden only at layout position 0.
                    helper.setVisible(R.id.v_divider, helper.getLayoutPosition() == 0 ? false : true);

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SubTopicCourseListActivity.start(mContext, subheadBean);
                        }
                    });
                }
                break;
            case 1: //标题
                helper.setText(R.id.sub_title, R.string.quality_recommend);
                break;
            // Cases 2 and 3 fall through into 4, so all three card layouts run the same bind.
            case 2: //填充
            case 3: //左，右
            case 4:
                final SpecialTopicMainResponse.DataBean.CourseBean course = item.getCourseBean();
                if (course != null) {
                    ImageView courseIv = helper.getView(R.id.course_Iv);
                    TextView courseTitle = helper.getView(R.id.course_title);
                    TextView coursePrice = helper.getView(R.id.course_price);
                    LinearLayout scoreLl = helper.getView(R.id.score_Ll);
                    RatingBar scoreRb = helper.getView(R.id.score_Rb);
                    TextView courseScore = helper.getView(R.id.course_score);

                    Glide.with(mContext).load(course.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(courseIv);
                    courseTitle.setText(course.getName());
                    // Price type 0 shows the rating block instead of a price; any other type hides
                    // the rating and shows the price. For example, type 0 with star 4 shows four
                    // stars, and type 1 shows the price text. Both visibilities are set on every
                    // bind because rows are reused.
                    if (course.getPriceType() == 0) {
                        coursePrice.setVisibility(View.GONE);
                        scoreLl.setVisibility(View.VISIBLE);
                        scoreRb.setRating(course.getStar());
                        courseScore.setText(course.getScoreStr());
                    } else {
                        scoreLl.setVisibility(View.GONE);
                        coursePrice.setVisibility(View.VISIBLE);
                        // The currency sign and a space are prefixed before TextViewUtils gets the
                        // text, so a price of "99" is passed as "¥ 99".
                        TextViewUtils.setPriceText(coursePrice, course.getPriceType(), "¥ " + course.getPrice());
                    }
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CourseDetailActivity.start(mContext, course.getId());
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectItemBean item) {
        bindItem(helper, item);
    }
}
