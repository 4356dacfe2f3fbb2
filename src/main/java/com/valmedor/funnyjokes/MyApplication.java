/*
 * Sets up the app process. onCreate uses the inherited component, of the type that createComponent
 * returns, right after super.onCreate. It then installs leak watching, attaches the Firebase and
 * Google Analytics backends to the tracker dispatcher, and records a run. Any context reaches the
 * component through getComponent and the leak watcher through getRefWatcher.
 */
package com.valmedor.funnyjokes;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.core.CoreApplication;
import app.core.tracking.TrackerDispatcher;
import app.core.tracking.backend.FirebaseBackend;
import app.core.tracking.backend.GoogleAnalyticsBackend;
import app.core.view.ComponentBase;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.valmedor.funnyjokes.component.AppComponent;

import timber.log.Timber;

/**
 * The application: builds the {@link AppComponent}, adds the tracker backends and counts app runs.
 */
public class MyApplication extends ComponentBase<AppComponent> {

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored so that getRefWatcher can hand it to any context in this app.
        refWatcher = LeakCanary.install(this);

        TrackerDispatcher dispatcher = component.getTrackerDispatcher();
        dispatcher.addBackend(new FirebaseBackend(this));
        dispatcher.addBackend(new GoogleAnalyticsBackend(this, R.xml.global_tracker));

        // Counted once setup is done, so the install and run hits reach the backends above.
        component.getManager().incrementAppRuns();
    }

    @Override
    public boolean isDebuggable() {
        // Read from the installed package's flags, so it follows how the app was built rather than
        // a constant.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void preInit() {
        // The tree list is static, so a second application in the same process plants none.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    @Override
    public AppComponent createComponent() {
        return new AppComponent(this);
    }

    public static AppComponent getComponent(Context context) {
        return (AppComponent) CoreApplication.getComponent(context);
    }

    /**
     * Returns null for a null context.
     */
    public static RefWatcher getRefWatcher(Context context) {
        // Goes through the application context, so an activity or service context works as well.
        // That context must belong to this application for the cast to succeed.
        return context == null ? null : ((MyApplication) context.getApplicationContext()).refWatcher;
    }
}
