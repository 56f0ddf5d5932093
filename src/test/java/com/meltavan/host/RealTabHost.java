package com.meltavan.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host adjustment: lets the framework's own TabHost add and switch tabs. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
