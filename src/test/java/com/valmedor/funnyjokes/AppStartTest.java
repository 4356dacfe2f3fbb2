/*
 * Runs the app's launch end to end under Robolectric, against a local JokeServer from TestSupport.
 * After SplashActivity launches, it checks that MainActivity was started next and that Realm holds
 * as many categories as jokes.json lists under cats. It also checks that a device id is stored and
 * that exactly one run was counted. The server is stopped in finally, so a failed assertion does
 * not leave it running.
 */
package com.valmedor.funnyjokes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import app.core.storage.manager.AppManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.ui.main.MainActivity;
import com.valmedor.funnyjokes.ui.splash.SplashActivity;

import io.realm.Realm;

import jokeserver.JokeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher start counts one run, hands out a device id, syncs the server's categories and opens MainActivity. */
    @Test
    public void launchSyncsTheStoreAndOpensMain() throws Exception {
        JokeServer server = TestSupport.startServer();
        try {
            ActivityController<SplashActivity> splash = TestSupport.launch();
            assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
            // Reads the expected count from the JokeServer's own resource, so the check follows
            // any edit to that file.
            int cats = new ObjectMapper().readTree(JokeServer.class.getResourceAsStream("/jokeserver/jokes.json")).path("cats").size();
            Realm realm = Realm.getDefaultInstance();
            try {
                assertEquals(cats, realm.where(CategoryModel.class).findAll().size());
            } finally {
                // Closes this thread's Realm instance even when the count check fails.
                realm.close();
            }
            AppManager manager = MyApplication.getComponent(RuntimeEnvironment.getApplication()).getManager();
            assertNotNull(manager.getDeviceManager().getStoredDeviceId());
            // An increment returning 2 shows the launch counted exactly one run; note it also
            // changes the stored count.
            assertEquals(2, manager.incrementAppRuns());
            splash.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
