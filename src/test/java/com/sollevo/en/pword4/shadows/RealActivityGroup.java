package com.sollevo.en.pword4.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;

/** Replaces ShadowActivityGroup (whose getCurrentActivity() ignores the LocalActivityManager). */
@SuppressWarnings("deprecation")
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ParentAwareActivity {}
