/*
 * Remembers the last phrase and category list. When a list was saved, apply replays it without a
 * new search; otherwise it reapplies the phrase with a search.
 */
package com.valmedor.funnyjokes.ui.list.category;

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import java.util.List;

class CategoryViewState implements ViewState<CategoryView> {

    private String phrase = null;
    private List<CategoryItem> categories = null;

    void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    void setCategories(List<CategoryItem> categories) {
        this.categories = categories;
    }

    @Override
    public void apply(CategoryView view, boolean retained) {
        if (categories != null) {
            view.showPhrase(phrase, false);
            view.showCategories(categories);
        } else {
            view.showPhrase(phrase, true);
        }
    }
}
