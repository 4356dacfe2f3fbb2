/*
 * Connects SearchActivity's view fields to the views in its layout and disconnects them again. The
 * constructor looks up each view by id inside source and assigns it to the matching field, failing
 * when a view is missing or has the wrong type. unbind sets those fields and the stored target to
 * null.
 */
package com.valmedor.funnyjokes.ui.search;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import app.core.ui.view.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmedor.funnyjokes.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.layBanner = Utils.findRequiredViewAsType(source, R.id.layBanner, "field 'layBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.toolbarTitle = null;
    target.layBanner = null;
  }
}
