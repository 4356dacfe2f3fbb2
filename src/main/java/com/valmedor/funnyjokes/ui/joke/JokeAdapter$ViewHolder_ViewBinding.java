/*
 * Fills a joke page holder's text and favorite fields from its inflated page view in the
 * constructor, and nulls them in unbind. unbind may run only once; a second call throws.
 */
package com.valmedor.funnyjokes.ui.joke;

import android.view.View;

import app.core.ui.view.TextView;

import butterknife.Unbinder;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.view.FavoriteButton;

public class JokeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JokeAdapter.ViewHolder target;

  public JokeAdapter$ViewHolder_ViewBinding(JokeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.txtRating = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtRating, "field 'txtRating'", TextView.class);
    target.txtJoke = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtJoke, "field 'txtJoke'", TextView.class);
    target.txtCategory = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtCategory, "field 'txtCategory'", TextView.class);
    target.btnFavorite = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnFavorite, "field 'btnFavorite'", FavoriteButton.class);
  }

  @Override
  public void unbind() {
    JokeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.txtRating = null;
    target.txtJoke = null;
    target.txtCategory = null;
    target.btnFavorite = null;
  }
}
