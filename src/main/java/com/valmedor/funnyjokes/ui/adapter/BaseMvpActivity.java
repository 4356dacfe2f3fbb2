/*
 * An MVP activity base that reports onResume, onPause, onStop and onDestroy to the activity
 * lifecycle listener from the app component, so subclasses need not forward these calls
 * themselves.
 */
package com.valmedor.funnyjokes.ui.adapter;

import app.core.view.BindingActivity;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.component.AppComponent;

/**
 * V, P and VS pass straight through to BindingActivity; this class adds only the lifecycle
 * forwarding.
 */
public abstract class BaseMvpActivity<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>, VS extends com.hannesdorfmann.mosby3.mvp.viewstate.ViewState<V>> extends BindingActivity<V, P, VS> {

    @Override
    public void onResume() {
        super.onResume();
        // Same order as BaseActivity: the hook runs after super on resume and before super when
        // tearing down.
        getAppComponent().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        getAppComponent().getActivityLifecycle().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getAppComponent().getActivityLifecycle().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getAppComponent().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    public final AppComponent getAppComponent() {
        // Resolved from the application on every call.
        return MyApplication.getComponent(this);
    }
}
