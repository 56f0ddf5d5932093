package com.meltavan.taxterminal.business;

import android.app.Activity;
import android.os.Bundle;

import com.meltavan.taxterminal1.R;

public class Registration extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This shows the business_registration layout only. Nothing is looked up or filled in
        // here.
        setContentView(R.layout.business_registration);
    }
}
