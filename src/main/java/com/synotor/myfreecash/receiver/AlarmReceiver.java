/*
 * On each alarm broadcast, reads the advertising id on a background thread, then asks the server
 * for the user's balance. When AppCache reports that value as new, it posts an ongoing balance
 * notification. The static createNotification builds that notification and can also be called from
 * elsewhere with any balance. AppCache must be instantiated with a context before defaultCache()
 * is used, and both entry points do this first.
 */
package com.synotor.myfreecash.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

import retrofit2.Call;

public class AlarmReceiver extends BroadcastReceiver {

    public static boolean LOG = AppCache.isLog();
    private static String TAG = AppCache.TAG;
    /**
     * Last balance taken from a server reply; it is written in the callback just before being
     * passed to createNotification.
     */
    private long userBalance;
    /**
     * Posts under the fixed id 4213998, so each call replaces the previous balance notification
     * rather than adding another.
     */
    public static void createNotification(Context context, long balance, boolean showBalance, boolean shouldRegisterUpdate) {
        AppCache.instantiate(context);
        NotificationCompat.Builder mBuilder;
        String channelId = null;
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; below that channelId stays null and the builder
        // works without one, with the priority set further down taking the place of importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            channelId = "com.moregames.playspot.balanceupdate";
            CharSequence name = "Coin Machine Balance";
            String description = "Coin Machine balance update";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.balanceupdate", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.appicon_notification_small_icon)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound))
                .setWhen(0)
                .setOngoing(true) //So that the user can't close it
                .setChannelId(channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(Notification.PRIORITY_MAX);
        }


        // With showBalance the number is printed, so a balance of 1500 gives Your balance is now
        // 1500!; otherwise a generic line is shown.
        if (showBalance) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Balance Update")
                    .setContentText("Your balance is now " + balance + "!");
        } else {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle("Balance Update")
                    .setContentText("Your balance is now up!");
        }

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK acts only together with NEW_TASK, so a tap starts MainActivity in a fresh
        // task with earlier activities cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this PendingIntent fire once; its request code matches the
        // notification id.
        PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 4213998, intent, PendingIntent.FLAG_ONE_SHOT);
        mBuilder.setContentIntent(notifyPendingIntent);

        notificationManager.notify(4213998, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        AppCache.instantiate(context);

        AppCache.defaultCache().getUserGuid();


        // The advertising id lookup blocks, so it runs in doInBackground on the shared thread pool
        // rather than on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Stays empty if Play services or I/O fails, and the balance request is then sent
                // with an empty gaid.
                String advertisingId = "";
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    advertisingId = adInfo.getId();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }

                return advertisingId;
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                super.onPostExecute(advertisingId);

                //request for balance update
                Call<UserBalance> userBalanceCall = APIManager.sharedInstance().service().userBalance(AppCache.defaultCache().getUserGuid(),
                        AppCache.defaultCache().hasUserSharedFirstTime(),
                        advertisingId,
                        String.valueOf(260),
                        "5.0.0",
                        context.getPackageName(),
                        context.getResources().getString(R.string.language),
                        "3", true);
                // onPostExecute runs on the main thread, so the request is enqueued to run
                // asynchronously. It uses the overload with alarm set to true, the fixed values
                // 260 and 5.0.0, API version 3, and hasUserSharedFirstTime as hasclicked.
                userBalanceCall.enqueue(new SimpleAPICallback<UserBalance>() {
                    @Override
                    public void onSuccess(UserBalance balance) {
                        // Nothing is posted unless AppCache judges the balance new; the value is
                        // narrowed to int before both the check and the notification.
                        if (AppCache.defaultCache().isNewBalance(context, balance.getUserBalance().intValue())) {
                            //save in-app-balance
                            AlarmReceiver.this.userBalance = balance.getUserBalance().intValue();
                            createNotification(context, AlarmReceiver.this.userBalance, true, true);


                        }
                    }
                });
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
}
