/*
 * Application-wide component that creates and holds the API, database and ad managers. onReady
 * builds each manager after the base setup and registers it as a listener. The getters return
 * these fields, so they give null, or throw for getJokeService, before onReady has run.
 * createManager routes through createPreferences, making the manager an app-specific
 * AppPreferences.
 */
package com.valmedor.funnyjokes.component;

import android.content.Context;

import app.core.storage.manager.AppManager;
import app.core.view.ContextComponent;

import com.valmedor.funnyjokes.ads.AdManager;
import com.valmedor.funnyjokes.api.ApiManager;
import com.valmedor.funnyjokes.api.JokeService;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.data.repository.DatabaseManager;

public final class AppComponent extends ContextComponent {

    private ApiManager apiManager;
    private DatabaseManager databaseManager;
    private AdManager adManager;

    @Override
    protected AppManager createManager(Context context, app.core.storage.AppPreferences prefs) {
        // Delegates to createPreferences, so the manager is an AppPreferences, the type
        // RequestBuilder casts it to.
        return createPreferences(context, prefs);
    }

    public AppComponent(Context context) {
        super(context);
    }

    @Override
    public void onReady(Context context, boolean debug) {
        // Base setup runs first; the managers are then created in the order API, database, ads,
        // and each is registered right after construction.
        super.onReady(context, debug);

        apiManager = new ApiManager(context);
        registerListener(apiManager);

        databaseManager = new DatabaseManager(context);
        registerListener(databaseManager);

        adManager = new AdManager(context);
        registerListener(adManager);
    }

    protected AppPreferences createPreferences(Context context, app.core.storage.AppPreferences prefs) {
        return new AppPreferences(context, prefs);
    }

    public final JokeService getJokeService() {
        return apiManager.getJokeService();
    }

    public final DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public final AdManager getAdManager() {
        return adManager;
    }

    /**
     * Returns the same AdManager instance as getAdManager.
     */
    public final AdManager getActivityLifecycle() {
        return adManager;
    }
}
