/*
 * Binds private message rows: sender logo, title, message text stripped of HTML, time, and a
 * divider hidden under the last row. An unread badge sits on the logo. The badge view is created
 * once per row view and kept in the ly_image tag, so rebinding a recycled row reuses it.
 */
package cn.taltatra.elearns.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.PrivateLetterBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import q.rorbin.badgeview.QBadgeView;

/**
 * 私信列表的Adapter
 */

public class PrivateLetterAdapter extends BaseQuickAdapter<PrivateLetterBean, BaseViewHolder> {

    public PrivateLetterAdapter() {
        super(R.layout.item_list_private_letter);
    }

    protected void bindPrivateLetter(BaseViewHolder holder, PrivateLetterBean item) {
        Glide.with(mContext).load(item.getUrl())
                .placeholder(R.drawable.icon_index_classify_default)
                .error(R.drawable.icon_index_classify_default)
                .into((ImageView) holder.getView(R.id.iv_logo));
        holder.setText(R.id.tv_title, item.getTitle());
        // Null or empty content leaves the text empty; otherwise the HTML is parsed and only its
        // plain text is shown.
        String content = "";
        if (!TextUtils.isEmpty(item.getContent())) {
            content = new SpannableStringBuilder(Html.fromHtml(item.getContent())).toString();
        }
        holder.setText(R.id.tv_content, content);
        holder.setText(R.id.tv_time, item.getTime());
        holder.getView(R.id.v_divider).setVisibility(holder.getAdapterPosition() == getItemCount() - 1 ? View
                .INVISIBLE : View.VISIBLE);
        View imgLy = holder.getView(R.id.ly_image);
        QBadgeView badgeView;
        // The tag check keeps a reused row from binding a second badge to the same logo.
        if (imgLy.getTag() instanceof QBadgeView) {
            badgeView = (QBadgeView) imgLy.getTag();
        } else {
            badgeView = new QBadgeView(mContext);
            badgeView.setBadgeBackgroundColor(ContextCompat.getColor(mContext, R.color.CF));
            badgeView.bindTarget(holder.getView(R.id.iv_logo))
                    .setBadgeNumber(0)
                    .setBadgeGravity(Gravity.TOP | Gravity.END)
                    .setGravityOffset(0, 0, true);
            imgLy.setTag(badgeView);
        }
        // status 0 gives -1, which QBadgeView draws as a dot without a number; any other status
        // gives 0, which hides the badge.
        badgeView.setBadgeNumber(item.getStatus() == 0 ? -1 : 0);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrivateLetterBean item) {
        bindPrivateLetter(helper, item);
    }
}
