/*
 * Connects the activity's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id and assigns it, and unbind nulls the same fields so the
 * activity's views can be let go.
 */
package com.valmedor.funnyjokes.ui.joke;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import app.core.ui.view.TextView;

import butterknife.Unbinder;

import com.valmedor.funnyjokes.R;
import com.valmedor.funnyjokes.view.VoteButton;

public class JokeActivity_ViewBinding implements Unbinder {
  private JokeActivity target;

  public JokeActivity_ViewBinding(JokeActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.btnVoteUp = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnVoteUp, "field 'btnVoteUp'", VoteButton.class);
    target.btnVoteDown = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnVoteDown, "field 'btnVoteDown'", VoteButton.class);
    target.btnShare = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", TextView.class);
    target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.layBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.layBanner, "field 'layBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JokeActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.btnVoteUp = null;
    target.btnVoteDown = null;
    target.btnShare = null;
    target.viewPager = null;
    target.layBanner = null;
  }
}
