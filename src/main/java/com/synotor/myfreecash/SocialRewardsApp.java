/*
 * Application class built on MultiDexApplication; onCreate adds nothing beyond super.
 */
package com.synotor.myfreecash;

import androidx.multidex.MultiDexApplication;

public class SocialRewardsApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
