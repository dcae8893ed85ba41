/*
 * Holds a list of strings, one row per string; convert passes each row's holder and its string to
 * bindTextItem.
 */
package cn.taltatra.elearns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 文字展示列表样式
 */

public class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public TextItemAdapter(List<String> data) {
        super(data);
    }

    protected void bindTextItem(BaseViewHolder holder, String text) {

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTextItem(helper, item);
    }
}
