package com.sollevo.en.pword4.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's ShadowTabHost (which only records tab specs and never starts the
 * tab's intent) with the real TabHost code. No @Implementation methods: everything calls through.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Replaces ShadowTabHost.ShadowTabSpec so setIndicator/setContent(Intent) are real too. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}
}
