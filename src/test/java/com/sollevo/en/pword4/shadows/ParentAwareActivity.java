/*
 * Shadows Activity so that getParent also sees the parent the framework set; RealActivityGroup and
 * RealTabActivity extend it, so group and tab activities get the same lookup.
 */
package com.sollevo.en.pword4.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * ShadowActivity.getParent() returns only what ShadowActivity.setParent() stored, so a tab's
 * child activity (whose real Activity.mParent is set by ActivityThread) would see null.
 * Fall back to the real field.
 */
@Implements(Activity.class)
public class ParentAwareActivity extends ShadowActivity {
    @RealObject private Activity realActivity;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        // A parent stored through ShadowActivity wins; otherwise the real mParent is returned,
        // which is null for a top-level activity.
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
    }
}
