/*
 * Shows a paged list of jokes for one screen and an optional category, acting as the view of a
 * JokePresenter. Screen and category arrive as fragment arguments, and a new view state triggers
 * loadJokes. The presenter answers with showJokes for the first page and appendJokes for each page
 * the adapter's load-more callback asks for. Row taps toggle favorites, vote, share or open the
 * joke. Favorite and vote changes coming back from the presenter update matching rows in place and
 * are forwarded to the host activity when it implements the listener interfaces.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import android.app.Activity;
import android.content.Context;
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
import app.core.util.NetworkUtils;
import app.core.util.IntentUtils;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeTextItem;
import com.valmedor.funnyjokes.ui.adapter.BaseBusFragment;
import com.valmedor.funnyjokes.ui.joke.JokeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public class JokeFragment extends BaseBusFragment implements JokeView {
	/**
	 * Implemented by the host activity to hear about votes; text is the direction string the
	 * presenter attaches to the vote event.
	 */
	public interface JokeVoteListener {
        void onJokeVoted(JokeModel joke, String text);
    }

	public interface JokeFavoriteListener {
		void onJokeFavoriteChanged(JokeModel joke);
	}

	/**
	 * Told the total joke count after the first page is shown, and after favorite changes on the
	 * favorites screen.
	 */
	public interface JokeCountListener {
		void onJokesLoaded(Screen screen, int jokeCount);
	}

	@BindView(R.id.swipeContainer) SwipeRefreshLayout swipeContainer;
	@BindView(R.id.rvList) RecyclerView rvList;

	private Screen screen = null;
	private CategoryModel category = null;
	private JokeAdapter adapter;
	private LinearLayoutManager layoutManager;
	/**
	 * Total size of the query result, not just the loaded rows; on the favorites screen it is
	 * adjusted by hand as rows are removed or added.
	 */
	private int jokeCount = 0;

	/**
	 * Arguments are stored under the keys onCreate reads back, so screen and category survive
	 * fragment recreation.
	 */
	public static JokeFragment newInstance(Screen screen, CategoryModel category) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("JokeFragment.SCREEN", screen);
		bundle.putParcelable("JokeFragment.CATEGORY", category);

		JokeFragment fragment = new JokeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	public JokeFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			screen = getArguments().getParcelable("JokeFragment.SCREEN");
			category = getArguments().getParcelable("JokeFragment.CATEGORY");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Pull-to-refresh stays off; the swipe container only wraps the list.
		swipeContainer.setEnabled(false);

		layoutManager = new PreLoadingLinearLayoutManager(requireContext());
		rvList.setLayoutManager(layoutManager);

		// Starts with no data; showJokes supplies the first page later.
		adapter = new JokeAdapter(null);
		rvList.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Activity activity = getActivity();
				JokeItem item = (JokeItem)adapter.getItem(position);

				// Every branch needs both the row and a live activity, so taps are ignored without
				// them.
				if (item == null || activity == null || activity.isFinishing()) return;

				if (view.getId() ==  R.id.btnFavorite) {
					((JokePresenter)presenter).toggleFavorite(activity, item.joke);
					// The row is redrawn after the toggle, and isFavorite() below is read after it
					// to choose which event to track.
					adapter.notifyItemChanged(position);

					if (item.joke.isFavorite()) {
						AnalyticsTracker.trackFavoriteAdded(getActivity());
					} else {
						AnalyticsTracker.trackFavoriteRemoved(getActivity());
					}
				}
				else if (view.getId() == R.id.txtJoke) {
					AnalyticsTracker.trackJokeClick(getActivity());
					activity.startActivity(new Intent(activity, JokeActivity.class).putExtra("JokeActivity.ARG_JOKE_ID", item.joke.getId())
							.putExtra("JokeActivity.SCREEN", screen).putExtra("JokeActivity.CATEGORY", category));
                } else if (view.getId() ==  R.id.btnVoteUp) {
                    Context ctx = getContext();

                    // Voting needs the network: when offline, a toast is shown and no vote is
                    // sent. A null context skips the check.
                    if (ctx != null && !NetworkUtils.isOnline(ctx)) {
                        Toast.makeText(ctx, R.string.internet_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

					((JokePresenter)presenter).voteUp(activity, item.joke);
					adapter.notifyItemChanged(position);

					AnalyticsTracker.trackVoteUp(getActivity());
				} else if (view.getId() ==  R.id.btnVoteDown) {
                    Context ctx = getContext();

                    if (ctx != null && !NetworkUtils.isOnline(ctx)) {
                        Toast.makeText(ctx, R.string.internet_error, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    ((JokePresenter)presenter).voteDown(activity, item.joke);
					adapter.notifyItemChanged(position);

					AnalyticsTracker.trackVoteDown(getActivity());
				} else if (view.getId() ==  R.id.btnShare) {
					// Shares the joke's URL through IntentUtils, passing the app name.
					activity.startActivity(IntentUtils.share(activity, activity.getString(R.string.app_name), item.joke.getUrl()));

					AnalyticsTracker.trackJokeShare(getActivity());
				}
			}
		});

		// All three load-more states return the same emptyView id, so loading, failure and end
		// show the same view.
		adapter.setLoadMoreView(new LoadMoreView() {
			@Override
			public int getLayoutId() {
				return R.layout.load_more_view;
			}

			@Override
			protected int getLoadingViewId() {
				return R.id.emptyView;
			}

			@Override
			protected int getLoadFailViewId() {
				return R.id.emptyView;
			}

			@Override
			protected int getLoadEndViewId() {
				return R.id.emptyView;
			}
		});

		// The adapter calls this as the list nears its end. The presenter slices the next page
		// starting at the number of rows already in the adapter.
		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				if (presenter != null) {
					((JokePresenter)presenter).loadNextPage(screen, adapter.getData());
				}
			}
		}, rvList);

		// Change animations are off, so notifyItemChanged after a favorite or vote redraws the row
		// without a change animation.
		RecyclerView.ItemAnimator animator = rvList.getItemAnimator();
		if (animator instanceof SimpleItemAnimator) {
			((SimpleItemAnimator)animator).setSupportsChangeAnimations(false);
		}
	}

	@Override
	public void onDestroyView() {
		// Detaches the layout manager and adapter and drops the references so they are not held
		// after the view is gone. rvList is cleared last, after super; appendJokes checks both
		// rvList and adapter for null.
		rvList.setLayoutManager(null);
		layoutManager = null;
		rvList.setAdapter(null);
		adapter = null;
		super.onDestroyView();
		rvList = null;
	}

	public JokePresenter createPresenter() {
		return new JokePresenter();
	}

	public JokeViewState createViewState() {
		return new JokeViewState();
	}

	@Override
	public void onNewViewStateInstance() {
		reloadJokes(screen, category, true);
	}

	@Override
	public void reloadJokes(Screen screen, CategoryModel cat, boolean fromPresenter) {
		((JokeViewState)viewState).setScreenAndCategory(screen, cat);
		JokeFragment.this.screen = screen;

		if (fromPresenter) {
			requestJokes(screen, cat);
		}
	}

	public void requestJokes(Screen screen, CategoryModel cat) {
		((JokePresenter)presenter).loadJokes(screen, cat);
	}

	@Override
	public void refreshJokes() {
		requestJokes(screen, category);
	}

	@Override
	public void showJokes(List<JokeItem> data, int jokeCount) {
		AnalyticsTracker.trackJokeListItem(getActivity(), data.size());
		this.jokeCount = jokeCount;

		((JokeViewState)viewState).setJokes(data, jokeCount);
		adapter.setNewData(data);

		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) return;

		if (activity instanceof JokeCountListener) {
			((JokeCountListener)activity).onJokesLoaded(screen, jokeCount);
		}
	}

	@Override
	public void appendJokes(final List<JokeItem> data) {
		// Posting to rvList runs the adapter change later from the view's message queue, outside
		// the current layout or scroll pass. adapter is checked again inside because the view may
		// be destroyed in between.
		if (rvList == null || adapter == null) return;

		rvList.post(new Runnable() {
			@Override
			public void run() {
				if (adapter == null) return;

				// A null list is the presenter's end-of-data signal, so load-more is switched to
				// its end state.
				if (data == null) {
					adapter.loadMoreEnd();
					AnalyticsTracker.trackJokeListEnd(getActivity(), adapter.getItemCount());
				} else {
					adapter.addData(data);
					adapter.loadMoreComplete();
					AnalyticsTracker.trackJokeListItem(getActivity(), adapter.getItemCount() - 1);
				}
			}
		});
	}

	@Override
	public void showError(Throwable error) {
		Activity activity = getActivity();

		if (activity == null || activity.isFinishing()) return;

		Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFavoriteChanged(com.valmedor.funnyjokes.item.JokeItem joke) {
		// Finds the row whose joke id matches and copies in the favorite flag and date. On the
		// favorites screen (type 4), the matching row is removed, and the joke is re-added at the
		// top if it is still a favorite. Examples: unfavoriting a listed joke gives a net
		// jokeCount change of -1. Favoriting a joke that is not listed adds one row at position 0
		// (+1). A listed joke that is still a favorite is removed and re-added (net 0).
		if (joke == null || joke.joke == null) {
			return;
		}

		Activity activity = getActivity();

		if (adapter != null) {
			int count = 0;
			for (JokeItem itm : (List<JokeItem>) adapter.getData()) {
				if (joke.joke.getId() == itm.joke.getId()) {
					itm.joke.setFavorite(joke.joke.isFavorite());
					itm.joke.setAddedToFavoriteDate(joke.joke.getAddedToFavoriteDate());

					// Guards the index against the adapter count before touching the row.
					if (count < adapter.getItemCount()) {
						// the favorites screen only lists favorite jokes
						if (screen.getType() == 4) {
							jokeCount--;
							adapter.remove(count);
						}
						else {
							adapter.notifyItemChanged(count);
						}
					}

					break;
				}

				count++;
			}

			if (screen.getType() == 4) {
				if (joke.joke.isFavorite()) {
					jokeCount++;
					adapter.addData(0, new JokeItem(joke.joke));
					rvList.scrollToPosition(0);
				}

				if (activity != null && !activity.isFinishing() && activity instanceof JokeCountListener) {
					((JokeCountListener)activity).onJokesLoaded(screen, jokeCount);
				}
			}
		}

		// Forwarded to the activity whether or not a matching row was found.
		if (activity != null && !activity.isFinishing() && activity instanceof JokeFavoriteListener) {
			((JokeFavoriteListener)activity).onJokeFavoriteChanged(joke.joke);
		}
	}

	@Override
	public void onVoteChanged(JokeTextItem textItem) {
		// Copies rating and vote from the event into the matching row and redraws only that row.
		// The activity is notified even when no row matches.
		if (textItem == null || textItem.joke == null) {
			return;
		}

		Activity activity = getActivity();

		if (adapter != null) {
			int count = 0;
			for (JokeItem itm : (List<JokeItem>) adapter.getData()) {
				if (textItem.joke.getId() == itm.joke.getId()) {
					itm.joke.setRating(textItem.joke.getRating());
					itm.joke.setVote(textItem.joke.getVote());

					if (count < adapter.getItemCount()) {
						adapter.notifyItemChanged(count);
					}

					break;
				}

				count++;
			}
		}

		if (activity != null && !activity.isFinishing() && activity instanceof JokeVoteListener) {
			((JokeVoteListener)activity).onJokeVoted(textItem.joke, textItem.text);
		}
	}

	/**
	 * Total as last set by showJokes, or as adjusted by favorite changes.
	 */
	public int getJokeCount() {
		return jokeCount;
	}
}
