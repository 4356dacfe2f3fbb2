// Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (library not served): an item that
// names its own row type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
