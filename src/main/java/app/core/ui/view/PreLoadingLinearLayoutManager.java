/*
 * Makes a linear layout manager lay out rows beyond the visible area. getExtraLayoutSpace returns
 * the screen height in pixels, measured once at construction, for every layout pass.
 */
package app.core.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Lays out one screen height of rows beyond the visible ones, so they are ready before they scroll
 * in.
 */
public class PreLoadingLinearLayoutManager extends LinearLayoutManager {

    private final int extraSpace;

    public PreLoadingLinearLayoutManager(Context context) {
        super(context);
        extraSpace = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return extraSpace;
    }
}
