package com.dallatia.smartcam.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens that carry their own toolbar. The theme has no action bar, so a subclass
 * may hand its toolbar to setSupportActionBar.
 */
public abstract class BaseToolBarSupportActivity extends AppCompatActivity {

    /**
     * Called by the subclass once its content view is set. Overrides call super first and then
     * set up their toolbar: action bar, back button, title.
     */
    public void initToolbar() {
    }
}
