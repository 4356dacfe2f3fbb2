/*
 * Application base that builds the shared component in onCreate: preInit runs first, then
 * createComponent, setDebug and initWithApp, and a static flag reports when that sequence has
 * finished.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import app.core.base.BaseComponent;

public abstract class CoreApplication<DI extends BaseComponent> extends Application
{
    private static boolean initialized = false;

    protected DI component;

    @Override
    public void onCreate() {
        super.onCreate();

        preInit();

        initialized = false;
        component = createComponent();
        component.setDebug(isDebuggable());
        component.initWithApp(this);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public abstract boolean isDebuggable();

    public abstract void preInit();

    public abstract DI createComponent();

    /**
     * Casts the application context, so this only works when the app's Application class extends
     * this one.
     */
    public static BaseComponent getComponent(Context context) {
        return ((CoreApplication) context.getApplicationContext()).component;
    }
}
