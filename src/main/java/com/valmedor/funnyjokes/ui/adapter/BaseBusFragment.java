/*
 * Fragment base that, after its own destroy, hands itself to LeakCanary's RefWatcher so that it is
 * reported if it is not garbage-collected; nothing is watched when no watcher is returned.
 */
package com.valmedor.funnyjokes.ui.adapter;

import app.core.view.BindingFragment;

import com.valmedor.funnyjokes.MyApplication;

public abstract class BaseBusFragment<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>, VS extends com.hannesdorfmann.mosby3.mvp.viewstate.ViewState<V>> extends BindingFragment<V, P, VS> {

    @Override
    public void onDestroy() {
        super.onDestroy();

        com.squareup.leakcanary.RefWatcher refWatcher = MyApplication.getRefWatcher(getActivity());

        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }
}
