package com.valmedor.funnyjokes.ui.adapter;

import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valmedor.funnyjokes.MyApplication;
import com.valmedor.funnyjokes.component.AppComponent;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, because the views exist only after inflation.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle hook runs after super on resume but before super on pause, stop and
        // destroy. It therefore always sees the activity while it is still active.
        getAppComponent().getActivityLifecycle().onResume(this);
    }

    @Override
    protected void onPause() {
        getAppComponent().getActivityLifecycle().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        getAppComponent().getActivityLifecycle().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getAppComponent().getActivityLifecycle().onDestroy(this);
        super.onDestroy();
    }

    public final AppComponent getAppComponent() {
        // Resolved from the application on every call.
        return MyApplication.getComponent2(this);
    }
}
