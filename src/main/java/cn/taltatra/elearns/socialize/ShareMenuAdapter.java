/*
 * Feeds the share grid one square icon cell per target. Position i draws icons[i] and reports
 * shareMedias[i], so both arrays must keep the same length and order. Each cell's ImageView is
 * built once and then reused through a holder stored in its tag.
 */
package cn.taltatra.elearns.socialize;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.taltatra.elearns.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMenuAdapter extends BaseAdapter {

    /**
     * Same targets as the login menu plus WEIXIN_CIRCLE at position 1, which moves QQ to position
     * 2 and SINA to position 3.
     */
    private final int[] icons = new int[]{R.mipmap.share_wechat, R.mipmap.share_moment, R.mipmap.share_qq, R.mipmap.share_weibo};
    private final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    public SHARE_MEDIA getMedia(int index) {
        return shareMedias[index];
    }

    @Override
    public int getCount() {
        // The count comes from icons, so if shareMedias is ever shorter, getMedia throws for the
        // extra positions.
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iconButton;
        ShareIconViewHolder holder;
        if (convertView == null) {
            iconButton = new ImageView(parent.getContext());
            convertView = iconButton;
            // Converts 40 dp to pixels, truncated; at density 3.0 that is 120 px.
            int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getResources().getDisplayMetrics());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(dimen, dimen);
            iconButton.setLayoutParams(params);
            iconButton.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new ShareIconViewHolder();
            holder.icon = iconButton;
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so only the image needs updating for the
            // new position.
            holder = (ShareIconViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(icons[position]);
        return convertView;
    }

    class ShareIconViewHolder {
        ImageView icon;
    }
}
