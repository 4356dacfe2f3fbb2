/*
 * Startup screen that loads remote configuration and joke data before opening the main screen. It
 * hands the work to SplashPresenter and records progress in a SplashLoadTracker that serves as its
 * view state. A fresh launch with no earlier view state calls retry, which starts loadConfig.
 * Loaded data is recorded and then passed to syncLocalData, and the presenter calls back
 * showLoading, showError or openMain.
 */
package com.valmedor.funnyjokes.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.ui.view.TextView;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;
import com.valmedor.funnyjokes.ui.adapter.BaseMvpActivity;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import java.util.List;

public class SplashActivity extends BaseMvpActivity implements SplashView {
    @BindView(R.id.txtLoading)
    TextView txtLoading;
    @BindView(R.id.btnTryAgain)
    TextView btnTryAgain;

    @Override
    public ViewState createViewState() {
        return createLoadTracker();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.splash_activity);
        // The retry button reruns the whole load, starting again from loadConfig.
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
    }

    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    public SplashLoadTracker createLoadTracker() {
        return new SplashLoadTracker();
    }

    /**
     * Called when no earlier view state exists, so loading starts automatically only on a fresh
     * launch.
     */
    @Override
    public void onNewViewStateInstance() {
        retry();
    }

    @Override
    public void retry() {
        ((SplashPresenter) presenter).loadConfig(this);
    }

    @Override
    public void onDataLoaded(final long timestamp, final List<CategoryModel> categories, final List<JokeModel> jokes, final List<RatingModel> ratings) {
        ((SplashLoadTracker) viewState).dataLoaded(timestamp, categories, jokes, ratings);
        ((SplashPresenter) presenter).syncLocalData(this, timestamp, categories, jokes, ratings);
    }

    @Override
    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        ((SplashLoadTracker) viewState).stop();
    }

    @Override
    public void showLoading() {
        ((SplashLoadTracker) viewState).start();
        txtLoading.setText(getString(R.string.loading_data));
        // Hides the retry button while a load is running.
        btnTryAgain.setVisibility(View.GONE);
    }

    @Override
    public void showError(final Throwable error) {
        ((SplashLoadTracker) viewState).error(error);
        // A null error, as sent when the context is missing, or one without a message falls back
        // to the generic message. The button stays visible so the user can retry.
        txtLoading.setText(error != null && error.getMessage() != null ? error.getMessage() : getString(R.string.error_an_error_occured));
        btnTryAgain.setVisibility(View.VISIBLE);
    }
}
