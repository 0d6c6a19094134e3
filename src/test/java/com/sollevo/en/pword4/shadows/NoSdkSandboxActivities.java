/*
 * Robolectric shadow that makes SdkSandboxActivityAuthority treat every intent as an ordinary
 * activity, so tab activities can be launched.
 */
package com.sollevo.en.pword4.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (API 35) asks SdkSandboxActivityAuthority with
 * ActivityThread.mSystemContext, which is null under Robolectric. Only reached through
 * ActivityThread.startActivityNow, i.e. LocalActivityManager / TabHost intent tabs.
 */
@Implements(
        className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
        isInAndroidSdk = false)
public class NoSdkSandboxActivities {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Context and intent are ignored; every launch takes the ordinary path.
        return false;
    }
}
