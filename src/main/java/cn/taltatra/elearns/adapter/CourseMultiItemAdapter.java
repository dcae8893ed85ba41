/*
 * Binds search results of three kinds (regular courses, one-to-one courses and hot education
 * entries) into one RecyclerView list. Each item's type picks both the row layout registered in
 * the constructor and the bind method that convert reaches through bindByType. Each bind method
 * loads a cover with Glide, fills the text fields, and sets a row click that opens the matching
 * detail screen with the item's id or a copied course object. The adapter starts with no data, so
 * rows appear only once data is given to the base adapter.
 */
package cn.taltatra.elearns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.EducationDetailActivity;
import cn.taltatra.elearns.activity.OneToOneCourseActivity;
import cn.taltatra.elearns.bean.OneToOneCourseResponse;
import cn.taltatra.elearns.bean.SearchCourseResponse;
import cn.taltatra.elearns.utils.TextViewUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程列表 ---搜索页、精品课
 * 搜索结果：课程，一对一，热门教育
 */
public class CourseMultiItemAdapter extends BaseMultiItemQuickAdapter<SearchCourseResponse.CourseBean, BaseViewHolder> {
    /**
     * These values must match the item type each CourseBean reports, because the base adapter
     * looks up the layout by that value. Being final ints with constant initializers makes them
     * compile-time constants, which is what lets them serve as case labels in bindByType.
     */
    private final int typeCurriculum = 1; //课程
    private final int typeOneToOne = 2;     //一对一
    private final int typeHotEducation = 3; //热门教育

    public CourseMultiItemAdapter() {
        // No data list is given here, so the list stays empty until data is supplied later.
        super(null);

        // Registering one layout per type is what lets a single list mix the three row kinds.
        addItemType(typeCurriculum, R.layout.item_classify_detail_curriculum);
        addItemType(typeOneToOne, R.layout.item_one_to_one_course);
        addItemType(typeHotEducation, R.layout.item_list_hot_education);
    }

    /**
     * 课程
     */
    private void bindCurriculum(BaseViewHolder holder, final SearchCourseResponse.CourseBean bean) {
        holder.setText(R.id.tv_content, bean.getName());

        ImageView iv_imge = holder.getView(R.id.iv_imge);
        Glide.with(ELearnsApplication.getInstance()).load(bean.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into(iv_imge);

        RatingBar rb = holder.getView(R.id.comment_evaluate_Rb);
        TextView tvScore = holder.getView(R.id.tv_score);
        // A star of zero or less counts as unrated: the bar is hidden and the fixed "no rating
        // yet" text replaces the score. For example, star 0 shows only that text, while star 4
        // shows four stars and the score string.
        int star = bean.getStar();
        if (star > 0) {
            rb.setRating(star);
            rb.setVisibility(View.VISIBLE);
            tvScore.setText(bean.getScoreStr());
        } else {
            rb.setVisibility(View.GONE);
            tvScore.setText("暂无评分");
        }

        TextView tvPrice = holder.getView(R.id.tv_price);
        // The raw price and its price type go to TextViewUtils, which decides how the price is
        // displayed.
        TextViewUtils.setPriceText(tvPrice, bean.getPriceType(), bean.getPrice());

        // The listener is set again on every bind, so a recycled row always opens the course of
        // its current bean, found by id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseDetailActivity.start(mContext, bean.getId());
            }
        });

    }

    /**
     * 一对一课程
     */
    private void bindOneToOne(BaseViewHolder holder, SearchCourseResponse.CourseBean bean) {
        Glide.with(ELearnsApplication.getInstance()).load(bean.getPicUrl()).placeholder(R.mipmap.icon_loading).error(R.mipmap.icon_loading).into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_course_title, bean.getName());

        // A null or empty price clears the text. Otherwise the price fills the yuan format string,
        // so a price of "99" is placed into that resource's placeholder.
        holder.setText(R.id.tv_price, TextUtils.isEmpty(bean.getPrice()) ? null : mContext.getString(R.string.dyna_symbol_yuan, bean.getPrice()));
        holder.setText(R.id.tv_popular, String.valueOf(bean.getSentiment()));

        // The divider is hidden only on the last row, found by comparing the adapter position with
        // the item count. INVISIBLE keeps the row's height the same as the rows that show it.
        holder.getView(R.id.v_divider).setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);

        // The one-to-one screen takes OneToOneCourseResponse's course type. So name, id, detail
        // URL, price and online URL are copied from the search bean into a new object, which the
        // click listener holds.
        final OneToOneCourseResponse.DataBean.CourseBean course = new OneToOneCourseResponse.DataBean.CourseBean();
        course.setName(bean.getName());
        course.setId(bean.getId());
        course.setDetailUrl(bean.getDetailUrl());
        course.setPrice(bean.getPrice());
        course.setOnlineUrl(bean.getOnlineUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneToOneCourseActivity.start(mContext, course);
            }
        });
    }

    /**
     * 热门教育
     */
    private void bindHotEducation(BaseViewHolder holder, SearchCourseResponse.CourseBean bean) {
        // Unlike the other two binds, Glide here is bound to the adapter's context rather than the
        // application instance.
        Glide.with(mContext).load(bean.getPicUrl()).placeholder(R.mipmap.icon_loading)
                .error(R.mipmap.icon_loading).into((ImageView) holder.getView(R.id.iv_cover));
        holder.setText(R.id.tv_name, bean.getName());
        holder.setText(R.id.tv_use_count, String.valueOf(bean.getSentiment()));

        TextView tvPrice = holder.getView(R.id.tv_price);
        // Unlike bindCurriculum, the price is put into the currency string before TextViewUtils
        // gets it. A null or empty price leaves the text empty, as in bindOneToOne.
        TextViewUtils.setPriceText(tvPrice, bean.getPriceType(), TextUtils.isEmpty(bean.getPrice()) ? null : mContext.getString(R.string.dyna_symbol_yuan, bean.getPrice()));

        holder.setText(R.id.tv_slogan, bean.getIntroduce());

        // The id is copied into a final local so the anonymous listener can capture it.
        final int id = bean.getId();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EducationDetailActivity.start(mContext, id);
            }
        });
        // The top divider shows on every row except layout position 0, so separators appear only
        // between rows.
        holder.setVisible(R.id.v_divider_top, holder.getLayoutPosition() == 0 ? false : true);
    }

    /**
     * The row is routed by its holder's view type; a type outside the three cases leaves the row
     * unbound.
     */
    protected void bindByType(BaseViewHolder holder, SearchCourseResponse.CourseBean bean) {
        switch (holder.getItemViewType()) {
            case typeCurriculum:
                bindCurriculum(holder, bean);
                break;
            case typeOneToOne:
                bindOneToOne(holder, bean);
                break;
            case typeHotEducation:
                bindHotEducation(holder, bean);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchCourseResponse.CourseBean item) {
        // The base adapter calls convert for each row it binds, and it simply delegates to the
        // type switch.
        bindByType(helper, item);
    }
}
