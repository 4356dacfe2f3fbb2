/*
 * Persists app settings and user activity counters in the shared preference store and decides when
 * to ask for an app rating. Most accessors are typed wrappers over getPrefs() with fixed keys. The
 * record methods increment the vote and favorite counters that shouldAskForRate reads back. Rate
 * thresholds and the cancelable flag live only in fields of this instance and are never written to
 * storage.
 */
package com.valmedor.funnyjokes.data.repository;

import android.content.Context;

import app.core.storage.manager.DefaultAppManager;

import com.valmedor.funnyjokes.data.model.CategoryModel;

public class AppPreferences extends DefaultAppManager {

    /**
     * All keys share the ApplicationManager. prefix, so renaming one leaves the value already
     * stored under the old key unread.
     */
    private static final String KEY_BANNER_REFRESH_INTERVAL = "ApplicationManager.KEY_BANNER_REFRESH_INTERVAL";
    private static final String KEY_SHOW_EXIT_AD = "ApplicationManager.KEY_SHOW_EXIT_AD";
    private static final String KEY_SHOW_APP_UPDATE_DIALOG = "ApplicationManager.KEY_SHOW_APP_UPDATE_DIALOG";
    private static final String KEY_UPDATE_DIALOG_STATE = "ApplicationManager.KEY_UPDATE_DIALOG_STATE";
    private static final String KEY_IS_APP_UPDATED = "ApplicationManager.KEY_IS_APP_UPDATED";
    private static final String KEY_LAST_UPDATE_TIMESTAMP = "ApplicationManager.KEY_LAST_UPDATE_TIMESTAMP";
    private static final String KEY_JOKE_LIST_LAST_JOKE_ID = "ApplicationManager.KEY_JOKE_LIST_LAST_JOKE_ID";
    private static final String KEY_APP_ASK_FOR_RATE = "ApplicationManager.KEY_APP_ASK_FOR_RATE";
    private static final String KEY_JOKE_FAVORITE_COUNT = "ApplicationManager.KEY_JOKE_FAVORITE_COUNT";
    private static final String KEY_JOKE_VOTE_UP_COUNT = "ApplicationManager.KEY_JOKE_VOTE_UP_COUNT";
    private static final String KEY_JOKE_VOTE_DOWN_COUNT = "ApplicationManager.KEY_JOKE_VOTE_DOWN_COUNT";
    private static final String KEY_APP_RATE_STATE = "ApplicationManager.KEY_APP_RATE_STATE";
    private static final String KEY_JOKE_LAST_VOTE = "ApplicationManager.KEY_JOKE_LAST_VOTE";

    /**
     * Thresholds default to 3 favorites, 3 up-votes and a ratio of 0, which turns the ratio test
     * off; each new instance starts again from these values.
     */
    private int favoriteThreshold = 3;
    private int upVoteThreshold = 3;
    private float ratioThreshold = 0f;
    private boolean rateDialogCancelable = false;

    public AppPreferences(Context context, app.core.storage.AppPreferences prefs) {
        super(context, prefs);
    }

    public void setBannerRefreshInterval(int seconds) {
        getPrefs().putInt(KEY_BANNER_REFRESH_INTERVAL, seconds);
    }

    public int getBannerRefreshInterval() {
        // Zero is returned when no interval has been stored.
        return getPrefs().getInt(KEY_BANNER_REFRESH_INTERVAL, 0);
    }

    public void setExitAdEnabled(boolean isEnabled) {
        getPrefs().putBoolean(KEY_SHOW_EXIT_AD, isEnabled);
    }

    public boolean isExitAdEnabled() {
        // The exit ad, update dialog and app-updated flags all read as true when unset.
        return getPrefs().getBoolean(KEY_SHOW_EXIT_AD, true);
    }

    public void setAppUpdateDialogEnabled(boolean isEnabled) {
        getPrefs().putBoolean(KEY_SHOW_APP_UPDATE_DIALOG, isEnabled);
    }

    public boolean isAppUpdateDialogEnabled() {
        return getPrefs().getBoolean(KEY_SHOW_APP_UPDATE_DIALOG, true);
    }

    public int getUpdateDialogState() {
        return getPrefs().getInt(KEY_UPDATE_DIALOG_STATE, 0);
    }

    public void setAppUpdated(boolean appUpdated) {
        getPrefs().putBoolean(KEY_IS_APP_UPDATED, appUpdated);
    }

    public boolean isAppUpdated() {
        return getPrefs().getBoolean(KEY_IS_APP_UPDATED, true);
    }

    public void setLastUpdateTimestamp(long timestamp) {
        getPrefs().putLong(KEY_LAST_UPDATE_TIMESTAMP, timestamp);
    }

    public long getLastUpdateTimestamp() {
        // A fixed timestamp is returned until one has been stored.
        return getPrefs().getLong(KEY_LAST_UPDATE_TIMESTAMP, 1514110978L);
    }

    public void setLastJokeId(CategoryModel category, int id) {
        // Each category gets its own key: a category with id 7 uses the base key plus "-7"; a null
        // category uses "-0", the same key as a category whose id is 0.
        getPrefs().putInt(KEY_JOKE_LIST_LAST_JOKE_ID + '-' + ((category != null) ? category.realmGet$id() : "0"), id);
    }

    public int getLastJokeId(CategoryModel category) {
        return getPrefs().getInt(KEY_JOKE_LIST_LAST_JOKE_ID + '-' + ((category != null) ? category.realmGet$id() : "0"), 0);
    }

    public boolean isAppRateAsked() {
        return getPrefs().getBoolean(KEY_APP_ASK_FOR_RATE, true);
    }

    public boolean shouldAskForRate() {
        int upVotes = getPrefs().getInt(KEY_JOKE_VOTE_UP_COUNT, 0);
        int downVotes = getPrefs().getInt(KEY_JOKE_VOTE_DOWN_COUNT, 0);
        int favorites = getPrefs().getInt(KEY_JOKE_FAVORITE_COUNT, 0);
        int rateState = getPrefs().getInt(KEY_APP_RATE_STATE, 0);
        getAppRuns();
        int votes = upVotes + downVotes;
        // Ratio is up-votes over all votes and is 0 when there are no votes, avoiding a division
        // by zero; 3 up and 1 down give 0.75.
        float ratio = votes >= 1 ? (float) upVotes / votes : 0f;

        // Rate states 1 and 2 always suppress the prompt; otherwise any one threshold is enough.
        // With defaults, 2 favorites and 3 up-votes give true, while 2 favorites, 2 up-votes and 0
        // down-votes give false because the ratio test is off at 0.
        return (rateState != 2 && rateState != 1) && (
                favorites >= favoriteThreshold ||
                        upVotes >= upVoteThreshold ||
                        (ratioThreshold > 0f && ratio >= ratioThreshold));
    }

    public void setRateState(int rateState) {
        getPrefs().putInt(KEY_APP_RATE_STATE, rateState);
    }

    public void setFavoriteThreshold(int favoriteCount) {
        favoriteThreshold = favoriteCount;
    }

    public void setUpVoteThreshold(int upVoteCount) {
        upVoteThreshold = upVoteCount;
    }

    public void setRatioThreshold(float threshold) {
        ratioThreshold = threshold;
    }

    public void setRateDialogCancelable(boolean rateDialogCancelable) {
        this.rateDialogCancelable = rateDialogCancelable;
    }

    public boolean isRateDialogCancelable() {
        return rateDialogCancelable;
    }

    /**
     * Stores 1 as the last vote, then increments and returns the stored up-vote total, so the
     * first call returns 1.
     */
    public int recordUpVote() {
        getPrefs().putInt(KEY_JOKE_LAST_VOTE, 1);

        int upVotes = getPrefs().getInt(KEY_JOKE_VOTE_UP_COUNT, 0) + 1;
        getPrefs().putInt(KEY_JOKE_VOTE_UP_COUNT, upVotes);
        return upVotes;
    }

    /**
     * Mirrors recordUpVote, with -1 as the last vote and the down-vote counter.
     */
    public int recordDownVote() {
        getPrefs().putInt(KEY_JOKE_LAST_VOTE, -1);

        int downVotes = getPrefs().getInt(KEY_JOKE_VOTE_DOWN_COUNT, 0) + 1;
        getPrefs().putInt(KEY_JOKE_VOTE_DOWN_COUNT, downVotes);
        return downVotes;
    }

    /**
     * Increments the favorite counter read by shouldAskForRate and returns the new total; the
     * last-vote key is left untouched.
     */
    public int recordFavorite() {
        int favorites = getPrefs().getInt(KEY_JOKE_FAVORITE_COUNT, 0) + 1;
        getPrefs().putInt(KEY_JOKE_FAVORITE_COUNT, favorites);
        return favorites;
    }
}
