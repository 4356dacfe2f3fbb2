/*
 * Shows one joke at a time in a swipeable pager, with vote, share and favorite controls and a
 * "position of count" title. The presenter loads the single joke at a position and the activity
 * shows it through showJoke. showJoke then asks for the whole result list once, and showJokes
 * hands that list to the adapter. Swiping a page asks the presenter for the joke there, which
 * comes back through showJoke again. The current screen, category and position are kept in fields
 * so the menu and pager listener can reuse them, and the view state records each shown joke.
 */
package com.valmedor.funnyjokes.ui.joke;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.ui.view.TextView;
import app.core.util.RandomUtils;
import app.core.util.IntentUtils;

import butterknife.BindView;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.analytics.AnalyticsTracker;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.data.repository.AppPreferences;
import com.valmedor.funnyjokes.data.screen.Screen;
import com.valmedor.funnyjokes.item.JokeItem;
import com.valmedor.funnyjokes.item.JokeTextItem;
import com.valmedor.funnyjokes.ui.adapter.BaseMvpActivity;
import com.valmedor.funnyjokes.ui.list.joke.JokeFragment;
import com.valmedor.funnyjokes.view.VoteButton;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import io.realm.RealmResults;

public class JokeActivity extends BaseMvpActivity
  implements JokeView, JokeFragment.JokeFavoriteListener, JokeFragment.JokeVoteListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.toolbarTitle)
  TextView toolbarTitle;
  @BindView(R.id.btnVoteUp)
  VoteButton btnVoteUp;
  @BindView(R.id.btnVoteDown)
  VoteButton btnVoteDown;
  @BindView(R.id.btnShare)
  TextView btnShare;
  @BindView(R.id.viewPager)
  ViewPager viewPager;
  @BindView(R.id.layBanner)
  LinearLayout layBanner;

  private Screen screen;
  private CategoryModel category;
  private JokeAdapter adapter;
  private JokeModel currentJoke;
  private int currentPosition;
  private View.OnClickListener favoriteClickListener;
  
  @Override
  public ViewState createViewState() {
    return newShowJokeAction();
  }

  @Override
  public MvpPresenter createPresenter() {
    return newJokePresenter();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.joke_activity);
    
    getAppComponent().getAdManager().init(this);

    btnShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Every button acts on the pager's current page, not on currentJoke; a null joke (no page
        // yet, or an index past the list) ends in the generic error toast.
        JokeModel joke = adapter.getJoke(viewPager.getCurrentItem());
        if (joke != null) {
          startActivity(IntentUtils.share(JokeActivity.this, getString(R.string.app_name), joke.realmGet$url()));
          AnalyticsTracker.trackJokeShare(JokeActivity.this);
        } else showError(null);
      }
    });

    btnVoteDown.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JokeModel joke = adapter.getJoke(viewPager.getCurrentItem());
        if (joke != null) {
          // A joke that already carries a vote is ignored, so one joke can be voted only once from
          // here.
          if (joke.isVoted()) return;

          // The buttons are updated before the presenter call so the choice shows at once;
          // notifyDataSetChanged then redraws the pages, including the rating text.
          btnVoteUp.setVoted(false);
          btnVoteDown.setVoted(true);
          ((JokePresenter) presenter).voteDown(JokeActivity.this, joke);
          adapter.notifyDataSetChanged();

          AnalyticsTracker.trackVoteDown(JokeActivity.this);
        } else showError(null);
      }
    });

    btnVoteUp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JokeModel joke = adapter.getJoke(viewPager.getCurrentItem());
        if (joke != null) {
          if (joke.isVoted()) return;

          btnVoteUp.setVoted(true);
          btnVoteDown.setVoted(false);
          ((JokePresenter) presenter).voteUp(JokeActivity.this, joke);
          adapter.notifyDataSetChanged();

          AnalyticsTracker.trackVoteUp(JokeActivity.this);
        } else showError(null);
      }
    });

    favoriteClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JokeModel joke = adapter.getJoke(viewPager.getCurrentItem());
        if (joke != null) {
          ((JokePresenter) presenter).toggleFavorite(JokeActivity.this, joke);
          adapter.notifyDataSetChanged();
          
          // The flag is read after toggleFavorite, so the event matches the state the toggle left
          // behind.
          if (joke.realmGet$favorite()) AnalyticsTracker.trackFavoriteAdded(JokeActivity.this);
          else AnalyticsTracker.trackFavoriteRemoved(JokeActivity.this);
        } else showError(null);
      }
    };
    
    // setupViewPager must run after favoriteClickListener is assigned, because the adapter keeps
    // the listener it is given at construction.
    registerAds();
    setupToolbar();
    setupViewPager();
  }

  @Override
  public void onResume() {
    super.onResume();
    
    AnalyticsTracker.trackJoke(this);

    getAppComponent().getAdManager().showBanner(this, layBanner);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Teardown detaches the banner, pager listener and adapter before release; afterwards adapter
    // is null, so nothing may touch it later.
    layBanner.removeAllViews();
    
    viewPager.clearOnPageChangeListeners();
    viewPager.setAdapter(null);
    
    adapter.release();
    adapter = null;
    favoriteClickListener = null;
  }

  // Up navigation behaves like the back button
  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.joke, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_goto1:
        ((JokePresenter) presenter).loadJokeAt(screen, category, 0);
        return true;

      case R.id.action_random:
        // With an empty list the count is 0 and lastIndex becomes -1, clamped to 0; with 25 jokes
        // the range passed is 0 to 24.
        int lastIndex = adapter.getCount() - 1;
        if (lastIndex < 0) lastIndex = 0;
        ((JokePresenter) presenter).loadJokeAt(screen, category, RandomUtils.randomInt(0, lastIndex));
        return true;

      case R.id.action_share:
        if (currentJoke != null) {
          startActivity(IntentUtils.share(this, getString(R.string.app_name), currentJoke.realmGet$url()));
          AnalyticsTracker.trackMenuShareJoke(this);
        }
        return true;

      case R.id.action_more_apps:
        // Shows the exit ad when one is loaded, otherwise opens a fixed web page with a view
        // intent.
        if (getAppComponent().getAdManager().isExitAdReady(this)) getAppComponent().getAdManager().showExitAd(this);
        else startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  public JokePresenter newJokePresenter() { return new JokePresenter(); }

  public ShowJokeAction newShowJokeAction() { return new ShowJokeAction(); }

  // Opens the joke passed in the intent, or the first one of the list
  @Override
  public void onNewViewStateInstance() {
    // A missing id extra reads as 0, which falls through to the first joke; screen and category
    // may stay null if the extras are absent.
    int jokeId = 0;
    if (getIntent() != null) {
      jokeId = getIntent().getIntExtra("JokeActivity.ARG_JOKE_ID", 0);
      screen = getIntent().getParcelableExtra("JokeActivity.SCREEN");
      category = getIntent().getParcelableExtra("JokeActivity.CATEGORY");
    }
    
    if (jokeId > 0) ((JokePresenter) presenter).findJokePosition(screen, category, jokeId);
    else ((JokePresenter) presenter).loadJokeAt(screen, category, 0);
  }

  @Override
  public void showJoke(Screen screen, CategoryModel category, JokeModel joke, int position, int count) {
    ((ShowJokeAction) viewState).setArgs(screen, category, joke, position, count);
    // Until the full list arrives the adapter shows this joke as its only page.
    adapter.setFallbackJoke(joke);

    this.screen = screen;
    this.category = category;
    this.currentJoke = joke;
    this.currentPosition = position;
    bindJoke(joke, position, count);

    // The list is requested only when none is held or the held Realm results are no longer valid,
    // so paging does not reload it each time.
    if (adapter.getItems() == null || !((RealmResults) adapter.getItems()).isValid()) ((JokePresenter) presenter).loadJokes(screen, category);
  }

  @Override
  public void showJokes(RealmResults<JokeModel> jokes) {
    adapter.setItems(jokes);
    // Jumps to the position remembered by the last showJoke, since the new list starts the pager
    // at its own current item.
    viewPager.setCurrentItem(currentPosition);
  }

  @Override
  public void showError(Throwable throwable) {
    // No toast is shown while the activity is finishing; the application context keeps the toast
    // from holding the activity.
    if (isFinishing()) return;
    String message = throwable == null || TextUtils.isEmpty(throwable.getMessage())
        ? getString(R.string.error_an_error_occured)
        : throwable.getMessage();
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onJokeVoted(JokeModel joke, String text) {
    // Any vote or favorite change marks the result as OK for the screen that started this one.
    setResult(RESULT_OK);
  }

  @Override
  public void onJokeFavoriteChanged(JokeModel joke) {
    setResult(RESULT_OK);
  }

  @Override
  public void onFavoriteChanged(JokeItem item) {
    if (item != null && item.joke != null) onJokeFavoriteChanged(item.joke);
  }

  @Override
  public void onVoteChanged(JokeTextItem item) {
    if (item != null && item.joke != null) onJokeVoted(item.joke, item.text);
  }

  private void bindJoke(JokeModel joke, int position, int count) {
    currentPosition = position;

    if (joke != null) {
      AppPreferences prefs = (AppPreferences) getAppComponent().getManager();
      // The last joke seen is saved per category in the app preferences.
      prefs.setLastJokeId(category, joke.realmGet$id());

      if (joke.isVotedUp()) {
        btnVoteUp.setVoted(true);
        btnVoteDown.setVoted(false);
      } else if (joke.isVotedDown()) {
        btnVoteUp.setVoted(false);
        btnVoteDown.setVoted(true);
      } else {
        btnVoteUp.setVoted(false);
        btnVoteDown.setVoted(false);
      }
    }

    // Position is zero-based, so position 0 of 25 jokes shows the values 1 and 25.
    toolbarTitle.setText(getString(R.string.joke_count, position + 1, count));

    // Once the list is loaded the pager moves to the page; before that only the fallback page
    // exists, so a data change is signalled to draw it.
    if (adapter.getItems() != null) viewPager.setCurrentItem(position);
    else adapter.notifyDataSetChanged();
  }
  
  private void registerAds() {
    getAppComponent().getAdManager().register(this);
  }
  
  private void setupToolbar() {
    // The title is blanked on both the toolbar and the action bar because toolbarTitle shows the
    // count instead.
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    android.support.v7.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("");
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }
  }
  
  private void setupViewPager() {
    // Every position the pager reports through onPageSelected asks the presenter for the joke there.
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        ((JokePresenter) presenter).loadJokeAt(screen, category, position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {}

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    });

    adapter = new JokeAdapter(getApplicationContext(), favoriteClickListener);
    viewPager.setAdapter(adapter);
  }
}
