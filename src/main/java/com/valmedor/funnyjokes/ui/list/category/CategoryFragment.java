/*
 * Shows a searchable list of categories and opens a category screen when a row's name is tapped. A
 * search goes from showPhrase through searchCategories to CategoryPresenter, which calls back
 * showCategories or showError. CategoryViewState records the phrase and the last list, so a
 * restored view can replay them without searching again. After each list is shown, the category
 * count goes to the hosting activity when it implements OnCategoryCountListener.
 */
package com.valmedor.funnyjokes.ui.list.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.core.ui.view.PreLoadingLinearLayoutManager;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.ui.adapter.BaseBusFragment;
import com.valmedor.funnyjokes.ui.category.CategoryActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Lists categories filtered by the current phrase. The phrase is kept in the field and in the view
 * state so that onNewViewStateInstance and the view state can reapply it.
 */
public class CategoryFragment extends BaseBusFragment implements CategoryView {

    /**
     * Implemented by a host activity that wants the number of categories after each showCategories
     * call.
     */
    public interface OnCategoryCountListener {
        void onCategoryCount(int count);
    }

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rvList)
    RecyclerView rvList;

    private LinearLayoutManager layoutManager;
    private CategoryAdapter adapter;
    /**
     * Read in onCreate from the argument CategoryFragment.PHRASE. newInstance never sets that key,
     * so the phrase starts null and the first search runs with no name filter.
     */
    private String phrase = null;

    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            phrase = getArguments().getString("CategoryFragment.PHRASE", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Pull-to-refresh is disabled for this list.
        swipeContainer.setEnabled(false);
        layoutManager = new PreLoadingLinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // Starts with no data; showCategories fills it through setNewData.
        adapter = new CategoryAdapter(null);
        rvList.setAdapter(adapter);
        // Only taps on txtCategory are handled, the child CategoryAdapter registers as clickable.
        // A null item, or an activity that is missing or finishing, makes the tap do nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Activity context = CategoryFragment.this.getActivity();
                CategoryItem item = (CategoryItem) adapter.getItem(position);
                if (item != null && context != null && !context.isFinishing()) {
                    switch (view.getId()) {
                        case R.id.txtCategory: {
                            Intent intent = new Intent(context, CategoryActivity.class);
                            intent.putExtra(CategoryActivity.ARG_CATEGORY, item.category);
                            // startActivityForResult is called on the activity, so the result
                            // reaches the activity's onActivityResult, not this fragment's.
                            context.startActivityForResult(intent, 321);
                            AnalyticsTracker.trackCategory(CategoryFragment.this.getActivity(), item.category.realmGet$name());
                            break;
                        }
                    }
                }
            }
        });
        RecyclerView.ItemAnimator animator = rvList.getItemAnimator();
        // Change animations are turned off so that replacing the data does not cross-fade the rows
        // that changed.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter and layout manager are detached from rvList before super.onDestroyView(). rvList itself
        // is cleared only after super.onDestroyView() returns.
        rvList.setAdapter(null);
        adapter = null;
        rvList.setLayoutManager(null);
        layoutManager = null;
        super.onDestroyView();
        rvList = null;
    }

    @Override
    public CategoryPresenter createPresenter() {
        return new CategoryPresenter();
    }

    @Override
    public CategoryViewState createViewState() {
        return new CategoryViewState();
    }

    /**
     * Runs when there is no saved view state; it records the phrase and starts a search with it.
     */
    @Override
    public void onNewViewStateInstance() {
        showPhrase(phrase, true);
    }


    @Override
    public void showPhrase(String phrase, boolean search) {
        ((CategoryViewState) viewState).setPhrase(phrase);
        this.phrase = phrase;
        if (search) {
            searchCategories(phrase);
        }
    }

    public void searchCategories(String phrase) {
        ((CategoryPresenter) presenter)
                .search(phrase);
    }

    @Override
    public void showCategories(List<CategoryItem> categories) {
        ((CategoryViewState) viewState).setCategories(categories);
        adapter.setNewData(categories);
        Activity activity = getActivity();
        // The count goes only to a live, non-finishing activity that implements the listener.
        if (activity != null && !activity.isFinishing() && (activity instanceof OnCategoryCountListener)) {
            ((OnCategoryCountListener) activity).onCategoryCount(categories.size());
        }
    }

    @Override
    public void showError(Throwable error) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
