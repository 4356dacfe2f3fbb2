/*
 * Calls from the category presenter and view state: record a phrase and optionally search, show
 * rows, show errors.
 */
package com.valmedor.funnyjokes.ui.list.category;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

interface CategoryView extends MvpView {

    void showPhrase(String phrase, boolean search);

    void showCategories(List<CategoryItem> categories);

    void showError(Throwable e);
}
