/*
 * Shows a two-column grid menu of either course types or price types, taken from the lists held by
 * the application object, and passes each tapped entry to a listener. initView builds the grid
 * layout manager and the adapter over menuItems. bindListeners then sets the span rule and click
 * handling on that layout manager and adapter, so it needs initView to have run first. loadData
 * picks the source list from the "type" argument, appends one entry per element and refreshes the
 * adapter.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.ELearnsApplication;
import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.ClassifyMenuAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassificationBean;
import cn.taltatra.elearns.bean.ClassifyMenuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ClassMenuFragment extends BaseFragment {

    @BindView(R.id.recyclerView_menu)
    RecyclerView mRecyclerViewMenu;
    private GridLayoutManager layoutManager;
    /**
     * Created in the constructor so it exists before initView hands it to the adapter; loadData
     * adds to it and then calls notifyDataSetChanged.
     */
    private List<ClassifyMenuBean> menuItems;
    private ClassifyMenuAdapter menuAdapter;
    /**
     * Optional; while it is null, taps on menu entries are ignored.
     */
    private OnMenuItemSelectedListener listener;

    /**
     * Receives the tapped entry's item type, name and id.
     */
    interface OnMenuItemSelectedListener {
        void onItemSelected(int type, String name, int id);
    }

    public ClassMenuFragment() {
        menuItems = new ArrayList<>();
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener onMenuItemSelectedListener) {
        listener = onMenuItemSelectedListener;
    }

    private void addMenuItem(int type, String name, int id) {
        ClassifyMenuBean currentItem = new ClassifyMenuBean();
        currentItem.setType(type);
        currentItem.setName(name);
        currentItem.setId(id);
        menuItems.add(currentItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_class_menu;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerViewMenu.setLayoutManager(layoutManager);
        mRecyclerViewMenu.setItemAnimator(new DefaultItemAnimator());
        menuAdapter = new ClassifyMenuAdapter(menuItems);
        mRecyclerViewMenu.setAdapter(menuAdapter);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        //类型为3的条目占一列，其他条目占满两列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With two spans per row, a view type of 3 takes one span so two entries share a
                // row, and any other type fills the whole row; for example five type-3 entries lay
                // out as rows of 2, 2 and 1.
                return menuAdapter.getItemViewType(position) == 3 ? 1 : 2;
            }
        });

        mRecyclerViewMenu.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                ClassifyMenuBean item = (ClassifyMenuBean) baseQuickAdapter.getItem(position);
                if (listener != null) {
                    listener.onItemSelected(item.getItemType(), item.getName(), item.getId());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        //type为3时显示课程类型，否则显示价格类型
        if (getArguments().getInt("type") == 3) {
            List<ClassificationBean.DataBean.CourseTypeBean> courseTypes = ELearnsApplication.getInstance().getCourseTypes();
            if (courseTypes != null && courseTypes.size() > 0) {
                int courseSize = courseTypes.size();
                for (int i = 0; i < courseSize; i++) {
                    addMenuItem(3, courseTypes.get(i).getName(), courseTypes.get(i).getId());
                }
            }
        } else {
            List<ClassificationBean.DataBean.PriceTypeBean> priceTypes = ELearnsApplication.getInstance().getPriceTypes();
            if (priceTypes != null && priceTypes.size() > 0) {
                int priceCount = priceTypes.size();
                for (int i = 0; i < priceCount; i++) {
                    addMenuItem(4, priceTypes.get(i).getName(), priceTypes.get(i).getId());
                }
            }
        }
        menuAdapter.notifyDataSetChanged();
    }
}
