package com.valmedor.funnyjokes.ads.callback;

import android.view.View;

/**
 * Receives load and error events of a {@link View}.
 */
public interface ViewErrorCallback {

    /**
     * Called when the {@link View} has loaded.
     */
    void onLoaded(View view);

    /**
     * Called when an error occurs.
     */
    void onError(Throwable throwable);

}
