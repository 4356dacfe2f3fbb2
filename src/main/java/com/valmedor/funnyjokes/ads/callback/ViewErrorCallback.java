package com.valmedor.funnyjokes.ads.callback;

import android.view.View;

/**
 * Receives click and error events of a {@link View}.
 */
public interface ViewErrorCallback {

    /**
     * Called when the {@link View} has been clicked.
     */
    void onClick(View view);

    /**
     * Called when an error occurs.
     */
    void onError(Throwable throwable);

}
