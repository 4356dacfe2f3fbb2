/*
 * Check that every tracked hit passes before TrackerDispatcher sends it.
 */
package app.core.tracking.event;

import app.core.tracking.TrackingException;

public interface Hit {
    boolean validate() throws TrackingException;
}
