/*
 * Binds CategoryFragment's swipeContainer and rvList to their views by id, failing through
 * findRequiredViewAsType when a view is missing or of another type, and clears both fields on
 * unbind.
 */
package com.valmedor.funnyjokes.ui.list.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmedor.funnyjokes.R;

public class CategoryFragment_ViewBinding implements Unbinder {

    private CategoryFragment target;

    public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
        this.target = target;

        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // unbind works once; a second call throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeContainer = null;
        target.rvList = null;
    }
}
