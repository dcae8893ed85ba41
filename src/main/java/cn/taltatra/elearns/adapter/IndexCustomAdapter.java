/*
 * Feeds the home screen's multi-type list. Each IndexCustomBean reports a view type, and the base
 * adapter inflates the layout registered for that type in the constructor. It then calls convert,
 * which routes to bindCustomItem. Types 0 and 2 are picture carousels built on BannerViewHolder,
 * type 1 is a category tile, type 3 is a section header chosen by course type, and types 4 to 6
 * share one course-card binding across three layouts. Click listeners are set during binding and
 * open course detail, web, category or one-to-one screens through the Context given at
 * construction.
 */
package cn.taltatra.elearns.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.CourseDetailActivity;
import cn.taltatra.elearns.activity.HotEducationActivity;
import cn.taltatra.elearns.activity.MicroClassActivity;
import cn.taltatra.elearns.activity.OneToOneListActivity;
import cn.taltatra.elearns.activity.SpecialTopicActivity;
import cn.taltatra.elearns.activity.WebViewActivity;
import cn.taltatra.elearns.bean.IndexBannerBean;
import cn.taltatra.elearns.bean.IndexClassifyBean;
import cn.taltatra.elearns.bean.IndexCourseBean;
import cn.taltatra.elearns.bean.IndexCustomBean;
import cn.taltatra.elearns.bean.SpecialTopicBannerBean;
import cn.taltatra.elearns.utils.FormatUtils;
import cn.taltatra.elearns.utils.TextViewUtils;
import cn.taltatra.elearns.view.banner.BannerClickListener;
import cn.taltatra.elearns.view.banner.BannerViewHolder;
import cn.taltatra.elearns.view.banner.HolderAttr;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页适配器
 */

public class IndexCustomAdapter extends BaseMultiItemQuickAdapter<IndexCustomBean, BaseViewHolder> {

    /**
     * Context passed in by the caller, used for Glide image loading and for starting activities
     * from click handlers.
     */
    private Context context;

    public IndexCustomAdapter(Context context, List<IndexCustomBean> data) {
        super(data);
        this.context = context;
        // Pairs each type number used in bindCustomItem's switch with its layout; the numbers are
        // not registered in order, so type 2 is the subject banner and type 1 the category tile.
        addItemType(0, R.layout.fragment_index_course_banner);
        addItemType(2, R.layout.fragment_index_subject_banner);
        addItemType(1, R.layout.fragment_index_course_class);
        addItemType(3, R.layout.fragment_index_couse_sub_title);
        addItemType(4, R.layout.fragment_index_course_fill);
        addItemType(5, R.layout.fragment_index_course_left);
        addItemType(6, R.layout.fragment_index_course_right);
    }

    protected void bindCustomItem(BaseViewHolder holder, IndexCustomBean item) {
        // Dispatches on the holder's view type, which is the number the bean reported and the one
        // its layout was registered under.
        switch (holder.getItemViewType()) {
            case 0:
                // Collects each banner's picture URL in list order, so picture k in the carousel
                // comes from bannerList entry k.
                final List<IndexBannerBean> bannerList = item.getBannerList();
                List<String> imgs = new ArrayList<>();
                for (int k = 0; k < bannerList.size(); k++) {
                    imgs.add(bannerList.get(k).getPicUrl());
                }
                BannerViewHolder bannerView = holder.getView(R.id.banner_viewpager);
                HolderAttr.Builder holerAttr = bannerView.getHolerAttr();
                // The builder is read from the view, changed here, and written back before the
                // pictures are supplied, so the settings are in place when the images are set; the
                // carousel auto-scrolls every 3000 ms.
                holerAttr.setAutoLooper(true)
                        .setLooperTime(3000L)
                        .setIndicatorResId(R.drawable.banner_holder_selector)
                        .setBackground(true)
                        .setBannerClickListener(new BannerClickListener() {
                            @Override
                            public void onBannerClick(int position) {
                                // The click position is shifted down by one to index bannerList:
                                // position 1 opens entry 0, position 3 opens entry 2, and position
                                // 0 does nothing.
                                if (position > 0) {
                                    IndexBannerBean data = bannerList.get(position - 1);
                                    if (data != null) {
                                        // bizType 1 opens course detail with bizId as the courseId
                                        // extra; bizType 2 opens a web page with the url and
                                        // checkMobile extras; any other bizType does nothing.
                                        if (data.getBizType() == 1) {
                                            context.startActivity(new Intent(context, CourseDetailActivity.class)
                                                    .putExtra("courseId", data.getBizId()));
                                        } else if (data.getBizType() == 2) {
                                            Intent intent = new Intent(context, WebViewActivity.class);
                                            intent.putExtra("url", data.getUrl());
                                            intent.putExtra("checkMobile", data.getCheckMobile());
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                bannerView.setHolerAttr(holerAttr);
                bannerView.setHolderBitmaps(imgs);
                break;
            case 2:
                final List<SpecialTopicBannerBean> topicList = item.getTopicList();
                List<String> topicContents = new ArrayList<>();
                for (int k = 0; k < topicList.size(); k++) {
                    topicContents.add(topicList.get(k).getPicUrl());
                }
                BannerViewHolder subjectBanner = holder.getView(R.id.banner_subject);
                HolderAttr.Builder subjectAttr = subjectBanner.getHolerAttr();
                // Unlike the course carousel this one does not auto-scroll, so no looper time is
                // set.
                subjectAttr.setAutoLooper(false)
                        .setIndicatorResId(R.drawable.banner_holder_selector)
                        .setBackground(true)
                        .setBannerClickListener(new BannerClickListener() {
                            @Override
                            public void onBannerClick(int position) {
                                // The click position indexes topicList directly, so position 0
                                // opens the first topic.
                                SpecialTopicActivity.start(mContext, topicList.get(position));
                            }
                        });
                subjectBanner.setHolerAttr(subjectAttr);
                subjectBanner.setHolderBitmaps(topicContents);
                break;
            case 1:
                final IndexClassifyBean classifyBean = item.getClassifyBean();
                // With no classify bean, the title, icon and click listener on this holder are
                // left as they are.
                if (classifyBean != null) {
                    holder.setText(R.id.tv_classify_title, classifyBean.getTitle());
                    Glide.with(context).load(classifyBean.getPicUrl())
                            .placeholder(R.drawable.icon_index_classify_default)
                            .error(R.drawable.icon_index_classify_default)
                            .into((ImageView) holder.getView(R.id.iv_classify_icon));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // open 0 always leads to MicroClassActivity whatever the type; only
                            // when open is nonzero does type choose the screen: 1 opens hot
                            // education, 3 opens the one-to-one list with no extras, and any other
                            // value opens micro class.
                            if (classifyBean.getOpen() == 0) {
                                // 判断微课堂列表页应该跳转哪个类型的列表页
                                MicroClassActivity.start(context, classifyBean);
                            } else {
                                switch (classifyBean.getType()) {
                                    case 1:
                                        HotEducationActivity.start(context, classifyBean);
                                        break;
                                    case 3:
                                        context.startActivity(new Intent(context, OneToOneListActivity.class));
                                        break;
                                    default:
                                        MicroClassActivity.start(context, classifyBean);
                                        break;
                                }
                            }
                        }
                    });
                }
                break;
            case 3:
                int type = item.getCourseType();
                // The divider is hidden only when this header sits at layout position 1, that is
                // directly below the single item at position 0.
                holder.setVisible(R.id.v_divider, holder.getLayoutPosition() != 1);
                // courseType picks the icon and text: 1 is the selling style, 2 the free style,
                // and any other value, 0 included, the excellent-course style.
                if (type == 1) {
                    ((ImageView) holder.getView(R.id.sub_title_icon)).setImageResource(R.drawable.sub_title_selling_shape);
                    ((TextView) holder.getView(R.id.sub_title)).setText(R.string.index_selling_course);
                } else if (type == 2) {
                    ((ImageView) holder.getView(R.id.sub_title_icon)).setImageResource(R.drawable.sub_title_free_shape);
                    ((TextView) holder.getView(R.id.sub_title)).setText(R.string.index_free_course);
                } else {
                    ((ImageView) holder.getView(R.id.sub_title_icon)).setImageResource(R.drawable.sub_title_excellent_shape);
                    ((TextView) holder.getView(R.id.sub_title)).setText(R.string.index_excellent_course);
                }
                break;
            case 4:
            case 5:
            case 6:
                // All three course layouts must contain these view ids, since one binding serves
                // types 4, 5 and 6.
                ImageView imageView = holder.getView(R.id.course_Iv);
                TextView title = holder.getView(R.id.course_title);
                TextView coursePrice = holder.getView(R.id.course_price);
                LinearLayout scoreLl = holder.getView(R.id.score_Ll);
                RatingBar scoreRb = holder.getView(R.id.score_Rb);
                TextView score = holder.getView(R.id.course_score);
                final IndexCourseBean courseBean = item.getCourseBean();
                if (courseBean != null) {
                    Glide.with(context).load(courseBean.getPicUrl())
                            .placeholder(R.mipmap.icon_loading)
                            .error(R.mipmap.icon_loading)
                            .into(imageView);
                    title.setText(courseBean.getName());
                    // priceType 0 shows the rating row, with the star rating and the score passed
                    // to FormatUtils.formatDecimal with 1, and hides the price. Any other
                    // priceType hides the rating row and shows the price; for example, price 99
                    // becomes "¥ 99", which is handed to TextViewUtils with the priceType. Each
                    // branch sets both visibilities, so a recycled card from the other branch is
                    // reset.
                    if (courseBean.getPriceType() == 0) {
                        coursePrice.setVisibility(View.GONE);
                        scoreLl.setVisibility(View.VISIBLE);
                        scoreRb.setRating(courseBean.getStar());
                        score.setText(FormatUtils.formatDecimal(courseBean.getScore(), 1));
                    } else {
                        scoreLl.setVisibility(View.GONE);
                        coursePrice.setVisibility(View.VISIBLE);
                        TextViewUtils.setPriceText(coursePrice, courseBean.getPriceType(), "¥ " + courseBean.getPrice());
                    }
                    // Clicking the card opens course detail with the course's id as courseId.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, CourseDetailActivity.class)
                                    .putExtra("courseId", courseBean.getId()));
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexCustomBean item) {
        // The base adapter calls convert for each row; all binding lives in bindCustomItem.
        bindCustomItem(helper, item);
    }
}
