/*
 * Stores the arguments of one showJoke call so the view state can replay them later. setArgs must
 * run before apply; otherwise apply passes a null screen, category and joke with index and count
 * 0.
 */
package com.valmedor.funnyjokes.ui.joke;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

class ShowJokeAction implements ViewState<JokeView> {
    private Screen screen;
    private JokeModel joke;
    private CategoryModel category;
    private int index = 0;
    private int count = 0;

    void setArgs(Screen screen, CategoryModel category, JokeModel joke, int index, int count) {
        this.screen = screen;
        this.category = category;
        this.joke = joke;
        this.index = index;
        this.count = count;
    }

    @Override
    public void apply(JokeView view, boolean retained) {
        view.showJoke(screen, category, joke, index, count);
    }
}
