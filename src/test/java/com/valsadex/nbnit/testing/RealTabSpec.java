package com.valsadex.nbnit.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run, beside {@link RealTabHost}. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
