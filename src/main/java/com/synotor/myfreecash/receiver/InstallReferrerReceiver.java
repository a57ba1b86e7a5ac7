/*
 * Saves the install referrer extra in AppCache and, when it is non-empty, hands the same intent to
 * the com.fyber receiver, discarding any exception that receiver throws.
 */
package com.synotor.myfreecash.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synotor.myfreecash.utils.AppCache;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppCache.instantiate(context);
        String referrer = intent.getStringExtra("referrer");


        // Stored before the empty check, so a null or empty referrer still reaches setReferrer.
        AppCache.defaultCache().setReferrer(referrer);


        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        com.fyber.receivers.InstallReferrerReceiver receiver = new com.fyber.receivers.InstallReferrerReceiver();
        try{
            receiver.onReceive(context, intent);
        }catch (Exception e){
            // failures of the forwarded receiver are ignored
        }

    }
}
