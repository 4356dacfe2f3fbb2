/*
 * Adds chained setters for the custom favorite button, vote button and formatted text to the
 * library's view holder, so a joke row binds in one call chain.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import android.content.Context;
import android.view.View;

import app.core.ui.view.TextView;

import com.valmedor.funnyjokes.view.FavoriteButton;
import com.valmedor.funnyjokes.view.VoteButton;
import com.chad.library.adapter.base.BaseViewHolder;

class JokeViewHolder extends BaseViewHolder {
	JokeViewHolder(View view) {
		super(view);
	}

	JokeViewHolder setFavorite(int viewId, boolean isFavorite) {
		((FavoriteButton)getView(viewId)).setFavorite(isFavorite);
		return this;
	}

	JokeViewHolder setVoted(int viewId, boolean isVoted) {
		((VoteButton)getView(viewId)).setVoted(isVoted);
		return this;
	}

	/**
	 * Formats a string resource with the given arguments, such as the rating and the vote total.
	 * The view is cast to the app's TextView, so the id must point to one.
	 */
	JokeViewHolder setTextRes(int viewId, int stringId, Object... args) {
		((TextView)getView(viewId)).setText(formatString(stringId, args));
		return this;
	}

	private String formatString(int stringId, Object... args) {
		Context ctx = itemView.getContext();
		// Falls back to an empty string when no context is available.
		return (ctx == null) ? "" : ctx.getResources().getString(stringId, args);
	}
}
