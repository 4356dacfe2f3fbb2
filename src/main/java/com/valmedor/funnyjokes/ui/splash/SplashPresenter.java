/*
 * Loads remote data at startup and stores it on the device. loadConfig reads the last update
 * timestamp, asks the joke service for changes since then, and writes the returned configuration
 * into AppPreferences and the ad manager; if the request fails it writes fixed defaults instead.
 * On success the response reaches the view through onDataLoaded, and the view then calls
 * syncLocalData, which writes categories, jokes and ratings in one async Realm transaction and
 * saves the timestamp. Every step reaches the view only through a ViewAction passed to addAction.
 * Each way of ending opens the main screen when the local database has data, and shows an error
 * when it is empty.
 */
package com.valmedor.funnyjokes.ui.splash;

import android.content.Context;
import android.util.SparseArray;

import app.core.error.ApiException;
import app.core.error.callback.ApiCallback;
import app.core.view.ViewQueue;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.model.RatingModel;
import com.valmedor.funnyjokes.data.model.RemoteConfigModel;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.data.response.JokeListResponse;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SplashPresenter extends ViewQueue<SplashView> {
    void loadConfig(final Context context) {
        addAction(new ViewAction<SplashView>() {
            @Override
            public void apply(SplashView view) {
                // Without a context no component can be reached; showError(null) makes the view
                // show its generic message.
                if (context == null) {
                    view.showError(null);
                    return;
                }

                view.showLoading();

                // Example: a stored timestamp of 500 with an empty database is reset to 0 below,
                // so the whole data set is fetched rather than only the changes after 500.
                long lastUpdateTimestamp = ((AppPreferences) MyApplication.getComponent(context).getManager()).getLastUpdateTimestamp();
                if (lastUpdateTimestamp > 0 && MyApplication.getComponent(context).getDatabaseManager().isEmpty()) {
                    lastUpdateTimestamp = 0;
                }

                MyApplication.getComponent(context).getJokeService().fetchUpdates(context.getPackageName(), lastUpdateTimestamp).enqueue(new ApiCallback<JokeListResponse>() {
                    @Override
                    public void onSuccess(final JokeListResponse response) {
                        // The last argument of each numeric getter is its default: 0 for the
                        // banner refresh interval, 3 for the favourite and up-vote thresholds, 0.0
                        // for the up-vote ratio, and 600 for the interstitial interval.
                        final List<RemoteConfigModel> config = response.config;

                        final boolean showUpdateDialog = RemoteConfigModel.getBooleanValue(config, "showUpdateDialog");
                        final boolean showExitAd = RemoteConfigModel.getBooleanValue(config, "showExitAd");
                        final int bannerRefreshInterval = RemoteConfigModel.getIntValue(config, "bannerRefreshInterval", 0);
                        final String adBannerNetwork = RemoteConfigModel.getStringValue(config, "adNetworkBanner");
                        final String adInterstitialNetwork = RemoteConfigModel.getStringValue(config, "adNetworkInterstitial");
                        final String jokeBannerSize = RemoteConfigModel.getStringValue(config, "jokeBannerSize");
                        final int rateMinFavorites = RemoteConfigModel.getIntValue(config, "rateMinFavorites", 3);
                        final int rateMinVotesUp = RemoteConfigModel.getIntValue(config, "rateMinVotesUp", 3);
                        final float rateMinPercentOfUpVotes = RemoteConfigModel.getFloatValue(config, "rateMinPercentOfUpVotes", 0.0F);
                        final boolean showUpdateDialogAds = RemoteConfigModel.getBooleanValue(config, "showUpdateDialog");
                        final boolean isRateDialogCancelable = RemoteConfigModel.getBooleanValue(config, "isRateDialogCancelable");
                        final int interstitialInterval = RemoteConfigModel.getIntValue(config, "interstitialInterval", 600);

                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setBannerRefreshInterval(bannerRefreshInterval);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setAppUpdated(response.updated);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setExitAdEnabled(showExitAd);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setAppUpdateDialogEnabled(showUpdateDialog);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setFavoriteThreshold(rateMinFavorites);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setUpVoteThreshold(rateMinVotesUp);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setRatioThreshold(rateMinPercentOfUpVotes);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setRateDialogCancelable(isRateDialogCancelable);

                        // The settings are stored before onDataLoaded is queued below, so they are
                        // already in place by the time the main screen opens.
                        MyApplication.getComponent(context).getAdManager().setJokeBannerSize(jokeBannerSize);
                        MyApplication.getComponent(context).getAdManager().setBannerNetwork(adBannerNetwork);
                        MyApplication.getComponent(context).getAdManager().setInterstitialNetwork(adInterstitialNetwork);
                        MyApplication.getComponent(context).getAdManager().setShowUpdateDialog(showUpdateDialogAds);
                        MyApplication.getComponent(context).getAdManager().setInterstitialInterval(interstitialInterval);

                        // The response is handed over only after the settings are saved; the view
                        // then calls syncLocalData with these same lists and timestamp.
                        addAction(new ViewAction<SplashView>() {
                            @Override
                            public void apply(SplashView view) {
                                view.onDataLoaded(response.lastUpdateTimestamp, response.categories, response.jokes, response.ratings);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final ApiException error) {
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setBannerRefreshInterval(0);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setAppUpdated(true);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setExitAdEnabled(false);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setAppUpdateDialogEnabled(true);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setFavoriteThreshold(2);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setUpVoteThreshold(3);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setRatioThreshold(0.0F);
                        ((AppPreferences) MyApplication.getComponent(context).getManager()).setRateDialogCancelable(false);

                        MyApplication.getComponent(context).getAdManager().setJokeBannerSize("SMART_BANNER");
                        MyApplication.getComponent(context).getAdManager().setBannerNetwork("AD_MOB");
                        MyApplication.getComponent(context).getAdManager().setInterstitialNetwork("AD_MOB");
                        MyApplication.getComponent(context).getAdManager().setShowUpdateDialog(true);
                        MyApplication.getComponent(context).getAdManager().setInterstitialInterval(240);

                        addAction(new ViewAction<SplashView>() {
                            @Override
                            public void apply(SplashView view) {
                                // Data stored earlier is enough to continue, so the main screen
                                // opens; with nothing stored, the request's error message is shown
                                // and the retry button appears.
                                if (context != null && !MyApplication.getComponent(context).getDatabaseManager().isEmpty()) {
                                    view.openMain();
                                }
                                else {
                                    view.showError(new Exception(error.getErrorMessage()));
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    void syncLocalData(final Context context, final long timestamp, final List<CategoryModel> categories, final List<JokeModel> jokes, final List<RatingModel> ratings) {
        addAction(new ViewAction<SplashView>() {
            @Override
            public void apply(SplashView view) {
                // realm stays null if getDefaultInstance throws, which the finally block checks
                // before closing it.
                Realm realm = null;
                try {
                    view.showLoading();

                    realm = Realm.getDefaultInstance();
                    // All writes run in one transaction off the main thread; its success or error
                    // callback decides what the view does next.
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // The stored rows are overwritten below, so the user's own flags are remembered first and restored afterwards
                            if (categories != null && !categories.isEmpty()) {
                                // Collects the ids of categories marked as seen before the server
                                // rows replace them.
                                final RealmResults<CategoryModel> oldSawCategories = realm.where(CategoryModel.class).equalTo("saw", true).findAll();
                                final List<Integer> sawCategoryIds = new ArrayList<>();
                                for (CategoryModel oldSawCategory : oldSawCategories) {
                                    sawCategoryIds.add(oldSawCategory.realmGet$id());
                                }

                                realm.copyToRealmOrUpdate(categories);

                                final int count = sawCategoryIds.size();
                                // The query starts from the first saved id, so it is only built
                                // when at least one id was saved; get(0) on an empty list would
                                // throw.
                                if (count > 0) {
                                    // Example: saved ids 4 and 9 give saw == false AND (id == 4 OR
                                    // id == 9). Only rows that the update reset match, and each
                                    // one has saw set back to true.
                                    final RealmQuery<CategoryModel> query = realm.where(CategoryModel.class).equalTo("saw", false).beginGroup();
                                    query.equalTo("id", sawCategoryIds.get(0));

                                    for (int i = 1; i < count; i++) {
                                        query.or().equalTo("id", sawCategoryIds.get(i));
                                    }

                                    final RealmResults<CategoryModel> sawCategories = query.endGroup().findAll();
                                    for (CategoryModel sawCategory : sawCategories) {
                                        sawCategory.setSaw(true);
                                    }

                                    sawCategoryIds.clear();
                                }
                            }

                            // Down votes, up votes and favourites are each recorded by id before
                            // the update; favourites are kept together with the date they were
                            // added.
                            if (jokes != null && !jokes.isEmpty()) {
                                final RealmResults<JokeModel> oldDownVoted = realm.where(JokeModel.class).equalTo("vote", -1).findAll();
                                final List<Integer> downVotedJokeIds = new ArrayList<>();
                                for (JokeModel oldDownVote : oldDownVoted) {
                                    downVotedJokeIds.add(oldDownVote.realmGet$id());
                                }

                                final RealmResults<JokeModel> oldUpVoted = realm.where(JokeModel.class).equalTo("vote", 1).findAll();
                                final List<Integer> upVotedJokeIds = new ArrayList<>();
                                for (JokeModel oldUpVote : oldUpVoted) {
                                    upVotedJokeIds.add(oldUpVote.realmGet$id());
                                }

                                final RealmResults<JokeModel> oldFavorites = realm.where(JokeModel.class).equalTo("favorite", true).findAll();
                                final SparseArray<Date> favoriteJokeIds = new SparseArray<>();
                                for (JokeModel oldFavorite : oldFavorites) {
                                    favoriteJokeIds.put(oldFavorite.realmGet$id(), oldFavorite.realmGet$addedToFavoriteDate());
                                }

                                realm.copyToRealmOrUpdate(jokes);

                                int count = downVotedJokeIds.size();
                                if (count > 0) {
                                    // Matches rows among the saved ids whose vote is no longer -1
                                    // and sets them back to -1; the up-vote block below does the
                                    // same with 1.
                                    final RealmQuery<JokeModel> query = realm.where(JokeModel.class).notEqualTo("vote", -1).beginGroup();
                                    query.equalTo("id", downVotedJokeIds.get(0));

                                    for (int i = 1; i < count; i++) {
                                        query.or().equalTo("id", downVotedJokeIds.get(i));
                                    }

                                    final RealmResults<JokeModel> downVotes = query.endGroup().findAll();
                                    for (JokeModel downVote : downVotes) {
                                        downVote.setVote((byte) -1);
                                    }

                                    downVotedJokeIds.clear();
                                }

                                count = upVotedJokeIds.size();
                                if (count > 0) {
                                    final RealmQuery<JokeModel> query = realm.where(JokeModel.class).notEqualTo("vote", 1).beginGroup();
                                    query.equalTo("id", upVotedJokeIds.get(0));

                                    for (int i = 1; i < count; i++) {
                                        query.or().equalTo("id", upVotedJokeIds.get(i));
                                    }

                                    final RealmResults<JokeModel> upVotes = query.endGroup().findAll();
                                    for (JokeModel upVote : upVotes) {
                                        upVote.setVote((byte) 1);
                                    }

                                    upVotedJokeIds.clear();
                                }

                                count = favoriteJokeIds.size();
                                if (count > 0) {
                                    // Only favourites that the update cleared are found. A saved
                                    // favourite whose date was null is left as not favourite,
                                    // because get returns null for it.
                                    final RealmQuery<JokeModel> query = realm.where(JokeModel.class).equalTo("favorite", false).beginGroup();
                                    query.equalTo("id", favoriteJokeIds.keyAt(0));

                                    for (int i = 1; i < count; i++) {
                                        query.or().equalTo("id", favoriteJokeIds.keyAt(i));
                                    }

                                    final RealmResults<JokeModel> favorites = query.endGroup().findAll();
                                    for (JokeModel favorite : favorites) {
                                        final Date addedDate = favoriteJokeIds.get(favorite.realmGet$id(), null);
                                        if (addedDate != null) {
                                            favorite.setFavorite(true);
                                            favorite.setAddedToFavoriteDate(addedDate);
                                        }
                                    }

                                    favoriteJokeIds.clear();
                                }
                            }

                            // Ratings are written directly, with no restore step.
                            if (ratings != null && !ratings.isEmpty()) {
                                realm.copyToRealmOrUpdate(ratings);
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // The timestamp is saved only after the transaction succeeds, so after
                            // a failed write the next loadConfig asks again from the older
                            // timestamp.
                            if (context != null) {
                                ((AppPreferences) MyApplication.getComponent(context).getManager()).setLastUpdateTimestamp(timestamp);
                            }

                            addAction(new ViewAction<SplashView>() {
                                @Override
                                public void apply(SplashView view) {
                                    view.openMain();
                                }
                            });
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(final Throwable error) {
                            // Logs the failure through Timber before choosing between the main
                            // screen and the error.
                            timber.log.Timber.e(error);

                            addAction(new ViewAction<SplashView>() {
                                @Override
                                public void apply(SplashView view) {
                                    if (context != null && !MyApplication.getComponent(context).getDatabaseManager().isEmpty()) {
                                        view.openMain();
                                    }
                                    else {
                                        view.showError(error);
                                    }
                                }
                            });
                        }
                    });
                }
                catch (final Exception e) {
                    // Errors thrown while starting the transaction, such as when opening Realm,
                    // follow the same path as a failed transaction: open the main screen if data
                    // is stored, otherwise show the error.
                    timber.log.Timber.e(e);
                    if (context != null && !MyApplication.getComponent(context).getDatabaseManager().isEmpty()) {
                        view.openMain();
                    }
                    else {
                        view.showError(e);
                    }
                }
                finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        });
    }
}
