// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (library not served): a
// RecyclerView adapter over a list, with child-click listeners and a load-more footer that asks
// the RequestLoadMoreListener for the next page until loadMoreEnd.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * There are no header, footer or empty views in this stub, so adapter positions equal data
 * indexes, while the library offsets them by the header count.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * View type of the load-more footer, kept apart from the item types.
     */
    private static final int LOAD_MORE_TYPE = Integer.MIN_VALUE;

    private List<T> data;
    private OnItemChildClickListener childClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private LoadMoreView loadMoreView;
    private int loadMoreStatus = LoadMoreView.STATUS_DEFAULT;

    public BaseQuickAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    int itemType(int position) {
        return 0;
    }

    abstract int itemLayout(int viewType);

    /**
     * Always builds a plain BaseViewHolder and casts it to K, so a K subclass fails at its first
     * use, while the library creates the K subclass reflectively.
     */
    protected K createBaseViewHolder(View view) {
        @SuppressWarnings("unchecked")
        K holder = (K) new BaseViewHolder(view);
        return holder;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    void onChildClick(View view, int position) {
        if (childClickListener != null && position != RecyclerView.NO_POSITION) {
            childClickListener.onItemChildClick(this, view, position);
        }
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * A page has arrived: the footer asks for the next one when it is bound again.
     */
    public void loadMoreComplete() {
        setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /**
     * No more pages: the footer shows its end view and asks no more, until setNewData.
     */
    public void loadMoreEnd() {
        setLoadMoreStatus(LoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        if (hasFooter()) {
            notifyItemChanged(data.size());
        }
    }

    private boolean hasFooter() {
        return loadMoreListener != null && loadMoreView != null && !data.isEmpty();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loadMoreStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        boolean hadFooter = hasFooter();
        int start = data.size();
        data.addAll(newData);
        if (hadFooter == hasFooter()) {
            notifyItemRangeInserted(start, newData.size());
        } else {
            notifyDataSetChanged();
        }
    }

    public void addData(int position, T item) {
        boolean hadFooter = hasFooter();
        data.add(position, item);
        if (hadFooter == hasFooter()) {
            notifyItemInserted(position);
        } else {
            notifyDataSetChanged();
        }
    }

    public void remove(int position) {
        boolean hadFooter = hasFooter();
        data.remove(position);
        if (hadFooter == hasFooter()) {
            notifyItemRemoved(position);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? itemType(position) : LOAD_MORE_TYPE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == LOAD_MORE_TYPE ? loadMoreView.getLayoutId() : itemLayout(viewType);
        K holder = createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        holder.adapter = this;
        return holder;
    }

    /**
     * Binding the footer means the list has reached its end: the next page is asked for once,
     * posted so that the listener does not run during layout.
     */
    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != LOAD_MORE_TYPE) {
            convert(holder, data.get(position));
            return;
        }
        if (loadMoreStatus == LoadMoreView.STATUS_DEFAULT) {
            loadMoreStatus = LoadMoreView.STATUS_LOADING;
            final RequestLoadMoreListener listener = loadMoreListener;
            // Needs a non-null recyclerView from setOnLoadMoreListener, because this stub always
            // posts through it, while the library calls the listener directly when no RecyclerView
            // is attached.
            recyclerView.post(() -> {
                if (loadMoreListener == listener && loadMoreStatus == LoadMoreView.STATUS_LOADING) {
                    listener.onLoadMoreRequested();
                }
            });
        }
        loadMoreView.convert(holder, loadMoreStatus);
    }
}
