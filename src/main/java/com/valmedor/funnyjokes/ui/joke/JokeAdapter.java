/*
 * Feeds the joke pager from a Realm result list, or from a single fallback joke while that list is
 * not yet set. Each page inflates the joke layout into a ViewHolder that shows the joke text,
 * category name, rating and favorite state. The favorite button of every page gets the one click
 * listener passed in by the activity. release clears the listener, the Realm change listeners and
 * both data sources.
 */
package com.valmedor.funnyjokes.ui.joke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.ui.adapter.BaseViewPagerAdapter;
import app.core.ui.view.TextView;

import butterknife.BindView;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.data.model.CategoryModel;
import com.valmedor.funnyjokes.data.model.JokeModel;
import com.valmedor.funnyjokes.view.FavoriteButton;

import io.realm.RealmResults;

class JokeAdapter extends BaseViewPagerAdapter {
  
  /**
   * Used only while items is null: it makes the count 1 and is returned for any position.
   */
  private JokeModel fallbackJoke = null;
  private View.OnClickListener clickListener;
  
  JokeAdapter(Context context, View.OnClickListener clickListener) {
    super(context);
    this.clickListener = clickListener;
  }
  
  void release() {
    clickListener = null;
    // Realm change listeners are removed while items still refers to the list, before setItems
    // clears it.
    if (items != null) ((RealmResults) items).removeAllChangeListeners();
    setFallbackJoke(null);
    setItems(null);
  }
  
  void setFallbackJoke(JokeModel fallbackJoke) {
    this.fallbackJoke = fallbackJoke;
  }
  
  @Override
  public int getCount() {
    return items != null ? ((RealmResults) items).size() : (fallbackJoke != null ? 1 : 0);
  }

  @Override
  public Object getItem(int position) {
    return getJoke(position);
  }

  // Pages are always rebuilt when the data changes
  @Override
  public int getItemPosition(Object object){
    // This also makes the notifyDataSetChanged calls after a vote or favorite redraw the visible
    // page with new values.
    return POSITION_NONE;
  }
  
  public JokeModel getJoke(int position) {
    // An index outside the list gives null instead of an exception, which callers turn into an
    // error toast.
    if (items != null) return position >= 0 && position < ((RealmResults) items).size() ? (JokeModel) ((RealmResults) items).get(position) : null;
    else return fallbackJoke;
  }
  
  @Override
  protected BaseViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater, int position, int viewType) {
    return newViewHolder(parent, inflater, position, viewType);
  }
  
  protected ViewHolder newViewHolder(ViewGroup parent, LayoutInflater inflater, int position, int viewType) {
    return new ViewHolder(parent.getContext(), inflater.inflate(R.layout.joke_fragment, parent, false), clickListener);
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The object handed back by the pager is taken to be this adapter's ViewHolder.
    View btnFavorite = ((ViewHolder) object).btnFavorite;
    // Drops the page's favorite listener before the base class handles the page.
    if (btnFavorite != null && btnFavorite instanceof FavoriteButton) btnFavorite.setOnClickListener(null);

    super.destroyItem(container, position, object);
  }
  
  static class ViewHolder extends BaseViewHolder<JokeModel> {

    @BindView(R.id.txtRating)
    TextView txtRating;
    @BindView(R.id.txtJoke)
    TextView txtJoke;
    @BindView(R.id.txtCategory)
    TextView txtCategory;
    @BindView(R.id.btnFavorite)
    FavoriteButton btnFavorite;

    ViewHolder(Context context, View itemView, View.OnClickListener clickListener) {
      super(context, itemView);
      btnFavorite.setOnClickListener(clickListener);
    }

    @Override
    public void bind(JokeModel joke, int position) {
      txtJoke.setText(joke.realmGet$joke());
      txtCategory.setText(getCategoryName(view.getContext(), joke.realmGet$categoryId()));
      // The second value is the total vote count, for example 7 up plus 3 down gives 10.
      txtRating.setText(getString(R.string.joke_rating, joke.realmGet$rating().getRatingAsFloat(),
          joke.realmGet$rating().realmGet$votesUp() + joke.realmGet$rating().realmGet$votesDown()));

      btnFavorite.setFavorite(joke.realmGet$favorite());
    }

    private String getCategoryName(Context context, int categoryId) {
      // An absent context or an unknown category id gives an empty name rather than null.
      if (context == null) return "";
      CategoryModel category = MyApplication.getComponent(context).getDatabaseManager().getCategory(categoryId);
      return category != null ? category.realmGet$name() : "";
    }
  }
}
