/*
 * Turns each screen the app shows and each user action into an analytics hit and hands it to the
 * app's TrackerDispatcher. Screen methods send a ScreenHit that carries only a name. Action
 * methods send an EventHit with a fixed category and an action label, and some labels are built
 * from the arguments. The class holds no state: every call looks up the dispatcher again through
 * getTracker, so any code with a Context can call these methods. Each method returns whether a hit
 * was handed over, and it returns false only when no dispatcher was found.
 */
package com.valmedor.funnyjokes.analytics;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.tracking.TrackerDispatcher;
import app.core.tracking.event.EventHit;
import app.core.tracking.event.ScreenHit;

import com.valmedor.funnyjokes.MyApplication;

public final class AnalyticsTracker {

    /**
     * Screen names go through sendScreenView. Actions go through sendActionEvent with a category
     * and an action label.
     */
    public static boolean trackCategories(Context context) {
        return sendScreenView(context, "Categories");
    }

    public static boolean trackFresh(Context context) {
        return sendScreenView(context, "Fresh");
    }

    public static boolean trackTop(Context context) {
        return sendScreenView(context, "Top");
    }

    public static boolean trackFavorite(Context context) {
        return sendScreenView(context, "Favorite");
    }

    public static boolean trackRandom(Context context) {
        return sendScreenView(context, "Random");
    }

    public static boolean trackSearch(Context context) {
        return sendScreenView(context, "Search");
    }

    public static boolean trackJoke(Context context) {
        return sendScreenView(context, "Joke");
    }

    public static boolean trackVoteUp(Context context) {
        return sendActionEvent(context, "Joke", "Vote up");
    }

    public static boolean trackVoteDown(Context context) {
        return sendActionEvent(context, "Joke", "Vote down");
    }

    public static boolean trackFavoriteAdded(Context context) {
        return sendActionEvent(context, "Joke", "Favorite added");
    }

    public static boolean trackFavoriteRemoved(Context context) {
        return sendActionEvent(context, "Joke", "Favorite removed");
    }

    public static boolean trackJokeShare(Context context) {
        return sendActionEvent(context, "Joke", "Share");
    }

    public static boolean trackViewPager(Context context) {
        return sendActionEvent(context, "Joke", "ViewPager");
    }

    public static boolean trackJokeClick(Context context) {
        return sendActionEvent(context, "Joke", "Click");
    }

    public static boolean trackJokeListItem(Context context, int position) {
        // The position becomes the whole action label, so item 7 is logged as category JokeList
        // with action "7".
        return sendActionEvent(context, "JokeList", "" + position);
    }

    public static boolean trackJokeListEnd(Context context, int lastPosition) {
        // The prefix keeps this label apart from the plain positions above: a list that ends at 42
        // logs the action "End: 42".
        return sendActionEvent(context, "JokeList", "End: " + lastPosition);
    }

    public static boolean trackUpdateShow(Context context) {
        return sendActionEvent(context, "Update", "Show");
    }

    public static boolean trackUpdateUpdate(Context context) {
        return sendActionEvent(context, "Update", "Update");
    }

    public static boolean trackRateShow(Context context) {
        return sendActionEvent(context, "Rate", "Show");
    }

    public static boolean trackRateNotShow(Context context) {
        return sendActionEvent(context, "Rate", "Not show");
    }

    public static boolean trackSearchQuery(Context context, String query) {
        // The raw query text is the action label, so each distinct query counts as its own action.
        return sendActionEvent(context, "Search", query);
    }

    @SuppressLint("DefaultLocale")
    public static boolean trackRating(Context context, float rating) {
        // Formats with the default locale, as the lint suppression allows: 4.5 gives "4.50", or
        // "4,50" in a locale that uses a decimal comma.
        return sendActionEvent(context, "Rate", String.format("%.2f", rating));
    }

    public static boolean trackRateRate(Context context) {
        return sendActionEvent(context, "Rate", "Rate");
    }

    public static boolean trackRateAuto(Context context) {
        return sendActionEvent(context, "Rate", "Rate auto");
    }

    public static boolean trackRateLater(Context context) {
        return sendActionEvent(context, "Rate", "Later");
    }

    public static boolean trackRateNever(Context context) {
        return sendActionEvent(context, "Rate", "Never");
    }

    public static boolean trackRateDismiss(Context context) {
        return sendActionEvent(context, "Rate", "Dismiss");
    }

    public static boolean trackMenuShare(Context context) {
        return sendActionEvent(context, "Menu", "Share");
    }

    public static boolean trackMenuShareJoke(Context context) {
        return sendActionEvent(context, "Menu", "Share joke");
    }

    public static boolean trackMenuMoreApps(Context context) {
        return sendActionEvent(context, "Menu", "More apps");
    }

    public static boolean trackMenuRate(Context context) {
        return sendActionEvent(context, "Menu", "Rate");
    }

    public static boolean trackMenuPrivacy(Context context) {
        return sendActionEvent(context, "Menu", "Privacy policy");
    }

    public static boolean trackCategory(Context context, String category) {
        return sendActionEvent(context, "Category", category);
    }

    /**
     * Returns true once a ScreenHit with this name is handed to the dispatcher. Returns false, and
     * sends nothing, when getTracker finds no dispatcher.
     */
    private static boolean sendScreenView(Context context, String name) {
        TrackerDispatcher tracker = getTracker(context);
        if (tracker != null) {
            tracker.trackScreenView(new ScreenHit.Builder().setName(name).build());
            return true;
        }

        return false;
    }

    /**
     * Same contract as sendScreenView, but builds an EventHit from the category and action pair.
     */
    private static boolean sendActionEvent(Context context, String category, String action) {
        TrackerDispatcher tracker = getTracker(context);
        if (tracker != null) {
            tracker.trackEvent(new EventHit.Builder()
                    .setCategory(category)
                    .setAction(action)
                    .build());

            return true;
        }

        return false;
    }

    private static TrackerDispatcher getTracker(Context context) {
        // A null context gives null without any lookup, so every public method returns false
        // instead of throwing. Otherwise the dispatcher comes from the application component on
        // each call.
        return (context != null) ? MyApplication.getComponent(context).getTrackerDispatcher() : null;
    }
}
