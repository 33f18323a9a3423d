package com.valsadex.nbnit.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the real TabHost run: Robolectric's own shadow keeps a tab list of its own and ignores
 * clearAllTabs, so the drawer could not switch tab groups. Use with {@link RealTabSpec}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
