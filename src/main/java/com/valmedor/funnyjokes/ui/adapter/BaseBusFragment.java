package com.valmedor.funnyjokes.ui.adapter;

import app.core.view.BindingFragment;

import com.valmedor.funnyjokes.MyApplication;

public abstract class BaseBusFragment<V extends com.b.a.a.d_2, P extends com.b.a.a.c_2<V>, VS extends com.b.a.a.b.d_2<V>> extends BindingFragment<V, P, VS> {

    @Override
    public void w() {
        super.w();

        // getRefWatcher can return null, and then watching this instance is skipped.
        com.c.a.b_2 refWatcher = MyApplication.getRefWatcher(l());

        if (refWatcher != null) {
            refWatcher.a(this);
        }
    }
}
