/*
 * Shows a grid of ClassifyMenuBean choices for one filter type and reports each tapped choice to a
 * registered listener. newInstance stores the filter type and the item list in the arguments.
 * initView reads them back to pick the column count and build the adapter. bindListeners then
 * attaches the click handler, which forwards the position, the filter type and the tapped item.
 */
package cn.taltatra.elearns.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.adapter.ClassifyMenuAdapter;
import cn.taltatra.elearns.base.BaseFragment;
import cn.taltatra.elearns.bean.ClassifyMenuBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * Describe: 分类选择筛选
 */

public class FilterMenuFragment extends BaseFragment {
    @BindView(R.id.rv_menu)
    RecyclerView rvMenu;
    private ClassifyMenuAdapter adapter;
    private GridLayoutManager layoutManager;
    private int filterType;
    private OnFilterSelectedListener listener;

    /**
     * The list is taken as an ArrayList so it can go into the argument bundle as a Serializable.
     */
    public static FilterMenuFragment newInstance(int type, ArrayList<ClassifyMenuBean> list) {
        FilterMenuFragment fragment = new FilterMenuFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("list", list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter_menu;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // 筛选类型
        filterType = getArguments().getInt("type");
        int spanCount = 2;
        // Type 3 gives 3 columns and type 4 a single column. Any other value, e.g. 1, keeps the
        // default of 2.
        switch (filterType) {
            case 3: {// 每排3个
                spanCount = 3;
                break;
            }
            case 4: {// 每排1个
                spanCount = 1;
                break;
            }
            default: {// 默认每排2个
                spanCount = 2;
                break;
            }
        }
        // 初始化布局管理器
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        rvMenu.setLayoutManager(layoutManager);
        rvMenu.setItemAnimator(new DefaultItemAnimator());

        // 初始化适配器
        ArrayList<ClassifyMenuBean> list = (ArrayList<ClassifyMenuBean>) getArguments().getSerializable("list");
        adapter = new ClassifyMenuAdapter(list);
        rvMenu.setAdapter(adapter);
    }

    /**
     * Can be set before or after the view exists, since the click handler reads the field at click
     * time. With no listener, clicks are ignored.
     */
    public void setOnFilterSelectedListener(OnFilterSelectedListener onFilterSelectedListener) {
        listener = onFilterSelectedListener;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // 设置点击监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (listener != null) {
                    listener.onFilterSelected(i, filterType, adapter.getItem(i));
                }
            }
        });
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnFilterSelectedListener {
        void onFilterSelected(int index, int filterType, ClassifyMenuBean menuBean);
    }
}
