package com.meltavan.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/** Host adjustment: lets the framework's own TabActivity run instead of Robolectric's fake. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
}
