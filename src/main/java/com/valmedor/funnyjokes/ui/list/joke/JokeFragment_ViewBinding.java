/*
 * Assigns the fragment's swipe container and list fields from views in the inflated layout,
 * failing if either id is missing or has the wrong type, and clears both fields on unbind.
 */
package com.valmedor.funnyjokes.ui.list.joke;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmedor.funnyjokes.R;

public class JokeFragment_ViewBinding implements Unbinder {
  private JokeFragment target;

  public JokeFragment_ViewBinding(JokeFragment target, View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    JokeFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeContainer = null;
    target.rvList = null;
  }
}
