/*
 * Renders comments with BaseQuickAdapter, using the layout id given to the constructor. Each row
 * shows the author name, a circle-cropped avatar, a star rating, the time and optional text, with
 * a divider hidden on the final row.
 */
package cn.taltatra.elearns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.CommentBean;
import cn.taltatra.elearns.utils.CircleCrop;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.LinkedList;

public class CommentAdapter extends BaseQuickAdapter<CommentBean.CommentVoBean, BaseViewHolder> {

    public CommentAdapter(int layoutResId, LinkedList<CommentBean.CommentVoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.CommentVoBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, final CommentBean.CommentVoBean commentVoBean) {
        helper.setText(R.id.tv_name, commentVoBean.getName());
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        // Avatar loading is skipped when the layout has no iv_avatar view. The load goes through
        // the application context, and the default avatar icon is shown while loading and on
        // error.
        if (iv_avatar != null) {
            Glide.with(ELearnsApplication.getInstance().getApplicationContext())
                    .load(commentVoBean.getAvatar())
                    .transform(new CircleCrop(ELearnsApplication.getInstance()))
                    .placeholder(R.mipmap.icon_login_avatar)
                    .error(R.mipmap.icon_login_avatar)
                    .into(iv_avatar);
        }

        RatingBar comment_evaluate_Rb = helper.getView(R.id.comment_evaluate_Rb);
        comment_evaluate_Rb.setRating(commentVoBean.getStar());

        helper.setText(R.id.tv_time, commentVoBean.getTime());

        TextView tv_comment_content = helper.getView(R.id.tv_comment_content);
        // Null or empty content hides the text view completely. The else branch makes it visible
        // again, because a recycled view may have been hidden.
        if (TextUtils.isEmpty(commentVoBean.getContent())) {
            tv_comment_content.setVisibility(View.GONE);
        } else {
            tv_comment_content.setVisibility(View.VISIBLE);
            tv_comment_content.setText(commentVoBean.getContent());
        }

        View vi_divide = helper.getView(R.id.vi_divide);
        // The divider is reset to visible first because views are recycled. Only the row at the
        // last position hides it; with 5 items, that is position 4.
        vi_divide.setVisibility(View.VISIBLE);
        if(helper.getAdapterPosition()==getItemCount()-1){
            vi_divide.setVisibility(View.GONE);
        }
    }
}
