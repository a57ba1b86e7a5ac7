package com.synotor.myfreecash;

import com.facebook.FacebookSdk;

/**
 * The host's part under Robolectric: on a device the Facebook library's init provider starts its
 * SDK before the app, which AppCache's event logger needs.
 */
public class TestSocialRewardsApp extends SocialRewardsApp {

    @Override
    public void onCreate() {
        // Before super.onCreate(), so the SDK is up before the app's own start-up runs.
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
