/*
 * Calls the presenter and view state make on the joke list view: full reloads, first-page display,
 * appending later pages (null marks the end), error display, and in-place updates for favorite and
 * vote events.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeTextItem;

import java.util.List;

interface JokeView extends com.hannesdorfmann.mosby3.mvp.MvpView {
    void reloadJokes(Screen screen, CategoryModel cat, boolean fromPresenter);
    void showJokes(List<JokeItem> data, int jokeCount);
    void appendJokes(List<JokeItem> data);
    void showError(Throwable error);
    void refreshJokes();
    void onFavoriteChanged(com.valmedor.funnyjokes.item.JokeItem joke);
    void onVoteChanged(JokeTextItem textItem);
}
