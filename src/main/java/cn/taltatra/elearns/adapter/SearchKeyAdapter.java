/*
 * Shows the search page's history and hot-keyword sections, each row being a title plus a
 * flex-wrapped set of key chips. Item type 0 is history, which shows a delete button registered
 * for child clicks; type 1 is hot keys, which has no delete button. Chips are inflated anew on
 * each bind, and tapping one hands its text to the activity's saveAndSearch.
 */
package cn.taltatra.elearns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.activity.SearchActivity;
import cn.taltatra.elearns.bean.SearchKey;
import cn.taltatra.elearns.bean.SearchRecentRecord;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchKeyAdapter extends BaseMultiItemQuickAdapter<SearchKey, BaseViewHolder> {
    private LayoutInflater inflater;
    private SearchActivity activity;

    public SearchKeyAdapter(List<SearchKey> data, SearchActivity activity) {
        super(data);
        this.activity = activity;
        inflater = LayoutInflater.from(ELearnsApplication.getInstance());

        // Both types share one layout; they differ only in how bindItem fills it.
        addItemType(0, R.layout.item_search_history_or_hot_key);
        addItemType(1, R.layout.item_search_history_or_hot_key);
    }

    private void addKeyView(final String key, FlexboxLayout layout) {
        // The chip is inflated with no parent, then added to the flex layout, which becomes its
        // parent.
        View view = inflater.inflate(R.layout.item_search_key, null, false);
        TextView tvName = view.findViewById(R.id.tv_key);
        tvName.setText(key);
        layout.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity may be null as given to the constructor; in that case taps do
                // nothing.
                if (activity != null) {
                    activity.saveAndSearch(key);
                }
            }
        });
    }

    /**
     * Either list may be null or empty and is then skipped. History names are added before hot
     * keys, each in list order; bindItem passes only one list per row.
     */
    private void addKeys(List<SearchRecentRecord> historyKeyList, List<String> hotKeyList, FlexboxLayout layout) {
        if (historyKeyList != null && historyKeyList.size() > 0) {
            for (int i = 0, size = historyKeyList.size(); i < size; i++) {
                addKeyView(historyKeyList.get(i).getName(), layout);
            }
        }
        if (hotKeyList != null && hotKeyList.size() > 0) {
            for (int i = 0, size = hotKeyList.size(); i < size; i++) {
                addKeyView(hotKeyList.get(i), layout);
            }
        }
    }

    protected void bindItem(BaseViewHolder helper, SearchKey data) {
        helper.setText(R.id.tv_title, data.getName());
        TextView tvDelete = helper.getView(R.id.tv_delete);
        FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox_key);
        // A rebound row still holds the key views of its earlier bind.
        flexboxLayout.removeAllViews();

        switch (data.getItemType()) {
            case 0: //历史搜索
                tvDelete.setVisibility(View.VISIBLE);
                // Registering tv_delete as a child click lets the adapter's owner handle clearing
                // history through the child click listener.
                helper.addOnClickListener(R.id.tv_delete);
                addKeys(data.getRecordList(), null, flexboxLayout);
                break;
            case 1: //热门搜索
                tvDelete.setVisibility(View.GONE);
                addKeys(null, data.getHotKey(), flexboxLayout);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchKey item) {
        bindItem(helper, item);
    }
}
