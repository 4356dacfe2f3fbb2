package com.valmedor.funnyjokes.ui.list.category;

import com.b.a.a.b.d_2;

import java.util.List;

class CategoryViewState implements d_2<CategoryView> {

    private String phrase = null;
    private List<CategoryItem> categories = null;

    void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public void a(CategoryView view, boolean retained) {
        if (categories != null) {
            view.showPhrase(phrase, false);
            view.showCategories(categories);
        } else {
            view.showPhrase(phrase, true);
        }
    }
}
