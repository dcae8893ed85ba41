/*
 * Binds course rows for the "mine" screen from MineCoursesBean course entries, using a layout
 * chosen by the caller. Each row shows the name and cover, either a rating or a no-rating label,
 * and a free or priced label with its color. It also shows an optional creation date and a divider
 * that is omitted after the last entry.
 */
package cn.taltatra.elearns.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.MineCoursesBean;
import cn.taltatra.elearns.utils.LogFileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的界面课程Adapter
 */

public class MineCoursesAdapter extends BaseQuickAdapter<MineCoursesBean.DataBean.CoursesBean, BaseViewHolder> {
    /**
     * Same list reference that is given to the base adapter; its size decides which row is treated
     * as last.
     */
    private List<MineCoursesBean.DataBean.CoursesBean> courses;
    private int viewType;

    public MineCoursesAdapter(int layoutResId, List<MineCoursesBean.DataBean.CoursesBean> data, int viewType) {
        super(layoutResId, data);
        this.viewType = viewType;
        courses = data;
    }

    protected void bindMineCourse(BaseViewHolder holder, MineCoursesBean.DataBean.CoursesBean item) {
        holder.setText(R.id.tv_content, item.getName());
        ImageView imageView = holder.getView(R.id.iv_imge);
        RatingBar commentStar = holder.getView(R.id.comment_evaluate_Rb);
        TextView score = holder.getView(R.id.tv_score);
        Glide.with(ELearnsApplication.getInstance()).load(item.getPicUrl())
                .placeholder(R.drawable.search_bg_shape)
                .error(R.drawable.search_bg_shape)
                .into(imageView);
        int star = item.getStar();
        // The unrated defaults are set first so a recycled holder that showed a rating is reset;
        // when star is 0 the "暂无评分" label stays and the rating bar stays hidden.
        score.setText("暂无评分");
        commentStar.setVisibility(View.GONE);
        if (star != 0) {
            commentStar.setVisibility(View.VISIBLE);
            commentStar.setRating(star);
            // The score is shown with one decimal; for example, 4.36 becomes "4.4".
            score.setText(String.format("%.1f", item.getScore()));
        }
        TextView price = holder.getView(R.id.tv_price);
        // priceType 0 shows "免费" in color TC3; any other value shows "¥ " plus the price in color
        // CF.
        if (item.getPriceType() == 0) {
            price.setText("免费");
            price.setTextColor(ContextCompat.getColor(ELearnsApplication.getInstance(), R.color.TC3));
        } else {
            price.setText("¥ " + item.getPrice());
            price.setTextColor(ContextCompat.getColor(ELearnsApplication.getInstance(), R.color.CF));
        }
        TextView time = holder.getView(R.id.tv_time);
        // A date of 0 or below hides the time view; a positive value is formatted as yyyy/MM/dd by
        // LogFileUtils.
        if (item.getCreatedDate() > 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(LogFileUtils.formatDate(item.getCreatedDate(), "yyyy/MM/dd"));
        } else {
            time.setVisibility(View.GONE);
        }
        // GONE removes the divider's space entirely for the last row, for example position 2 in a
        // 3-entry list.
        if (holder.getAdapterPosition() == courses.size() - 1) {
            holder.getView(R.id.vi_divide).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.vi_divide).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MineCoursesBean.DataBean.CoursesBean item) {
        bindMineCourse(helper, item);
    }
}
