/*
 * Builds the rules screen entirely in code: a vertical layout with a toolbar, used as the action
 * bar, and one bulleted TextView for each entry of RULES. The up arrow closes the screen.
 */
package com.dallatia.smartcam.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.smartcam.R;

/**
 * Shows the password rules that com.dallatia.common.util.PasswordValidator applies: 8 to 32
 * printable ASCII characters without spaces, and a strong password mixes letters with digits or
 * symbols. Opened from the "rules" link of the sign-up, change-password and camera setup screens.
 */
public class PasswordRulesActivity extends AppCompatActivity {

    /**
     * The order here is the display order; adding a string id adds one more bullet row and needs
     * no other change.
     */
    private static final int[] RULES = new int[]{
            R.string.IDS_PASSWORD_RULES_LENGTH,
            R.string.IDS_PASSWORD_RULES_CHARACTERS,
            R.string.IDS_PASSWORD_RULES_STRONG
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.IDS_PASSWORD_RULES);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Converts 16 dp to pixels; at density 2.0 this gives 32 px at the sides and 16 px at top
        // and bottom, and the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int rule : RULES) {
            TextView tv = new TextView(this);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setText("\u2022 " + getString(rule));
            root.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);

        // This call comes after setContentView, so the toolbar is already attached;
        // getSupportActionBar may still return null, hence the check.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes this activity instead of going to a parent, so it acts like Back.
        finish();
        return true;
    }
}
