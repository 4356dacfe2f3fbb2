/*
 * Pages plain views instead of fragments. instantiateItem asks the subclass for a holder, binds it
 * to the item, adds its view to the container and returns the holder as the page key. destroyItem
 * removes that view and unbinds the holder, and isViewFromObject matches a view to its holder by
 * identity. A null item list counts as no pages.
 */
package app.core.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

/**
 * A pager of views over a list of items: each page is a {@link BaseViewHolder} made by
 * {@link #createViewHolder} and bound to the item at its position.
 */
public abstract class BaseViewPagerAdapter extends PagerAdapter {

    protected final LayoutInflater inflater;

    /**
     * Null until setItems is called. getCount treats null as empty, and getItem must only be
     * called for positions below getCount.
     */
    protected List<?> items;

    public BaseViewPagerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<?> getItems() {
        return items;
    }

    /**
     * Sets the items and redraws the pages.
     */
    public void setItems(List<?> items) {
        this.items = items;
        // Without this call the pager keeps its old page count and its old pages after the list
        // changes.
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    protected abstract BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int position, int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        // The view type is always 0 here. The position is passed so that a subclass can choose a
        // layout for each page.
        BaseViewHolder holder = createViewHolder(container, inflater, position, 0);
        holder.bind(getItem(position), position);
        container.addView(holder.view);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the holder that instantiateItem returned, not the view.
        BaseViewHolder holder = (BaseViewHolder) object;
        container.removeView(holder.view);
        // Unbinding comes after the view has been removed, so the holder's bound fields are
        // cleared only once the view has left the pager.
        holder.unbind();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BaseViewHolder) object).view == view;
    }

    /**
     * One page: its views are bound with ButterKnife when it is made and unbound when the page
     * goes.
     */
    public abstract static class BaseViewHolder<T> {

        protected final Context context;
        protected final View view;
        private final Unbinder unbinder;

        public BaseViewHolder(Context context, View view) {
            this.context = context;
            this.view = view;
            unbinder = ButterKnife.bind(this, view);
        }

        public abstract void bind(T item, int position);

        protected String getString(int resId, Object... args) {
            return context.getString(resId, args);
        }

        void unbind() {
            unbinder.unbind();
        }
    }
}
