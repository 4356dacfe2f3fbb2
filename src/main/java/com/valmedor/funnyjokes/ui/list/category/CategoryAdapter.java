/*
 * Binds CategoryItem rows of several types. Type 1 shows a category's name and joke count and
 * makes the name clickable, type 2 uses the ad layout and binds nothing, and every other type
 * shows the item's info text.
 */
package com.valmedor.funnyjokes.ui.list.category;

import com.valmedor.funnyjokes.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class CategoryAdapter extends BaseMultiItemQuickAdapter {

    CategoryAdapter(List data) {
        super(data);
        addItemType(2, R.layout.row_ad);
        addItemType(0, R.layout.row_info);
        addItemType(1, R.layout.row_cat);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CategoryItem) item);
    }

    protected void bindItem(BaseViewHolder holder, CategoryItem item) {
        switch (item.type) {
            case 2: {
                break;
            }
            case 1: {
                // The count is joined to "" because setText with an int would be read as a string
                // resource id.
                holder.setText(R.id.txtCategory, item.category.realmGet$name())
                        .setText(R.id.txtCount, "" + item.category.realmGet$jokeCount())
                        .addOnClickListener(R.id.txtCategory);
                break;
            }
            default: {
                holder.setText(R.id.txtInfo, item.info);
                break;
            }
        }
    }

}
