package com.synotor.myfreecash.receiver;

import static com.synotor.myfreecash.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.synotor.myfreecash.Host;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend(Host.SAMPLE_DATA);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Reads the intent saved behind the notification's tap action, fails unless it targets
     * MainActivity, and returns it so callers can check its extras.
     */
    private static Intent opens(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Delivers a reminder straight to the receiver; reminders that need no game pass null for the
     * package and title.
     */
    private void remind(String type, String packageName, String title) {
        new DLNotificationAlarmReceiver().onReceive(app, new Intent().putExtra("type", type)
                .putExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME, packageName).putExtra(MainActivity.PROMOTED_GAME_TITLE, title));
    }

    /**
     * Posts a reminder without game extras and checks the deep link of the notification stored
     * under the given id. Where two types share an id, the later post replaces the earlier one, so
     * the latest is read.
     */
    private void assertReminder(String type, int id, String deepLink) {
        remind(type, null, null);
        Notification notification = notifications.getNotification(id);
        assertEquals(deepLink, opens(notification).getStringExtra(MainActivity.DEEP_LINK));
    }

    /**
     * A cached balance of 99999 is above the backend's 1500, so the alarm's balance request,
     * marked alarm=true, must post nothing. With 1000 cached the balance rose, so one notice for
     * 1500 is posted, it opens MainActivity, and the cache takes the new value.
     */
    @Test
    public void balanceAlarmNotifiesOnlyWhenTheBalanceRose() throws Exception {
        AppCache.defaultCache().setCurrentBalance(99999);
        new AlarmReceiver().onReceive(app, new Intent());
        waitUntil(() -> backend.requests.stream().anyMatch(request -> request.startsWith("/get_user_balance") && request.endsWith("&alarm=true")));
        // Gives waitUntil one more pass after the request is logged, before checking that no
        // notification appeared.
        waitUntil(() -> true);
        assertEquals(0, notifications.size());

        AppCache.defaultCache().setCurrentBalance(1000);
        new AlarmReceiver().onReceive(app, new Intent());
        waitUntil(() -> notifications.size() == 1);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Your balance is now 1500!", notification.extras.getString(Notification.EXTRA_TEXT));
        opens(notification);
        assertEquals(1500, AppCache.defaultCache().getCurrentBalance());
    }

    /**
     * The referral bonus flag is set first so the referral reminder has something to offer. Two
     * pairs of types share a notification id. The promote reminder puts the game title into the
     * notification title and passes the package and the offerwall deep link on to MainActivity.
     */
    @Test
    public void eachReminderPostsItsDeepLink() {
        AppCache.defaultCache().setShowReferralBonus(true);
        assertReminder("referral_bonus_redeem", DLNotificationAlarmReceiver.referralCodeNotificationId, MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS);
        assertReminder("share_app_invites", DLNotificationAlarmReceiver.AppRecoNotificationId, MainActivity.DEEP_LINK_SHARE_APP_INVITES);
        assertReminder("share_app_invites_first_day", DLNotificationAlarmReceiver.AppRecoNotificationId, MainActivity.DEEP_LINK_SHARE_APP_INVITES);
        assertReminder("open_offerwall", DLNotificationAlarmReceiver.OfferWallNotificationId, MainActivity.DEEP_LINK_OPEN_OFFERWALL);
        assertReminder("new_games_to_play", DLNotificationAlarmReceiver.OfferWallNotificationId, MainActivity.DEEP_LINK_OPEN_OFFERWALL);

        remind("promote_specific_game", "com.example.wordquest", "Word Quest");
        Notification promote = notifications.getNotification(DLNotificationAlarmReceiver.PromotedGameNotificationId);
        assertEquals("Play Word Quest for CASH", promote.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.example.wordquest", opens(promote).getStringExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME));
        assertEquals(MainActivity.DEEP_LINK_OPEN_OFFERWALL, opens(promote).getStringExtra(MainActivity.DEEP_LINK));
    }

    /**
     * Each reminder is held back by its own condition: the bonus was already given, the user has
     * already shared once, and the promote reminder has a title but no package name.
     */
    @Test
    public void remindersWithNothingToOfferPostNothing() {
        AppCache.defaultCache().setShowReferralBonus(true);
        AppCache.defaultCache().setReferralBonusGiven(true);
        remind("referral_bonus_redeem", null, null);
        AppCache.defaultCache().setUserSharedFirstTime();
        remind("share_app_invites_first_day", null, null);
        remind("promote_specific_game", null, "Word Quest");

        assertEquals(0, notifications.size());
    }

    /**
     * A real broadcast restricted to the app's own package must reach the receiver and cache the
     * referrer. Delivering an intent with no referrer extra afterwards clears the cached value to
     * null.
     */
    @Test
    public void installReferrerIsStoredFromTheHostsBroadcast() throws Exception {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        waitUntil(() -> "utm_source=friend".equals(AppCache.defaultCache().getReferrer()));

        new InstallReferrerReceiver().onReceive(app, new Intent());
        assertNull(AppCache.defaultCache().getReferrer());
    }
}
