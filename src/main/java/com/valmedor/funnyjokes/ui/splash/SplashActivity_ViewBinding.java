/*
 * Connects SplashActivity's loading text and retry button fields to their views by id, failing if
 * either is missing, and sets them to null on unbind. A second unbind throws because the target
 * has already been cleared.
 */
package com.valmedor.funnyjokes.ui.splash;

import android.view.View;

import app.core.ui.view.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmedor.funnyjokes.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.txtLoading = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'txtLoading'", TextView.class);
    target.btnTryAgain = Utils.findRequiredViewAsType(source, R.id.btnTryAgain, "field 'btnTryAgain'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLoading = null;
    target.btnTryAgain = null;
  }
}
