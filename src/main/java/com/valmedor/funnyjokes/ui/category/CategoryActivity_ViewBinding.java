/*
 * Wires CategoryActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each view by id and checks its type. unbind sets the fields to null so the
 * activity no longer holds the views, and a second unbind throws.
 */
package com.valmedor.funnyjokes.ui.category;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import app.core.ui.view.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmedor.funnyjokes.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * The ButterKnife binding of CategoryActivity's @BindView fields, in the form its code generator
 * gives.
 */
public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.layTabs = Utils.findRequiredViewAsType(source, R.id.layTabs, "field 'layTabs'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.layBanner = Utils.findRequiredViewAsType(source, R.id.layBanner, "field 'layBanner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.layTabs = null;
    target.viewPager = null;
    target.searchView = null;
    target.layBanner = null;
  }
}
