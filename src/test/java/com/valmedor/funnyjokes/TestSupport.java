/*
 * Collects the helpers the Robolectric tests here share: start a JokeServer on the port and key
 * taken from AppConfig, drive the main looper until a condition holds, and launch the launcher
 * activity and wait until it has started its next activity. It also reads a stored joke from Realm
 * and fetches the app's preferences from the component. Tests call startServer before launch and
 * stop the server in teardown.
 */
package com.valmedor.funnyjokes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.ui.splash.SplashActivity;

import io.realm.Realm;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import jokeserver.JokeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test steps: the jokes server stand-in on the port AppConfig.BASE_URL names, a main
 * looper pump, and the launcher start followed through the splash sync.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static JokeServer startServer() throws IOException {
        // The port comes from BASE_URL so that requests the app builds from that URL reach this
        // server.
        JokeServer server = new JokeServer(URI.create(AppConfig.BASE_URL).getPort(), AppConfig.API_KEY);
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds; false when ten seconds pass first. */
    public static boolean pumpUntil(BooleanSupplier condition) {
        // The limit is ten seconds of wall-clock time. The deadline is checked only after the
        // condition fails, so a condition that is already true returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // idle runs every task already due on the main looper. The 20 ms sleep gives work on
            // other threads time to post its results before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller's thread still sees it, then reports
                // failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A final idle runs tasks posted as the condition became true, so the caller sees a
        // settled UI.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Launches the launcher activity as a phone does and returns it once it started another. */
    public static ActivityController<SplashActivity> launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a home screen sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // The result of pumpUntil is ignored, so after ten seconds the splash controller is
        // returned whether or not anything was started.
        pumpUntil(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        return splash;
    }

    /** A detached copy of the stored joke. */
    public static JokeModel stored(int id) {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm gives an unmanaged copy, which stays readable after the realm is closed on
        // the next line.
        JokeModel joke = realm.copyFromRealm(Collections.singletonList(realm.where(JokeModel.class).equalTo("id", id).findFirst())).get(0);
        realm.close();
        return joke;
    }

    public static AppPreferences prefs() {
        // The component's manager is cast to AppPreferences, the type the tests need for its
        // setters.
        return (AppPreferences) MyApplication.getComponent(RuntimeEnvironment.getApplication()).getManager();
    }
}
