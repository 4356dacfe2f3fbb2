/*
 * Calls the joke presenter queues for its view: the whole list, one joke with its index and count
 * (a null joke and -1 when the list is empty), favorite and vote changes, and errors.
 */
package com.valmedor.funnyjokes.ui.joke;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeItem;
import com.valmedor.funnyjokes.item.JokeTextItem;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.realm.RealmResults;

interface JokeView extends MvpView {

    void showJokes(RealmResults<JokeModel> jokes);

    void showJoke(Screen item, CategoryModel category, JokeModel joke, int jokeIndex, int jokeCount);

    void onFavoriteChanged(JokeItem item);

    void onVoteChanged(JokeTextItem item);

    void showError(Throwable error);
}
