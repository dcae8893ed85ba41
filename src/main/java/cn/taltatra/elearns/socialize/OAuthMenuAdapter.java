/*
 * Backs the login menu grid with one icon cell per target. Position i draws icons[i] and reports
 * shareMedias[i], so the two arrays must keep the same length and order. getView builds a
 * fixed-size square ImageView only when the grid passes no reusable view; otherwise it reuses the
 * holder stored in the view's tag.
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

public class OAuthMenuAdapter extends BaseAdapter {
    /**
     * getCount uses this array's length, so adding an icon without a matching SHARE_MEDIA entry
     * makes getMedia throw ArrayIndexOutOfBoundsException for the extra cell.
     */
    private final int[] icons = new int[]{R.mipmap.share_wechat, R.mipmap.share_qq, R.mipmap.share_weibo};
    private final SHARE_MEDIA[] shareMedias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};

    public SHARE_MEDIA getMedia(int index) {
        return shareMedias[index];
    }

    @Override
    public int getCount() {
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
        IconViewHolder holder;
        if (convertView == null) {
            iconButton = new ImageView(parent.getContext());
            convertView = iconButton;
            // Converts 40 dp to pixels for the current display, truncating any fraction; for
            // example, at density 2.0 this gives 80 px.
            int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, parent.getResources().getDisplayMetrics());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(dimen, dimen);
            iconButton.setLayoutParams(params);
            iconButton.setScaleType(ImageView.ScaleType.FIT_XY);
            holder = new IconViewHolder();
            holder.icon = iconButton;
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(icons[position]);
        return convertView;
    }

    class IconViewHolder {
        ImageView icon;
    }
}
