/*
 * Exercises the storage managers against Robolectric shared preferences and the app's tracker. The
 * first test follows a device id from absent to generated, persisted, forced anew and sent to
 * listeners, then a user id read from prefs. The second counts app runs through the AppManager
 * from CoreApplication's component. It records the tracker calls those runs make through a proxy
 * backend.
 */
package app.core.storage.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import app.core.CoreApplication;
import app.core.storage.AppPreferences;
import app.core.tracking.backend.TrackerBackend;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    /** The device id is made once and kept in prefs across instances, replaced on force; listeners get device and user ids. */
    @Test
    public void deviceAndUserIds() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the package-named prefs so that no id or run count from an earlier test is seen.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        List<String> events = new ArrayList<>();
        DefaultAppManager manager = new DefaultAppManager(app, new AppPreferences(app));
        DeviceManager devices = manager.getDeviceManager();
        assertNull(devices.getStoredDeviceId());
        // While no id is stored, registering fires nothing; events stays empty.
        manager.addDeviceListener((m, id) -> events.add("device " + id), true);
        manager.addUserListener((m, id) -> events.add("user " + id), true);
        assertEquals(0, events.size());

        // The first getDeviceId creates a UUID string and stores it, so a new manager over the
        // same prefs reads the same value.
        String id = devices.getDeviceId();
        UUID.fromString(id);
        assertEquals(id, devices.getStoredDeviceId());
        assertEquals(id, new DefaultDeviceManager(app, new AppPreferences(app)).getDeviceId());
        // Forcing replaces the stored id, and later instances read the new one.
        String fresh = devices.refreshDeviceId(true);
        assertNotEquals(id, fresh);
        assertEquals(fresh, new DefaultDeviceManager(app, new AppPreferences(app)).getDeviceId());
        // Only the device listener fires while no user id has been stored.
        manager.notifyListeners(app, false);
        assertEquals(Arrays.asList("device " + fresh), events);

        AppPreferences prefs = new AppPreferences(app);
        // Writes the user id under the exact key the user manager reads, so DefaultUserManager
        // returns it.
        prefs.putString("AbstractUserManager.KEY_USER_ID", "u1");
        assertEquals("u1", new DefaultUserManager(app, prefs).getUserId());
        DefaultAppManager second = new DefaultAppManager(app, prefs);
        events.clear();
        second.addUserListener((m, userId) -> events.add("user " + userId), true);
        second.addDeviceListener((m, deviceId) -> events.add("device " + deviceId), true);
        second.notifyListeners(app, false);
        // With both ids stored, each listener added with true fires at once, user then device in
        // the order added. notifyListeners then calls device before user.
        assertEquals(Arrays.asList("user u1", "device " + fresh, "device " + fresh, "user u1"), events);
    }

    /** Each start counts a run and tracks it; the first run also tracks the install. */
    @Test
    public void incrementAppRuns() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> hits = new ArrayList<>();
        // A dynamic proxy implements TrackerBackend and records only trackInstall and runApp, each
        // with its first argument if any. Every method returns null.
        CoreApplication.getComponent(app).getTrackerDispatcher().addBackend((TrackerBackend) Proxy.newProxyInstance(
                TrackerBackend.class.getClassLoader(), new Class<?>[] {TrackerBackend.class}, (proxy, method, args) -> {
                    if (method.getName().equals("trackInstall") || method.getName().equals("runApp")) {
                        hits.add(method.getName() + (args == null ? "" : " " + args[0]));
                    }
                    return null;
                }));
        AppManager manager = CoreApplication.getComponent(app).getManager();
        // Starting the application has already counted one run, so the count starts at 1 and the
        // increment tracks only runApp 2.
        assertEquals(1, manager.getAppRuns());
        assertEquals(2, manager.incrementAppRuns());
        assertEquals(2, manager.getAppRuns());
        assertEquals(Arrays.asList("runApp 2"), hits);
        // Clearing prefs erases the run count, so the next increment is a first run again and
        // tracks the install before the run.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        hits.clear();
        assertEquals(1, manager.incrementAppRuns());
        assertEquals(Arrays.asList("trackInstall", "runApp 1"), hits);
    }
}
