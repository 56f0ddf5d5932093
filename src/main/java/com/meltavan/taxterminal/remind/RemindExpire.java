/*
 * Displays the remind_expire layout as a fixed screen; onCreate runs the base Activity setup and
 * then inflates that layout alone.
 */
package com.meltavan.taxterminal.remind;

import android.app.Activity;
import android.os.Bundle;

import com.meltavan.taxterminal1.R;

/**
 * 纳税人代码或税控设备到期提醒界面
 */
public class RemindExpire  extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind_expire);
    }
}
