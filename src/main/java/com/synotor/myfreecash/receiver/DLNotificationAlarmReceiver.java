/*
 * Turns an alarm broadcast into one reminder notification chosen by its type extra: referral
 * bonus, sharing, offer wall, new games or a promoted game. Each posting branch creates its own
 * channel on Android O and later and clears the five known reminder ids. It then posts a
 * high-priority notification whose tap opens MainActivity with a deep link extra. A type that
 * matches none of the constants, including null, posts nothing. Some branches stop early, on
 * AppCache flags or missing extras, before anything is cleared.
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
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

public class DLNotificationAlarmReceiver extends BroadcastReceiver {

    public static boolean LOG = AppCache.isLog();

    //types possible
    public static String DLNOTIFICATION_REFERRAL_BONUS_REDEEM = "referral_bonus_redeem";
    /**
     * Values of the type extra; createNotification calls constant.equals(type), so matching is
     * exact and case-sensitive, and a null type matches nothing.
     */
    public static String DLNOTIFICATION_SHARE_APP_INVITES = "share_app_invites";
    public static String DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY = "share_app_invites_first_day";
    public static String DLNOTIFICATION_OPEN_OFFERWALL = "open_offerwall";
    public static String DLNOTIFICATION_NEW_GAMES = "new_games_to_play";
    public static String DLNOTIFICATION_PROMOTE_GAME = "promote_specific_game";

    //notification ids
    public static int referralCodeNotificationId = 4213982;
    /**
     * Each id serves both for notify and as the PendingIntent request code, so showing a reminder
     * again under the same id replaces the earlier one.
     */
    public static int AppRecoNotificationId = 4213972;
    public static int OfferWallNotificationId = 4213962;
    public static int NewGamesNotificationId = 4213952;
    public static int PromotedGameNotificationId = 4213942;

    private static String TAG = AppCache.TAG;


    @Override
    public void onReceive(Context context, Intent intent) {
        AppCache.instantiate(context);
        // Extras missing from the intent arrive as null; only the promoted-game branch reads the
        // package name and title.
        createNotification(context, intent.getStringExtra("type"), intent.getStringExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME),
                intent.getStringExtra(MainActivity.PROMOTED_GAME_TITLE));
    }


    /**
     * Cancels every reminder id listed above, whichever is showing; an id with no notification is
     * simply passed over. The balance notification from AlarmReceiver uses another id and is left
     * alone.
     */
    private void destroyNotifications(Context c) {
        NotificationManager notificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(referralCodeNotificationId);
        notificationManager.cancel(AppRecoNotificationId);
        notificationManager.cancel(OfferWallNotificationId);
        notificationManager.cancel(NewGamesNotificationId);
        notificationManager.cancel(PromotedGameNotificationId);
    }


    /**
     * Handles one type per call; AppCache is instantiated here too, so the method does not depend
     * on onReceive having done it.
     */
    private void createNotification(Context context, String type, String packageName, String title) {
        AppCache.instantiate(context);
        // The referral reminder is dropped when AppCache no longer wants the referral bonus shown.
        // That flag is read when the alarm fires, not when it was set, and in that case the
        // existing reminders stay in place.
        if (DLNOTIFICATION_REFERRAL_BONUS_REDEEM.equals(type)) {
            //check here again
            if (!AppCache.defaultCache().isShowReferralBonus()) {
                return;
            }

            //destroy last notification
            destroyNotifications(context);

            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = null;
            // On Android O and later the channel is created with high importance; calling
            // createNotificationChannel again for an existing id does not reset the user's
            // settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create the NotificationChannel
                channelId = "com.moregames.playspot.referralcode";
                CharSequence name = "Coin Machine Referral";
                String description = "Coin Machine referral code reminder";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.referralcode", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            // Auto-cancel removes the notification once it is tapped, while ongoing keeps the user
            // from swiping it away; every branch builds its notification this way.
            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true) //So that the user can't close it
                    .setChannelId(channelId);
            // PRIORITY_MAX stands in for channel importance on versions before O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            // Each reminder type has its own large icon and text; this one uses the five_usd
            // drawable.
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.five_usd))
                    .setContentTitle("Don’t have a referral code?")
                    .setContentText("Click to find referral codes from other users!");


            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The DEEP_LINK extra carries DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS to MainActivity;
            // the two task flags above start it in a fresh task with earlier activities cleared.
            intent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS);
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, referralCodeNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(notifyPendingIntent);

            notificationManager.notify(referralCodeNotificationId, mBuilder.build());


        } else if (DLNOTIFICATION_SHARE_APP_INVITES.equals(type) || DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY.equals(type)) {
            // Only the first-day variant checks whether the user has already shared; if so it
            // returns before anything is cleared, while the plain variant always shows.
            if (DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY.equals(type)) {
                if (AppCache.defaultCache().hasUserSharedFirstTime()) {
                    //don't show this notification
                    return;
                }
            }
            //destroy last notification
            destroyNotifications(context);

            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            String channelId = null;
            // The share channel is separate from the referral one, so the user can silence each
            // reminder type on its own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create the NotificationChannel
                channelId = "com.moregames.playspot.share";
                CharSequence name = "Coin Machine Share";
                String description = "Coin Machine share reminder";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.share", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);

            }

            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true) //So that the user can't close it
                    .setChannelId(channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            // BigTextStyle lets the expanded notification show the whole line, which may be cut
            // short in the collapsed view.
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_share_invites))
                    .setContentTitle("Hey! Want some more free money?")
                    .setContentText("Share app recommendations to earn cash fast!")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Share app recommendations to earn cash fast!"));


            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_SHARE_APP_INVITES);
            // Both share variants use AppRecoNotificationId, so either one replaces the other.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, AppRecoNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(notifyPendingIntent);

            notificationManager.notify(AppRecoNotificationId, mBuilder.build());

        } else if (DLNOTIFICATION_OPEN_OFFERWALL.equals(type)) {
            //destroy last notification
            destroyNotifications(context);

            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create the NotificationChannel
                channelId = "com.moregames.playspot.offerwall";
                CharSequence name = "Coin Machine Offer Wall";
                String description = "Coin Machine offer wall reminder";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.offerwall", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true) //So that the user can't close it
                    .setChannelId(channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.offer_wall_icon))
                    .setContentTitle("Need quick cash?")
                    .setContentText("Check out our offer wall and complete simple tasks for real money!")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Check out our offer wall and complete simple tasks for real money!"));


            //set open offerwall deeplink
            Intent intent = new Intent(context, MainActivity.class);
            // Unlike the referral and share branches, no task flags are set on this intent.
            intent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL);
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, OfferWallNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(notifyPendingIntent);

            // Posted under OfferWallNotificationId, the same id the new-games branch uses.
            notificationManager.notify(OfferWallNotificationId, mBuilder.build());

        } else if (DLNOTIFICATION_NEW_GAMES.equals(type)) {
            //destroy last notification
            destroyNotifications(context);

            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = null;
            // New games get their own channel even though they share a notification id with the
            // offer wall.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create the NotificationChannel
                channelId = "com.moregames.playspot.newgames";
                CharSequence name = "Coin Machine New Games";
                String description = "Coin Machine new games update";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.newgames", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true) //So that the user can't close it
                    .setChannelId(channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.new_games_icon))
                    .setContentTitle("New Games Available" )
                    .setContentText("Come make money with more new games to play")
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText("Come make money with more new games to play"));


            //set open offerwall deeplink
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL);
            // The new-games reminder reuses OfferWallNotificationId for both the request code and
            // notify, along with the offer wall deep link. It and the offer wall reminder
            // therefore occupy one slot and open the same screen.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, OfferWallNotificationId, intent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(notifyPendingIntent);

            notificationManager.notify(OfferWallNotificationId, mBuilder.build());
        }
        else if( DLNOTIFICATION_PROMOTE_GAME.equals(type) ){
            // Requires a non-null, non-empty package name and a non-null title. An empty title
            // still passes and yields the title Play  for CASH. When the check fails, nothing is
            // cleared.
            if(packageName == null || title == null || "".equals(packageName)){
                return;
            }

            //destroy last notification
            destroyNotifications(context);

            NotificationCompat.Builder mBuilder;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = null;
            // The promoted-game channel has fixed name and description text; only the notification
            // content carries the title.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Create the NotificationChannel
                channelId = "com.moregames.playspot.promotegame";
                CharSequence name = "Coin Machine Coins for Game";
                String description = "Coin Machine - more coins for game are available!";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel("com.moregames.playspot.promotegame", name, importance);
                mChannel.setDescription(description);
                mChannel.enableLights(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            mBuilder = new NotificationCompat.Builder(context, channelId)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.appicon_notification_small_icon)
                    .setWhen(0)
                    .setOngoing(true) //So that the user can't close it
                    .setChannelId(channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(Notification.PRIORITY_MAX);
            }


            // For a title such as Puzzle, the heading reads Play Puzzle for CASH and the body
            // reads Come make money more money with Puzzle.
            String message = "Come make money more money with " + title;
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.new_games_icon))
                    .setContentTitle("Play " + title + " for CASH" )
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message));


            //set open offerwall deeplink
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL);
            // Adds the promoted package beside the offer wall deep link, so MainActivity receives
            // which game was promoted.
            intent.putExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME, packageName);
            // FLAG_UPDATE_CURRENT writes these extras into any existing PendingIntent with the
            // same request code, so a newer promoted package replaces an older one instead of the
            // old extras being reused.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, PromotedGameNotificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(notifyPendingIntent);

            // Uses PromotedGameNotificationId, so a second promoted-game alarm replaces the first
            // notification.
            notificationManager.notify(PromotedGameNotificationId, mBuilder.build());
        }
    }
}
