/*
 * Keeps the screen, category, first page of jokes and total count so Mosby can replay them to a
 * recreated view. When a page was saved, apply shows it without a query; otherwise it asks the
 * view to reload through the presenter.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.screen.Screen;

import java.util.List;

class JokeViewState implements com.hannesdorfmann.mosby3.mvp.viewstate.ViewState<JokeView> {
	private Screen screen;
	private CategoryModel category;
	private List<JokeItem> jokes;
	private int jokeCount;

	void setScreenAndCategory(Screen screen, CategoryModel cat) {
		this.screen = screen;
		this.category = cat;
	}

	void setJokes(List<JokeItem> jokes, int jokeCount) {
		this.jokes = jokes;
		this.jokeCount = jokeCount;
	}

	@Override
	public void apply(JokeView view, boolean fragmentRestored) {
		if (jokes != null) {
			view.reloadJokes(screen, category, false);
			view.showJokes(jokes, jokeCount);
		}
		else {
			view.reloadJokes(screen, category, true);
		}
	}
}
