/*
 * Records one of three splash outcomes (loading, error or done) and replays it onto a SplashView
 * through apply. Callers move it with start, dataLoaded, error and stop. apply then shows the
 * error, opens Main or shows loading. The error is kept only in the error state, and every other
 * transition clears it.
 */
package com.valmedor.funnyjokes.ui.splash;

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;

import java.util.List;

/**
 * Remembers how far the splash load got, so that a re-created splash screen shows the same: still
 * loading (the presenter keeps the running request and sync), the error with Try again, or Main.
 */
class SplashLoadTracker implements ViewState<SplashView> {

    /**
     * These are the values of state; any value other than ERROR or DONE is shown as loading.
     */
    private static final int LOADING = 0;
    private static final int ERROR = 1;
    private static final int DONE = 2;

    private int state = LOADING;
    private Throwable error;

    void start() {
        state = LOADING;
        error = null;
    }

    /**
     * The data has arrived and is being stored; the screen still shows loading until Main opens.
     */
    void dataLoaded(long timestamp, List<CategoryModel> categories, List<JokeModel> jokes, List<RatingModel> ratings) {
        // The arguments are not kept. Arrival counts as still loading until stop is called.
        start();
    }

    void error(Throwable error) {
        state = ERROR;
        this.error = error;
    }

    void stop() {
        state = DONE;
        error = null;
    }

    @Override
    public void apply(SplashView view, boolean retained) {
        // retained is ignored, so a fresh and a retained view get the same call, chosen from the
        // stored state alone.
        if (state == ERROR) {
            view.showError(error);
        } else if (state == DONE) {
            view.openMain();
        } else {
            view.showLoading();
        }
    }
}
