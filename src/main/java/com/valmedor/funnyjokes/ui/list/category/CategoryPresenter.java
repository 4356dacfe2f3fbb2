/*
 * Searches categories by name in Realm and sends detached copies to a CategoryView. The search
 * runs as a queued view action that uses the realm field opened in attachView and closed in
 * detachView.
 */
package com.valmedor.funnyjokes.ui.list.category;

import android.text.TextUtils;

import com.valmedor.funnyjokes.data.model.CategoryModel;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one Realm instance, opened on the first attachView and released on detachView.
 */
class CategoryPresenter extends app.core.view.ViewQueue<CategoryView> {

    protected Realm realm = null;

    @Override
    public void attachView(CategoryView view) {
        super.attachView(view);
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
    }

    @Override
    public void detachView() {
        if (realm != null) {
            // Closed only when realm.isClosed() is false. The field is cleared either way, so the next
            // attachView opens a new instance.
            if (!realm.isClosed()) {
                realm.close();
            }
            realm = null;
        }
        super.detachView();
    }

    void search(final String query) {
        addAction(new ViewAction<CategoryView>() {

            public void apply(CategoryView view) {
                try {
                    RealmQuery<CategoryModel> filter = realm.where(CategoryModel.class);
                    if (!TextUtils.isEmpty(query)) {
                        // Wildcards on both sides make the search a case-insensitive substring
                        // match: query "ani" becomes "*ani*" and matches "Animals" and
                        // "Mechanical". A null or empty query adds no filter, so every category is
                        // listed.
                        String phrase = "*" + query + "*";
                        filter.like("name", phrase, Case.INSENSITIVE);
                    }
                    RealmResults<CategoryModel> filterResult = filter
                            .sort("name", Sort.ASCENDING)
                            .findAll();
                    // copyFromRealm makes unmanaged copies of the whole sorted set, so the rows
                    // stay readable after detachView closes the Realm.
                    List<CategoryModel> result = realm.copyFromRealm(filterResult.subList(0, filterResult.size()));
                    List<CategoryItem> items = new ArrayList<>();
                    for (CategoryModel category : result) {
                        items.add(new CategoryItem(category));
                    }
                    view.showCategories(items);
                } catch (Exception e) {
                    view.showError(e);
                }
            }
        });
    }
}
