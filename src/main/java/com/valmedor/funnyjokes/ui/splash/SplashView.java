/*
 * Callbacks that SplashPresenter drives on the splash screen: report loaded data, show loading or
 * an error, retry the load, or open the main screen.
 */
package com.valmedor.funnyjokes.ui.splash;

import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

interface SplashView extends MvpView {
    void onDataLoaded(long timestamp, List<CategoryModel> categories, List<JokeModel> jokes, List<RatingModel> ratings);
    void showError(Throwable error);
    void retry();
    void openMain();
    void showLoading();
}
