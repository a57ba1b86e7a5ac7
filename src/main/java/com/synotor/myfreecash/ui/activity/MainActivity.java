/*
 * Drives the main screen from one details request. Its callback hands the parsed UserDetails to
 * showDetails, which rebuilds the offer views, schedules alarms, starts the ticker and then
 * consumes the deep link. Offer clicks go to onOfferClicked, which credits video offers or opens a
 * click URL. A redeem goes from RedeemDialog through onRedeemActionRequired and askInput to a
 * request that reloads details on success. userDetails, offers and deepLink are shared by these
 * paths, while AppCache holds the state that outlives the activity.
 */
package com.synotor.myfreecash.ui.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.Constants;
import com.synotor.myfreecash.models.RedeemOption;
import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.models.UserCredit;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.OfferWall;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.networking.APIService;
import com.synotor.myfreecash.networking.NoOpCallback;
import com.synotor.myfreecash.networking.SimpleAPICallback;
import com.synotor.myfreecash.receiver.AlarmReceiver;
import com.synotor.myfreecash.receiver.DLNotificationAlarmReceiver;
import com.synotor.myfreecash.ui.dialogs.GenericDialogFramgent;
import com.synotor.myfreecash.ui.dialogs.RedeemDialog;
import com.synotor.myfreecash.ui.view.OfferViewHolder;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.ui.view.SpinningTextView;
import com.synotor.myfreecash.ui.view.VideoOfferViewHolder;
import com.synotor.myfreecash.utils.AppCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: balance, the offers, the winners ticker, one FAQ entry and the Redeem button. It
 * loads the user's details on start and then acts on the deep link it was opened with.
 */
public class MainActivity extends AppCompatActivity implements RedeemDialog.RedeemDialogCallback {

    /**
     * Intent extra naming the action to run once details load; handleDeepLink acts only on the
     * three link values below and ignores anything else.
     */
    public static final String DEEP_LINK = "deep_link";
    public static final String DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS = "login_facebook_referral_bonus";
    public static final String DEEP_LINK_SHARE_APP_INVITES = "share_app_invites";
    public static final String DEEP_LINK_OPEN_OFFERWALL = "open_offerwall";
    /**
     * Used both as the extra naming the offer that handleDeepLink opens and as an extra on the
     * promote-game alarms that setAlarms schedules.
     */
    public static final String PROMOTED_GAME_PACKAGE_NAME = "promoted_game_package_name";
    public static final String PROMOTED_GAME_TITLE = "promoted_game_title";

    private TextView balanceTextView;
    private OfferViewsListLayout offersLayout;
    private SpinningTextView tickerTextView;

    /**
     * Null until the first details answer arrives; the Redeem button does nothing before then, and
     * showBalance and the share link dereference it.
     */
    private UserDetails userDetails;
    private List<Offer> offers = new ArrayList<>();
    /**
     * Cleared by handleDeepLink on first use, so a later reload, such as after a redeem, does not
     * repeat the action.
     */
    private String deepLink;

    /**
     * Logs only when AppCache.isLog() allows it.
     */
    public static class Log {
        public static void i(String tag, String msg) {
            if (AppCache.isLog()) {
                android.util.Log.i(tag, msg);
            }
        }
    }

    /**
     * Shows a failed request in a dialog, after hiding the progress indicator.
     */
    private abstract class ScreenCallback<T> extends SimpleAPICallback<T> {
        /**
         * Every request made from this screen reports failures here: a missing connection gets the
         * localized message, and any other error shows its own message.
         */
        @Override
        public void onError(AppError error) {
            ProgressIndicatorDialog.hideDialog();
            showMessage(error.isNoInternetConnectionError() ? getString(R.string.no_internet_connection) : error.getErrorMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCache.instantiate(this);
        setContentView(R.layout.activity_main);
        balanceTextView = findViewById(R.id.balance);
        offersLayout = findViewById(R.id.offers);
        tickerTextView = findViewById(R.id.ticker);
        findViewById(R.id.redeem_button).setOnClickListener(v -> {
            if (userDetails != null) {
                RedeemDialog.newInstance(guid(), userDetails).show(getSupportFragmentManager(), "redeem");
            }
        });
        deepLink = getIntent().getStringExtra(DEEP_LINK);
        loadDetails();
    }

    private String guid() {
        return AppCache.defaultCache().getUserGuid();
    }

    private APIService service() {
        return APIManager.sharedInstance().service();
    }

    private void loadDetails() {
        ProgressIndicatorDialog.showDialog(this, false);
        service().userDetails(guid(), String.valueOf(260), "5.0.0", getString(R.string.language), getPackageName(), "3")
                .enqueue(new ScreenCallback<UserDetails>() {
                    @Override
                    public void onSuccess(UserDetails details) {
                        ProgressIndicatorDialog.hideDialog();
                        showDetails(details);
                    }
                });
    }

    /**
     * Order matters here. userDetails is set before showBalance, which writes into it. The
     * referral flag is stored before setAlarms reads it. offers is replaced before setAlarms and
     * handleDeepLink walk it, and the views are cleared so a reload does not stack a second set.
     */
    private void showDetails(UserDetails details) {
        userDetails = details;
        showBalance(details.getUserBalance());
        AppCache.defaultCache().setShowReferralBonus(details.isShowReferralBonus());
        offersLayout.removeAllViews();
        offers = details.offerList(this, false, false);
        for (Offer offer : offers) {
            OfferViewHolder holder;
            // Video offers need their own holder type because onOfferClicked casts it back to
            // refresh the offer after a credit.
            if (offer instanceof VideoOffer) {
                VideoOfferViewHolder videoHolder = new VideoOfferViewHolder(this);
                videoHolder.setOffer((VideoOffer) offer);
                holder = videoHolder;
            } else {
                holder = new OfferViewHolder(this);
                holder.setOffer(offer);
            }
            holder.setListener(v -> onOfferClicked(holder));
            offersLayout.addView(holder);
            // Impressions are reported for every offer on every load, reloads included.
            offer.callImpressionUrl(this);
        }
        setAlarms();
        if (!tickerTextView.isRunning()) {
            tickerTextView.startAnimating();
        }
        // Runs last because an offer-wall link looks up the holders just added to offersLayout.
        handleDeepLink();
    }

    /**
     * Keeps three copies of the balance in step: the details model, the label and AppCache.
     */
    private void showBalance(long balance) {
        userDetails.setUserBalance(balance);
        balanceTextView.setText(String.valueOf(balance));
        AppCache.defaultCache().setCurrentBalance(balance);
    }

    private void onOfferClicked(OfferViewHolder holder) {
        Offer offer = holder.getMainOffer();
        // The click is tracked for every offer, fire and forget, before either branch runs.
        service().trackClick(guid(), String.valueOf(offer.offerType()), offer.getPackageName()).enqueue(new NoOpCallback<>());
        if (offer instanceof VideoOffer) {
            // A video offer is credited by the backend rather than opened; an answer with
            // isSuccess false changes nothing on screen.
            service().credit(guid(), "video", offer.getPackageName(), "3").enqueue(new ScreenCallback<UserCredit>() {
                @Override
                public void onSuccess(UserCredit credit) {
                    if (credit.isSuccess()) {
                        showBalance(credit.newBalanceValue());
                        AppCache.defaultCache().videoWatched();
                        ((VideoOfferViewHolder) holder).refresh((VideoOffer) offer);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(offer.getClickUrl())) {
            // Offers with an empty or missing click URL get only the tracking call above.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getClickUrl())));
        }
    }

    /**
     * The balance alarm; the reminders (share on the first day, referral code while it is offered, share,
     * offer wall, new games), each at its own time; and a promote reminder a day later for each offer that asks for one.
     */
    private void setAlarms() {
        // The balance alarm uses request code 0 and fires first an hour from now, then about
        // hourly.
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_HOUR, PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class), 0));
        // reminders, delays and due are parallel arrays. Index i is scheduled with request code i
        // + 1, so the five reminders use codes 1 to 5 and fire 12 hours, then 1, 2, 3 and 4 days
        // from now.
        String[] reminders = {DLNotificationAlarmReceiver.DLNOTIFICATION_SHARE_APP_INVITES_FIRST_DAY,
                DLNotificationAlarmReceiver.DLNOTIFICATION_REFERRAL_BONUS_REDEEM, DLNotificationAlarmReceiver.DLNOTIFICATION_SHARE_APP_INVITES,
                DLNotificationAlarmReceiver.DLNOTIFICATION_OPEN_OFFERWALL, DLNotificationAlarmReceiver.DLNOTIFICATION_NEW_GAMES};
        long[] delays = {AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_DAY, 2 * AlarmManager.INTERVAL_DAY,
                3 * AlarmManager.INTERVAL_DAY, 4 * AlarmManager.INTERVAL_DAY};
        // The first-day share is due only while isFirstOpened holds, and the referral reminder
        // only while the referral bonus is shown; the other three are always scheduled.
        boolean[] due = {AppCache.defaultCache().isFirstOpened(), AppCache.defaultCache().isShowReferralBonus(), true, true, true};
        // Called after due is built, so the flag read above keeps its value from before this load.
        AppCache.defaultCache().setIsFirstTimeOpened();
        for (int i = 0; i < reminders.length; i++) {
            if (due[i]) {
                // Distinct request codes keep the reminders apart. Setting an equal PendingIntent
                // again replaces the earlier alarm, so each load moves these reminders forward
                // from now instead of adding copies.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delays[i], PendingIntent.getBroadcast(this, i + 1,
                        new Intent(this, DLNotificationAlarmReceiver.class).putExtra("type", reminders[i]), PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        // Promote alarms continue after the reminders: with five reminders, the first promoted
        // offer gets code 6 and the next 7, in offer order.
        int requestCode = reminders.length + 1;
        for (Offer offer : offers) {
            if (offer.shouldCreateNotifications()) {
                Intent intent = new Intent(this, DLNotificationAlarmReceiver.class)
                        .putExtra("type", DLNotificationAlarmReceiver.DLNOTIFICATION_PROMOTE_GAME)
                        .putExtra(PROMOTED_GAME_PACKAGE_NAME, offer.getPackageName())
                        .putExtra(PROMOTED_GAME_TITLE, offer.getFirstLine());
                // Each promote reminder fires one day after this load and carries the package and
                // first line of its offer.
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                        PendingIntent.getBroadcast(this, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    private void handleDeepLink() {
        // Cleared before acting so the link runs once, even if a later step throws or details
        // reload.
        String link = deepLink;
        deepLink = null;
        if (DEEP_LINK_OPEN_OFFERWALL.equals(link)) {
            // An exact package match wins and ends the search; otherwise the first OfferWall is
            // kept. With offers [plain, wall A, wall B, game X] and package X, the target is X.
            // With no package, or one not in the list, the target is wall A.
            String packageName = getIntent().getStringExtra(PROMOTED_GAME_PACKAGE_NAME);
            Offer target = null;
            for (Offer offer : offers) {
                if (packageName != null && packageName.equals(offer.getPackageName())) {
                    target = offer;
                    break;
                } else if (target == null && offer instanceof OfferWall) {
                    target = offer;
                }
            }
            OfferViewHolder holder = offersLayout.holderForOffer(target);
            if (holder != null) {
                onOfferClicked(holder);
            }
        } else if (DEEP_LINK_SHARE_APP_INVITES.equals(link)) {
            // showDetails sets userDetails just before this runs, so it is not null here.
            String message = AppCache.defaultCache().showAlternateMessage()
                    ? userDetails.getMessengerShareMessageAlter() : userDetails.getMessengerShareMessage();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
            List<Intent> preferred = new ArrayList<>();
            // Each installed whitelisted app gets its own copy of the send intent, placed among
            // the chooser's initial intents so it is offered first.
            for (String packageName : Constants.WHITE_LIST_SHARES) {
                if (AppCache.defaultCache().isPackageInstalled(packageName, getPackageManager())) {
                    preferred.add(new Intent(send).setPackage(packageName));
                }
            }
            startActivity(Intent.createChooser(send, getString(R.string.share_with))
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, preferred.toArray(new Intent[0])));
            // Recorded as soon as the chooser opens, whether or not anything is shared.
            AppCache.defaultCache().setUserSharedFirstTime();
        } else if (DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS.equals(link)) {
            // The entered code is sent as is. The result message is shown either way, and the flag
            // is stored only on success.
            askInput(getString(R.string.referral_enter_code), false, code ->
                    service().redeemCode(guid(), code).enqueue(new ScreenCallback<SimpleStatus>() {
                        @Override
                        public void onSuccess(SimpleStatus status) {
                            if (status.isSuccess()) {
                                AppCache.defaultCache().setReferralBonusGiven(true);
                            }
                            showMessage(getString(status.isSuccess() ? R.string.referral_granted : R.string.referral_refused));
                        }
                    }));
        }
    }

    @Override
    public void onRedeemActionRequired(RedeemOption redeemOption, RedeemDialog redeemDialog) {
        // The redeem dialog is dismissed before the account prompt opens, with the confirmation
        // step switched on.
        redeemDialog.dismiss();
        askInput(getString(R.string.redeem_enter_account, redeemOption.getText()), true, address -> {
            // The type is compared ignoring case, so PAYPAL and paypal both send the address in
            // this extra field; other types send an empty string there.
            String paypal = "paypal".equalsIgnoreCase(redeemOption.getType()) ? address : "";
            // The whole current balance goes as the amount field, as a decimal string.
            service().redeemRequest(guid(), String.valueOf(userDetails.getUserBalance()), redeemOption.getType(), address,
                    "", "", (int) redeemOption.getValue(), paypal).enqueue(new ScreenCallback<SimpleStatus>() {
                @Override
                public void onSuccess(SimpleStatus status) {
                    showMessage(getString(status.isSuccess() ? R.string.redeem_granted : R.string.redeem_refused));
                    if (status.isSuccess()) {
                        // A successful redeem reloads details, which refreshes balance and offers,
                        // reports impressions again and reschedules the alarms; the deep link is
                        // already cleared by then.
                        loadDetails();
                    }
                }
            });
        });
    }

    /**
     * The input is read from the dialog only when its continue button is pressed, and it is handed
     * to onContinue without any check here.
     */
    private void askInput(String message, boolean confirmFirst, Consumer<String> onContinue) {
        GenericDialogFramgent.Builder builder = new GenericDialogFramgent.Builder()
                .message(message)
                .withLayout(R.layout.fragment_dialog_input)
                .showConfirmationButton(confirmFirst);
        builder.withContinueButton();
        GenericDialogFramgent dialog = builder.build();
        dialog.addListenerForButtonWithId(() -> onContinue.accept(dialog.getInput()), GenericDialogFramgent.Builder.CONTINUE_BUTON_TAG);
        dialog.show(getFragmentManager(), "input");
    }

    private void showMessage(String message) {
        new GenericDialogFramgent.Builder().message(message).build().show(getFragmentManager(), "message");
    }
}
