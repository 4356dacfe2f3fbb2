package com.valmedor.funnyjokes.ui.list.category;

import com.b.a.a.d_2;

import java.util.List;

interface CategoryView extends d_2 {

    /**
     * With search false the phrase is only recorded; with true a new search also runs.
     */
    void showPhrase(String phrase, boolean search);

    void showCategories(List<CategoryItem> categories);

    void showError(Throwable e);
}
