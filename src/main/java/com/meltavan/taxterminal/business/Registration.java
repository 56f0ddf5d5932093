/*
 * Shows the registration layout and closes when its back button is tapped. Unlike
 * BusinessRegister, it fills no list and keeps the default window title.
 */
package com.meltavan.taxterminal.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltavan.taxterminal1.R;

public class Registration extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_registration);
    }

    /**
     * navigation btn: the layout's back button closes this screen.
     */
    public void onClick(View v) {
        // Any view other than menu_back is ignored.
        if (v.getId() == R.id.menu_back) {
            finish();
        }
    }
}
