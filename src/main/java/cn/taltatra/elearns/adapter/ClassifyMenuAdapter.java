/*
 * Shows menu entries whose item types 0, 3 and 4 all use the same item_classify_menu layout, and
 * binds only the name text.
 */
package cn.taltatra.elearns.adapter;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.bean.ClassifyMenuBean;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyMenuAdapter extends BaseMultiItemQuickAdapter<ClassifyMenuBean,BaseViewHolder> {

    public ClassifyMenuAdapter(List<ClassifyMenuBean> data) {
        super(data);
        // Registering all three types against one layout lets beans report any of these types
        // while rendering identically.
        addItemType(3, R.layout.item_classify_menu);
        addItemType(4, R.layout.item_classify_menu);
        addItemType(0,R.layout.item_classify_menu);

    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyMenuBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, ClassifyMenuBean classifyMenuBean) {
        helper.setText(R.id.tv_menu,classifyMenuBean.getName());
    }
}
