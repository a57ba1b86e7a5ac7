/*
 * Wraps one private SharedPreferences file in a process-wide singleton that the app uses for user
 * identity, consent flags, counters, seen and shared offer sets, balances and revenue totals.
 * instantiate must run once with a Context before any defaultCache call, or defaultCache throws
 * IllegalStateException. Most setters write asynchronously with apply, and a few use a synchronous
 * commit. Several getters also write as they read, bumping a counter or flipping a flag, so each
 * call changes what the next one returns. Revenue updates keep only rising totals, and when
 * analytics consent is stored they report the increase as a purchase through AppEventsLogger.
 */
package com.synotor.myfreecash.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AppCache {

    public static String TAG = "my_wallet";
    /**
     * Set only by instantiate, and null until then.
     */
    private static AppCache instance;
    private AppEventsLogger logger;

    /**
     * Backing store for every value in this class. It is opened under the fixed name in
     * packageName, not under the running app's own package.
     */
    private SharedPreferences keyValues;
    /**
     * Held in memory only. setV2CpcUser sets it and also saves a key, but this class never reads
     * that key back, so the field starts false in each new process.
     */
    public static boolean isV2CpcUser = false;
    private static boolean LOG = isLog();
    private static final String packageName = "com.coinmachine.app";

    public static boolean isLog() {
        return false;
    }

    /**
     * Private, so the only instance comes from instantiate. The context is used to build the
     * logger and open the preferences, and is not kept.
     */
    private AppCache(Context context) {
        logger = AppEventsLogger.newLogger(context);
        this.keyValues = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance. Later calls are ignored, even when they pass a
     * different Context.
     */
    public static void instantiate(Context context) {
        if (instance == null) {
            instance = new AppCache(context);
        }
    }

    public static AppCache defaultCache() {
        if (instance == null) {
            throw new IllegalStateException("Call instantiate first");
        }
        return instance;
    }

    /**
     * Defaults to true, so notifications stay on until they are turned off.
     */
    public boolean getVideoNotificationAllowed() {
        return keyValues.getBoolean("social_rewards_should_send_notifications_for_new_video", true);
    }

    public void setVideoNotificationAllowed(boolean isAllowed) {
        keyValues.edit().putBoolean("social_rewards_should_send_notifications_for_new_video", isAllowed).apply();
    }

    public String getFirebaseId() {
        return keyValues.getString("social_rewards_firebase_instance_id", null);
    }

    public void setFirebaseId(String instanceId) {
        keyValues.edit().putString("social_rewards_firebase_instance_id", instanceId).apply();
    }

    public String getGaid() {
        return keyValues.getString("social_rewards_user_gaid", null);
    }

    public void setGaid(String gaid) {
        keyValues.edit().putString("social_rewards_user_gaid", gaid).apply();
    }

    /**
     * Each index gets its own key by appending the number, so index 2 uses
     * social_rewards_tutorial_line2. The write uses commit, which is synchronous.
     */
    public void setTutorialLine(int index, String line) {
        Log.i(TAG, "setTutorialLine:" + index + ": " + line);
        keyValues.edit().putString("social_rewards_tutorial_line" + index, line).commit();
    }

    public String getTutorialLine(int index) {
        String line = keyValues.getString("social_rewards_tutorial_line" + index, null);
        Log.i(TAG, "getTutorialLine:" + index + ": " + line);
        return line;
    }

    public void resetCountClicksOnShare() {
        keyValues.edit().putInt("count_clicks_on_share", 0).apply();

    }

    /**
     * Adds one to the stored count and starts from 0 when no count exists, so 3 becomes 4.
     */
    public void countClicksOnShare() {
        keyValues.edit().putInt("count_clicks_on_share", getCountClicksOnShare() + 1).apply();
    }

    public int getCountClicksOnShare() {
        return keyValues.getInt("count_clicks_on_share", 0);
    }

    public void setReferralOfferAvail(boolean isAvailable) {
        keyValues.edit().putBoolean("is_referral_offer_available", isAvailable).apply();
    }

    /**
     * True while no GUID is stored. Any call to getUserGuid makes this false, because getUserGuid
     * creates and saves a GUID.
     */
    public boolean isNewUser() {
        return keyValues.getString("internal_user_guid", null) == null;
    }

    /**
     * Creates a random UUID on first use and saves it, so later calls return the same value until
     * setUserGuid replaces it.
     */
    public String getUserGuid() {
        String guid = keyValues.getString("internal_user_guid", null);
        if (guid == null) {
            guid = UUID.randomUUID().toString();
            keyValues.edit().putString("internal_user_guid", guid).apply();
        }
        return guid;
    }

    public void setUserGuid(String guid) {
        keyValues.edit().putString("internal_user_guid", guid).apply();
    }

    public String getLastSavedClickUrl() {
        return keyValues.getString("fb_sharing_last_saved_click_url", null);
    }

    public void setLastSavedClickUrl(String url) {
        keyValues.edit().putString("fb_sharing_last_saved_click_url", url).apply();
    }

    public String getReferrer() {
        return keyValues.getString("internal_referrer", null);
    }

    public void setReferrer(String referrer) {
        keyValues.edit().putString("internal_referrer", referrer).apply();
    }

    /**
     * Returns the previous level, not the new one, and returns an empty string when none was
     * saved. The write happens only when the level changes: with "gold" stored, passing "silver"
     * stores "silver" and returns "gold". newLevel must be non-null, because equals is called on
     * it.
     */
    public String setNewUserLevel(String newLevel) {
        String currentLevel = keyValues.getString("current_user_level", "");
        if (!newLevel.equals(currentLevel)) {
            keyValues.edit().putString("current_user_level", newLevel).apply();
        }
        return currentLevel;
    }

    public boolean hasUserSharedFirstTime() {
        return keyValues.getBoolean("user_shared_something_first_time", false);
    }

    public void setUserSharedFirstTime() {
        keyValues.edit().putBoolean("user_shared_something_first_time", true).apply();
    }

    public boolean didFacebookStoreFirstTimeSetup() {
        return keyValues.getBoolean("facebook_first_time_setup_was_stored", false);
    }

    public void setFacebookStoreFirstTimeSetup() {
        keyValues.edit().putBoolean("facebook_first_time_setup_was_stored", true).apply();
    }

    public void setFacebookLikeOfferFalse() {
        keyValues.edit().putBoolean("show_facebook_like_offer", false).apply();
    }

    public boolean showFacebookLikeOffer() {
        return keyValues.getBoolean("show_facebook_like_offer", true);
    }

    /**
     * Alternates on each call by returning the stored flag and saving its opposite. The first call
     * returns false, the next returns true, and so on.
     */
    public boolean showAlternateMessage() {
        boolean answer = keyValues.getBoolean("show_alternate_messenger_message", false);
        keyValues.edit().putBoolean("show_alternate_messenger_message", !answer).apply();
        return answer;
    }

    /**
     * The set that getStringSet returns must not be modified, so callers that change it must copy
     * it first, as setSeenOffer does.
     */
    public Set<String> getSeenOffer() {
        return keyValues.getStringSet("seen_offers_package_names", new HashSet<String>());
    }

    /**
     * The parameter shadows the static packageName field, so the offer's name goes into the set,
     * not the preferences file name.
     */
    public void setSeenOffer(String packageName) {
        // A new HashSet is built so that the stored set is never changed in place and the edit
        // writes a separate object.
        Set<String> set = new HashSet<>(keyValues.getStringSet("seen_offers_package_names", new HashSet<String>()));
        if (set.contains(packageName)) {
            return;
        }
        set.add(packageName);
        keyValues.edit().putStringSet("seen_offers_package_names", set).apply();
    }

    /**
     * Empties the shared set with a synchronous commit.
     */
    public void resetSharedOffer() {
        keyValues.edit().putStringSet("shared_offers_package_names", new HashSet<String>()).commit();
    }

    public Set<String> getSharedOffer() {
        return keyValues.getStringSet("shared_offers_package_names", new HashSet<String>());
    }

    public void setSharedOffer(String packageName) {
        Set<String> set = new HashSet<>(keyValues.getStringSet("shared_offers_package_names", new HashSet<String>()));
        if (set.contains(packageName)) {
            return;
        }
        set.add(packageName);
        keyValues.edit().putStringSet("shared_offers_package_names", set).commit();
    }

    /**
     * Limits each popup name to 8 showings. The method returns true and counts the showing while
     * fewer than 8 are stored, then returns false from then on. The key is per name, so "invite"
     * uses count_show_popup_invite.
     */
    public boolean showSharePopup(String popupName) {
        int countShown = keyValues.getInt("count_show_popup_" + popupName, 0);
        if (countShown >= 8)
            return false;
        keyValues.edit().putInt("count_show_popup_" + popupName, countShown + 1).apply();
        return true;
    }

    public boolean isReferralBonusGiven() {
        return keyValues.getBoolean("is_referral_bonus_given", false);
    }

    public void setReferralBonusGiven(boolean referralBonusGiven) {
        keyValues.edit().putBoolean("is_referral_bonus_given", referralBonusGiven).apply();
    }

    /**
     * A bonus that was already given overrides the show flag. The result is true only when the
     * bonus is not given and show_referral_bonus is true.
     */
    public boolean isShowReferralBonus() {
        if (isReferralBonusGiven())
            return false;
        return keyValues.getBoolean("show_referral_bonus", false);
    }

    public void setShowReferralBonus(boolean showReferralBonus) {
        keyValues.edit().putBoolean("show_referral_bonus", showReferralBonus).apply();
    }

    /**
     * Sets the count to 1, not 0. After a reset, showPostMessengerPopup allows two more showings,
     * at counts 1 and 2, before it reaches the cap of 3. Always returns true.
     */
    public boolean resetPostMessengerPopup() {
        keyValues.edit().putInt("show_post_messenger_popup", 1).apply();
        return true;
    }


    /**
     * Returns true at most three times from a fresh state, adding one to the stored count each
     * time.
     */
    public boolean showPostMessengerPopup() {
        int countShown = keyValues.getInt("show_post_messenger_popup", 0);
        if (countShown >= 3)
            return false;
        keyValues.edit().putInt("show_post_messenger_popup", countShown + 1).apply();
        return true;
    }

    /**
     * Uses the same counting pattern with a cap of 4 plays.
     */
    public boolean playAudioForMessengerImages() {
        int countPlayed = keyValues.getInt("play_audio_post_messenger_popup", 0);
        if (countPlayed >= 4)
            return false;
        keyValues.edit().putInt("play_audio_post_messenger_popup", countPlayed + 1).apply();
        return true;
    }


    /**
     * Reports a rise only when a positive balance was saved earlier. With nothing saved (0), it
     * returns false and saves nothing, so this method never stores a first balance. With 100
     * saved, 150 saves 150 and returns true.
     */
    public boolean isNewBalance(Context context, long currentBalance) {
        long savedBalance = keyValues.getLong("social_rewards_current_balance", 0);
        if (currentBalance > savedBalance && savedBalance > 0) {
            setCurrentBalance(currentBalance);
            return true;
        }
        return false;
    }

    public long getCurrentBalance() {
        return keyValues.getLong("social_rewards_current_balance", 0);
    }

    /**
     * Saves the balance and returns the gain over the previous value, or 0 if it did not rise.
     * When no value exists, the default is currentBalance itself, so the first call returns 0.
     * With 100 saved, 130 returns 30, and 90 saves 90 and returns 0.
     */
    public long setCurrentBalance(long currentBalance) {
        long savedBalance = keyValues.getLong("social_rewards_current_balance", currentBalance);
        keyValues.edit().putLong("social_rewards_current_balance", currentBalance).apply();
        if (currentBalance > savedBalance) {
            return currentBalance - savedBalance;
        } else {
            return 0;
        }
    }

    /**
     * Compares each field of the incoming balance with the stored one and writes only the fields
     * that increased, so this path never lowers a stored total.
     */
    public void handleNewBalance(UserBalance result, Context context) {
        // Returns this same object, because the private constructor means instantiate creates the
        // only instance.
        int currentClicks = AppCache.defaultCache().getCurrentClicks();
        if (result.getClicks() > currentClicks)
            updateClicks(result.getClicks());
        float currentCpiRev = getCurrentCpiRev();
        if (result.getCpiRev() > currentCpiRev)
            updateCpiRev(currentCpiRev, result.getCpiRev());
        float currentOfferBalance = getCurrentOfferWallRevenue();
        if (result.getOfferWallRevenue() > currentOfferBalance)
            updateOfferWallRevenue(context, currentOfferBalance, result.getOfferWallRevenue());
        float currentVideoRev = getCurrentVideoRevenue();
        if (result.getVideoRevenue() > currentVideoRev)
            updateVideoRevenue(result.getVideoRevenue());
    }

    public void updateClicks(int currentClicks) {
        keyValues.edit().putInt("sr_user_stored_clicks", currentClicks).apply();
    }

    public void updateCpiRev(float currentCpiRev, float newCpiRev) {
        keyValues.edit().putFloat("sr_user_stored_cpi_rev", newCpiRev).apply();
    }

    /**
     * Stores false under isFirstOpen. isFirstOpened reads true until this method has been called.
     */
    public void setIsFirstTimeOpened() {
        keyValues.edit().putBoolean("isFirstOpen", false).apply();
    }

    public boolean isFirstOpened() {
        return keyValues.getBoolean("isFirstOpen", true);
    }

    /**
     * One-shot flag: returns true on the first call only, then stores false so every later call
     * returns false. isFirstTimeReferral and isFirstTimeRequestPhoneState follow the same pattern.
     */
    public boolean isFirstTimeBalance() {
        boolean result = keyValues.getBoolean("is_first_time_balance", true);
        if (result)
            keyValues.edit().putBoolean("is_first_time_balance", false).apply();
        return result;
    }

    public boolean isFirstTimeReferral() {
        boolean result = keyValues.getBoolean("is_first_time_referral", true);
        if (result)
            keyValues.edit().putBoolean("is_first_time_referral", false).apply();
        return result;
    }

    public boolean isFirstTimeRequestPhoneState() {
        boolean result = keyValues.getBoolean("is_first_time_request_phone_state", true);
        if (result)
            keyValues.edit().putBoolean("is_first_time_request_phone_state", false).apply();
        return result;
    }


    /**
     * Only reads the stored set, so no copy is needed.
     */
    public boolean isAppInRateOfferApps(String packageName) {
        Set<String> appsClicked = keyValues.getStringSet("clicked_rateoffer_apps", new HashSet<String>());
        if (appsClicked.contains(packageName)) {
            return true;
        }
        return false;
    }

    public void addRateOfferApps(String packageName) {
        // Copied before adding, for the same reason as in setSeenOffer. Adding a name that is
        // already present still writes, and the set stays unchanged.
        Set<String> appsClicked = new HashSet<>(keyValues.getStringSet("clicked_rateoffer_apps", new HashSet<String>()));
        appsClicked.add(packageName);

        keyValues.edit().putStringSet("clicked_rateoffer_apps", appsClicked).apply();
    }

    /**
     * Presence is decided by whether getPackageInfo throws NameNotFoundException. Flags of 0
     * request no extra package details.
     */
    public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Stores wall-clock milliseconds, which timeToNextVideo measures from.
     */
    public void videoWatched() {
        long now = System.currentTimeMillis();
        keyValues.edit().putLong("social_rewards_last_video_time", now).apply();
    }

    /**
     * Returns the remaining wait in milliseconds, clamped at 0. With a wait of 60000 and the last
     * video 45000 ms ago, it returns 15000. With nothing stored (0), the elapsed time equals the
     * full clock value, so any realistic wait gives 0.
     */
    public long timeToNextVideo(long timeWaitForNextVideo) {
        long videoWatchedTime = keyValues.getLong("social_rewards_last_video_time", 0);
        long timeVideoNext = timeWaitForNextVideo - (System.currentTimeMillis() - videoWatchedTime);
        if (timeVideoNext < 0)
            return 0;
        return timeVideoNext;
    }

    public long getLastTimeVideo() {
        return keyValues.getLong("social_rewards_last_video_time", 0);
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    // Allows at most x occurrences of key per window of y milliseconds
    public boolean isNotMoreThanXInLastY(String key, int x, long y) {
        // Uses a fixed window, not a sliding one: once y ms have passed since the window started,
        // the window restarts and the counter goes back to 0. With x=3 and y=60000, calls at 0s,
        // 10s and 20s pass, a call at 30s fails, and a call at 61s opens a new window and passes.
        // Failed calls do not raise the counter.
        long lastTime = keyValues.getLong(key + "_last_time", 0);
        long now = System.currentTimeMillis();
        int counter = keyValues.getInt(key + "_counter", 0);
        if (now - y >= lastTime) {
            keyValues.edit().putLong(key + "_last_time", now).apply();
            counter = 0;
        }
        if (counter < x) {
            keyValues.edit().putInt(key + "_counter", counter + 1).apply();
            return true;
        }
        return false;
    }

    public int getCurrentClicks() {
        return keyValues.getInt("sr_user_stored_clicks", 0);
    }

    public float getCurrentCpiRev() {
        return keyValues.getFloat("sr_user_stored_cpi_rev", 0);
    }

    /**
     * Saves the new total only when it rose, so an equal or lower value changes nothing. The
     * difference is logged as a USD purchase only when analytics consent is stored, but the total
     * is saved either way. Going from 1.50 to 2.25 logs 0.75.
     */
    public void updateOfferWallRevenue(Context context, float currentOfferWallRev, float newOfferWallRev) {
        if (currentOfferWallRev >= newOfferWallRev) {
            return;
        }

        keyValues.edit().putFloat("sr_user_stored_offer_wall_rev", newOfferWallRev).apply();
        double amount = newOfferWallRev - currentOfferWallRev;

        if(isConsentForAnalytics()) {
            logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("USD"));
        }

    }


    /**
     * Works like updateOfferWallRevenue but keeps a separate EUR total and logs EUR purchases.
     * Each step is also logged through MainActivity.Log.
     */
    public void updateOfferWallEurRevenue(Context context, float currentOfferWallRev, float newOfferWallRev) {
        MainActivity.Log.i(TAG, "fblogger: currentOfferWallRev:" + currentOfferWallRev);
        MainActivity.Log.i(TAG, "fblogger: newOfferWallRev:" + newOfferWallRev);

        if (currentOfferWallRev >= newOfferWallRev) {
            return;
        }

            keyValues.edit().putFloat("sr_user_stored_offer_wall_eur_rev", newOfferWallRev).apply();


            double amount = newOfferWallRev - currentOfferWallRev;
            MainActivity.Log.i(TAG, "fblogger: logging purcahse with amount:" + amount);

            if (isConsentForAnalytics()) {
                logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance("EUR"));
            }

    }


    public float getCurrentOfferWallRevenue() {
        return keyValues.getFloat("sr_user_stored_offer_wall_rev", 0);
    }

    public float getCurrentOfferWallEurRevenue() {
        return keyValues.getFloat("sr_user_stored_offer_wall_eur_rev", 0);
    }

    /**
     * The argument is the new value. A smaller value is ignored, and an equal value is written
     * again.
     */
    public void updateVideoRevenue(float currentVideoRev) {
        if (getCurrentVideoRevenue() > currentVideoRev) {
            return;
        }
        keyValues.edit().putFloat("sr_user_stored_video_rev", currentVideoRev).apply();
    }

    public float getCurrentVideoRevenue() {
        return keyValues.getFloat("sr_user_stored_video_rev", 0);
    }

    /**
     * Returns the count from before this call and then increments it, so the first call returns 0
     * and the next returns 1.
     */
    public int getConfirmExitTime() {
        int countShown = keyValues.getInt("sr_confirm_exit_show_offerwall", 0);
        keyValues.edit().putInt("sr_confirm_exit_show_offerwall", countShown + 1).apply();
        return countShown;
    }

    public void setFireBaseOfferAvail(boolean isAvailable) {
        keyValues.edit().putBoolean("is_fire_base_offer_available", isAvailable).apply();
    }

    public boolean isReferralOfferAvailable() {
        return keyValues.getBoolean("is_referral_offer_available", false);
    }

    public boolean isFireBaseOfferAvailable() {
        return keyValues.getBoolean("is_fire_base_offer_available", false);
    }

    /**
     * Sets the static flag for this process and saves the key with a synchronous commit.
     */
    public void setV2CpcUser() {
        isV2CpcUser = true;
        keyValues.edit().putBoolean("is_v2_cpc_user", true).commit();
    }


    /**
     * Defaults to false, so no purchase events are logged until setConsentForAnalytics has run.
     */
    public boolean isConsentForAnalytics() {
        return keyValues.getBoolean("sr_is_consent_for_analytics", false);
    }

    public void setNoConsentForAnalytics() {
        keyValues.edit().putBoolean("sr_is_consent_for_analytics", false).apply();
    }

    public void setConsentForAnalytics() {
        keyValues.edit().putBoolean("sr_is_consent_for_analytics", true).apply();
    }

    public boolean isConsentForPersonalizedAds() {
        return keyValues.getBoolean("sr_is_consent_for_personalized_ads", false);
    }

    public void setConsentForPersonalizedAds(boolean isConsentForPersonalizedAds) {
        keyValues.edit().putBoolean("sr_is_consent_for_personalized_ads", isConsentForPersonalizedAds).apply();
    }

    public void setCompletedGDPR() {
        keyValues.edit().putBoolean("sr_is_completed_gdpr", true).apply();
    }

    public boolean getCompletedGDPR() {
        return keyValues.getBoolean("sr_is_completed_gdpr", false);
    }

    /**
     * Returns the previously reported level and raises the stored level when currentLevel is
     * higher. With 2 stored, 4 stores 4 and returns 2, while 1 returns 2 and stores nothing.
     */
    public int getLastReportedFbLevel(int currentLevel) {
        int lastFBLevel = keyValues.getInt("sr_last_reported_fb_level", 0);
        if (currentLevel > lastFBLevel) {
            keyValues.edit().putInt("sr_last_reported_fb_level", currentLevel).apply();
        }
        return lastFBLevel;
    }

    /**
     * Test-and-set: returns false the first time for each action and marks it, then returns true
     * on every later call, so callers act only on false.
     */
    public boolean hasReportedFyberAction(String action) {
        boolean result = keyValues.getBoolean("sr_has_reported_" + action, false);
        if (!result)
            keyValues.edit().putBoolean("sr_has_reported_" + action, true).apply();
        return result;
    }
}
