/*
 * Checked exception carrying the message for a hit that cannot be sent.
 */
package app.core.tracking;

public class TrackingException extends Exception {
    public TrackingException(String message) {
        super(message);
    }
}
