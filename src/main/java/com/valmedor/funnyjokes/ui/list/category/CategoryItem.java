/*
 * One row of the category list. The no-argument constructor keeps type 2 (the ad row) and the
 * category constructor sets type 1.
 */
package com.valmedor.funnyjokes.ui.list.category;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.chad.library.adapter.base.entity.MultiItemEntity;

class CategoryItem implements MultiItemEntity {
    int type = 2;
    CategoryModel category;
    String info;

    CategoryItem() {
    }

    CategoryItem(CategoryModel category) {
        this.category = category;
        type = 1;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
