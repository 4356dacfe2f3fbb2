/*
 * Listener interfaces BaseComponent dispatches to; an object may implement any mix of them.
 */
package app.core.base;

public interface Callbacks
{
    interface DebugListener extends Callbacks {
        void onDebugChanged(boolean debug);
    }

    interface DeviceIdListener extends Callbacks {
        void onDeviceId(String deviceId);
    }

    interface UserIdListener extends Callbacks {
        void onUserId(String userId);
    }
}
