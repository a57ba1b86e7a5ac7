package com.fyber.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the install-referrer receiver of the Fyber ad SDK, which no registry here serves.
 * The app hands it the INSTALL_REFERRER broadcast; this stand-in takes it and does nothing more.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
