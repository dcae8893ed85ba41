/*
 * Backs a popup spinner list in which each row shows an option's name and a check icon that
 * appears only for selected options. Rows are reused through convertView, and a holder of the two
 * child views is stored in the view tag. As a result, findViewById runs once per inflated row
 * rather than on every bind.
 */
package cn.taltatra.elearns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.SpinnerPopBean;

import java.util.List;

public class SpinnerPopAdapter extends BaseAdapter {

    private List<SpinnerPopBean> items;

    private Context context;

    private class SpinnerViewHolder {

        TextView label;

        ImageView selectIcon;

        SpinnerViewHolder(View view) {
            label = view.findViewById(R.id.spinner_item_Txt);
            selectIcon = view.findViewById(R.id.spinner_item_select_Iv);
        }
    }

    public SpinnerPopAdapter(Context context, List<SpinnerPopBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SpinnerViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.index_spinner_pop_item, null);
            holder = new SpinnerViewHolder(view);
            view.setTag(holder);
        } else {
            // A reused view already carries its holder in the tag set when it was first inflated.
            holder = (SpinnerViewHolder) view.getTag();
        }

        SpinnerPopBean bean = items.get(position);
        holder.label.setText(bean.getName());
        // Visibility is set both ways on every bind, because a reused row may still show the icon
        // of the option it held before.
        holder.selectIcon.setVisibility(bean.isSelect() ? View.VISIBLE : View.GONE);

        return view;
    }
}
