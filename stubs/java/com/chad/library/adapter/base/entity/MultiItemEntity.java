// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that names the view type (layout) it is
// shown with in a BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
