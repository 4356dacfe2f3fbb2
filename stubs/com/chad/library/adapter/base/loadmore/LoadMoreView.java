// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (library not served): the footer row
// of a BaseQuickAdapter; a subclass names its layout and the views shown while loading, after a
// failure and at the end.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    /**
     * There is no fail status here, unlike the library's STATUS_FAIL, so the fail view is only
     * ever hidden.
     */
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /**
     * Shows the view of the given status and hides the others (all hidden for STATUS_DEFAULT).
     */
    public void convert(BaseViewHolder holder, int status) {
        show(holder, getLoadingViewId(), false);
        show(holder, getLoadFailViewId(), false);
        show(holder, getLoadEndViewId(), false);
        if (status == STATUS_LOADING) {
            show(holder, getLoadingViewId(), true);
        } else if (status == STATUS_END) {
            show(holder, getLoadEndViewId(), true);
        }
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
