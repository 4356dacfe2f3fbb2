/*
 * Static helpers that return intents for the caller to start. Neither helper starts anything
 * itself, and share does not use its context.
 */
package app.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents of the share and feedback actions.
 */
public class IntentUtils {

    /**
     * A chooser for sending the text, with the subject as the chooser title.
     */
    public static Intent share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return Intent.createChooser(intent, subject);
    }

    /**
     * A mail to write feedback on the app, with the app's name as the subject.
     */
    public static Intent sendFeedback(Context context) {
        // ACTION_SENDTO with a bare mailto URI limits the choice to mail apps and leaves the
        // recipient for the user to fill in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        return intent;
    }
}
