/*
 * Binds a mixed list of joke, info and ad rows to their row layouts, using the quick-adapter
 * library's multi-item support. The constructor maps each JokeItem type code to a layout.
 * createBaseViewHolder makes rows as JokeViewHolder, and convert casts each row to that type
 * before passing it to bindJokeItem. bindJokeItem fills joke rows from the joke model and
 * registers child click listeners, whose taps the hosting fragment handles.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import android.content.Context;
import android.view.View;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JokeAdapter extends BaseMultiItemQuickAdapter {
	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		bindJokeItem((JokeViewHolder)helper, (JokeItem)item);
	}

	@Override
	protected BaseViewHolder createBaseViewHolder(View view) {
		return newViewHolder(view);
	}

	JokeAdapter(List data) {
		super(data);
		addItemType(JokeItem.TYPE_AD, R.layout.row_ad);
		addItemType(JokeItem.TYPE_INFO, R.layout.row_info);
		addItemType(JokeItem.TYPE_JOKE, R.layout.row_joke);
	}

	protected void bindJokeItem(JokeViewHolder helper, JokeItem item) {
		// Joke rows show the favorite and vote state, a rating line built from the rating value
		// and the sum of up and down votes, the joke text and the category name. The child click
		// listeners route taps on these views to the adapter's OnItemChildClickListener.
		if (item.itemType == JokeItem.TYPE_JOKE) {
			helper
				.setFavorite(R.id.btnFavorite, item.joke.isFavorite())
				.setTextRes(R.id.txtRating, R.string.joke_rating, item.joke.getRating().getRatingAsFloat(), item.joke.getRating().getVotesUp() + item.joke.getRating().getVotesDown())
				.setVoted(R.id.btnVoteUp, item.joke.isVotedUp())
				.setVoted(R.id.btnVoteDown, item.joke.isVotedDown())
				.setText(R.id.txtJoke, item.joke.getJoke())
				.setText(R.id.txtCategory, getCategoryName(helper.itemView.getContext(), item.joke.getCategoryId()))
				.addOnClickListener(R.id.txtJoke)
				.addOnClickListener(R.id.btnFavorite)
				.addOnClickListener(R.id.btnVoteUp)
				.addOnClickListener(R.id.btnVoteDown)
				.addOnClickListener(R.id.btnShare);
		}
		else if (item.itemType != JokeItem.TYPE_AD) {
			// Runs for any type that is neither joke nor ad, such as TYPE_INFO. Ad rows keep their
			// inflated layout untouched.
			helper.setText(R.id.txtInfo, item.infoText);
		}
	}

	protected JokeViewHolder newViewHolder(View view) {
		return new JokeViewHolder(view);
	}

	/**
	 * Looks the category up through the application component's database manager on every bind.
	 * Returns an empty string when there is no context or no category with that id.
	 */
	private String getCategoryName(Context ctx, int categoryId) {
		if (ctx == null) return "";
		CategoryModel category = MyApplication.getComponent(ctx).getDatabaseManager().getCategory(categoryId);
		return (category == null) ? "" : category.getName();
	}
}
