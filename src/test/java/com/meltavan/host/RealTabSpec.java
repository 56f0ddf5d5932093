package com.meltavan.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host adjustment: lets the framework's own TabSpec build its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
