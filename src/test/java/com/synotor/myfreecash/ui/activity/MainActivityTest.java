package com.synotor.myfreecash.ui.activity;

import static com.synotor.myfreecash.Host.mainIntent;
import static com.synotor.myfreecash.Host.startMain;
import static com.synotor.myfreecash.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.synotor.myfreecash.Host;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.receiver.AlarmReceiver;
import com.synotor.myfreecash.receiver.DLNotificationAlarmReceiver;
import com.synotor.myfreecash.ui.dialogs.RedeemDialog;
import com.synotor.myfreecash.ui.view.GifMovieView;
import com.synotor.myfreecash.ui.view.OfferViewHolder;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.ui.view.RatioImageView;
import com.synotor.myfreecash.ui.view.SpinningTextView;
import com.synotor.myfreecash.ui.view.VideoOfferViewHolder;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend(Host.SAMPLE_DATA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Offer row at the given position of the offer list.
     */
    private static OfferViewHolder holder(MainActivity activity, int index) {
        return (OfferViewHolder) ((OfferViewsListLayout) activity.findViewById(R.id.offers)).getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the balance label from the whole window, so it is found wherever it sits in the
     * layout.
     */
    private static String balance(MainActivity activity) {
        return text(activity.getWindow().getDecorView(), R.id.balance);
    }

    /**
     * Waits until the framework fragment with this tag exists and has created its view, because a
     * shown dialog fragment attaches through a transaction that runs later. The input and message
     * dialogs live in this manager, while the redeem dialog uses the support manager.
     */
    private static View dialogView(MainActivity activity, String tag) throws Exception {
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).getView() != null);
        return activity.getFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Passes once any logged request contains the fragment, so callers pass a part specific enough
     * to single out one request, often a full query string.
     */
    private void waitForRequest(String part) throws Exception {
        waitUntil(() -> backend.requests.stream().anyMatch(request -> request.contains(part)));
    }

    private static void click(View view) throws Exception {
        view.performClick();
        waitUntil(() -> true);
    }

    /** Types into the input dialog, ticks its checkbox and presses Continue. */
    private static void answer(MainActivity activity, String input) throws Exception {
        View dialog = dialogView(activity, "input");
        ((EditText) dialog.findViewById(R.id.refferal_input)).setText(input);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        click(((LinearLayout) dialog.findViewById(R.id.horizontal_button_container)).getChildAt(0));
    }

    /**
     * Native graphics mode lets BitmapFactory really decode the GIF asset, so its width of 16 can
     * be read. The sample data yields 13 rows, with a video offer at 11 and a rate-us row at 12,
     * and the loading dialog must hold a GifMovieView yet be closed once the data has arrived.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsBalanceOffersAndTicker() throws Exception {
        MainActivity activity = startMain(mainIntent());

        assertEquals("1500", balance(activity));
        assertEquals(1500, AppCache.defaultCache().getCurrentBalance());
        assertEquals(13, ((OfferViewsListLayout) activity.findViewById(R.id.offers)).getChildCount());
        assertEquals("Invite by e-mail", text(holder(activity, 0), R.id.first_line));
        assertEquals("+300 coins", text(holder(activity, 4), R.id.third_line));
        assertTrue(holder(activity, 11) instanceof VideoOfferViewHolder);
        assertEquals("Rate us", holder(activity, 12).getActionButton().getText().toString());

        SpinningTextView ticker = activity.findViewById(R.id.ticker);
        assertTrue(ticker.isRunning());
        // Polled, since the ticker's text changes over time while it runs.
        waitUntil(() -> ticker.getText().toString().contains("just cashed out"));
        assertEquals(View.VISIBLE, ((View) ticker.getParent()).getVisibility());

        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.progress_gif) instanceof GifMovieView);
        assertEquals(16, BitmapFactory.decodeStream(activity.getAssets().open("SocialRewards_GIF_1.gif")).getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shownOffersCallTheirImpressionUrl() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(Host.SAMPLE_DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("video_offer").addProperty("imp_url", backend.url() + "/impression");
        Path file = Files.createTempFile("details", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        BackendStandIn withImpression = Host.startBackend(file.toString());

        startMain(mainIntent());
        waitForRequest("/impression");
        withImpression.stop();
    }

    @Test
    public void failedLoadShowsNoConnectionDialog() throws Exception {
        // The .invalid top-level domain never resolves, so every load fails. The activity is built
        // directly rather than through startMain, and the failure must show the no-connection
        // message with an empty offer list.
        Host.useBackend("http://unreachable.invalid/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, mainIntent()).setup().get();

        assertEquals(activity.getString(R.string.no_internet_connection), text(dialogView(activity, "message"), R.id.body));
        assertEquals(0, ((OfferViewsListLayout) activity.findViewById(R.id.offers)).getChildCount());
    }

    /**
     * Row 4's button must log a track_click with type 3 and its package, then open its store URL
     * in a VIEW intent.
     */
    @Test
    public void offerTapTracksTheClickAndOpensItsUrl() throws Exception {
        MainActivity activity = startMain(mainIntent());

        click(holder(activity, 4).getActionButton());

        waitForRequest("/track_click?user_guid=" + AppCache.defaultCache().getUserGuid() + "&type=3&package_name=com.example.wordquest");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.example/wordquest", opened.getDataString());
    }

    /**
     * The first tap credits 5 coins, 1500 to 1505, and the button becomes a disabled countdown
     * whose text starts with 00:00:. A second tap during the countdown must not send another
     * /credit request, so exactly one is logged.
     */
    @Test
    public void videoTapCreditsAndStartsTheCountdown() throws Exception {
        MainActivity activity = startMain(mainIntent());
        VideoOfferViewHolder video = (VideoOfferViewHolder) holder(activity, 11);

        click(video.getActionButton());
        waitUntil(() -> balance(activity).equals("1505"));
        waitUntil(() -> video.getActionButton().getText().toString().startsWith("00:00:"));

        assertFalse(video.getActionButton().isEnabled());
        assertEquals(1505, AppCache.defaultCache().getCurrentBalance());
        assertTrue(AppCache.defaultCache().getLastTimeVideo() > 0);
        click(video.getActionButton());
        assertEquals(1, backend.requests.stream().filter(request -> request.startsWith("/credit?")).count());
    }

    /**
     * The redeem dialog lives in the support fragment manager under the redeem tag. Waiting for
     * more than two laid-out rows makes rows 0 to 2, which the tests use, available.
     */
    private static RedeemDialog openRedeem(MainActivity activity) throws Exception {
        click(activity.findViewById(R.id.redeem_button));
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("redeem") != null);
        RedeemDialog redeem = (RedeemDialog) activity.getSupportFragmentManager().findFragmentByTag("redeem");
        waitUntil(() -> redeem.getView() != null
                && ((RecyclerView) redeem.getView().findViewById(R.id.recyclerView)).getChildCount() > 2);
        return redeem;
    }

    /**
     * Returns a laid-out child, not an adapter position; the two match for the first rows only
     * while the list is unscrolled.
     */
    private static View redeemRow(RedeemDialog redeem, int position) {
        return ((RecyclerView) redeem.getView().findViewById(R.id.recyclerView)).getChildAt(position);
    }

    /**
     * Row 1 is the $5 PayPal reward at 1000 coins. Its request carries the typed address
     * URL-encoded, with @ as %40, both as email and as paypal_account, plus empty address and name
     * fields. Once granted the balance drops from 1500 by 1000 to 500, and the offer list still
     * holds its 13 rows.
     */
    @Test
    public void redeemSendsTheRequestWithTheTypedAddress() throws Exception {
        MainActivity activity = startMain(mainIntent());
        RedeemDialog redeem = openRedeem(activity);

        assertEquals("1500", text(redeem.getView(), R.id.balance_text_view));
        assertEquals(9, ((RecyclerView) redeem.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("PayPal Cash", text(redeemRow(redeem, 0), R.id.header));
        assertEquals("$5 PayPal", text(redeemRow(redeem, 1), R.id.message));
        assertEquals("1000 coins", text(redeemRow(redeem, 1), R.id.conins_required));

        click(redeemRow(redeem, 1).findViewById(R.id.action_button));
        answer(activity, "me@example.com");

        waitForRequest("/redeeming_request?user_guid=" + AppCache.defaultCache().getUserGuid()
                + "&balance=1500&type=paypal&email=me%40example.com&full_address=&full_name=&amount=5&paypal_account=me%40example.com");
        assertEquals(activity.getString(R.string.redeem_granted), text(dialogView(activity, "message"), R.id.body));
        waitUntil(() -> balance(activity).equals("500"));
        assertEquals(13, ((OfferViewsListLayout) activity.findViewById(R.id.offers)).getChildCount());
    }

    @Test
    public void refusedRedeemIsShown() throws Exception {
        MainActivity activity = startMain(mainIntent());

        click(redeemRow(openRedeem(activity), 2).findViewById(R.id.action_button));
        answer(activity, "me@example.com");

        waitForRequest("amount=25");
        assertEquals(activity.getString(R.string.redeem_refused), text(dialogView(activity, "message"), R.id.body));
        assertEquals("1500", balance(activity));
    }

    /**
     * The answer starts hidden; tapping the header shows it together with its divider, and tapping
     * the content hides it again.
     */
    @Test
    public void faqExpandsAndCollapses() throws Exception {
        MainActivity activity = startMain(mainIntent());
        View answer = activity.findViewById(R.id.content);
        assertEquals(View.GONE, answer.getVisibility());

        click(activity.findViewById(R.id.head_container));
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.divider).getVisibility());

        click(activity.findViewById(R.id.content_container));
        assertEquals(View.GONE, answer.getVisibility());
    }

    /**
     * A progress dialog shown and cancelled on a finished plain Activity must not be reused, so
     * the latest dialog must belong to the new MainActivity. The dialog's context is a wrapper,
     * which is why its base context is compared.
     */
    @Test
    public void progressDialogOfAFinishedScreenIsNotReused() throws Exception {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressIndicatorDialog.showDialog(first, true);
        ShadowDialog.getLatestDialog().cancel();
        first.finish();

        MainActivity activity = startMain(mainIntent());
        assertSame(activity, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** Moves the clock in steps, so that frames come as they would on a device. */
    private static void play(long millis) {
        // Steps of 50 ms, so 3500 ms means 70 looper advances.
        for (long played = 0; played < millis; played += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Row 2 is a special offer whose first child animates its scale. Refreshing the row with row
     * 3's offer, and later detaching the row, must each freeze that scale over 12 s of clock. The
     * ticker is detached as well, and 25 s of clock must then pass without an error.
     */
    @Test
    public void offerAndTickerAnimationsStopWithTheirViews() throws Exception {
        MainActivity activity = startMain(mainIntent());
        OfferViewHolder special = holder(activity, 2);
        Offer specialOffer = special.getMainOffer();
        play(3500);
        View pulsing = special.getChildAt(0);
        special.refresh(holder(activity, 3).getMainOffer());
        float scale = pulsing.getScaleX();
        play(12000);
        assertEquals(scale, pulsing.getScaleX(), 0);

        special.refresh(specialOffer);
        play(3500);
        pulsing = special.getChildAt(0);
        ((ViewGroup) special.getParent()).removeView(special);
        scale = pulsing.getScaleX();
        play(12000);
        assertEquals(scale, pulsing.getScaleX(), 0);

        SpinningTextView ticker = activity.findViewById(R.id.ticker);
        ((ViewGroup) ticker.getParent()).removeView(ticker);
        play(25000);
    }

    /**
     * Blank RGB PNG; only its size matters, since it tells the two served images apart.
     */
    private static byte[] png(int width, int height) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Row 5 is the large offer. Two loads are started on it, and the first one's image is held
     * back until the second is shown. /late.png waits for the latch and is 40x20, every other path
     * is 20x40. After the late image is sent and another second passes, the view must still show
     * the 20-wide image.
     */
    @Test
    public void largeOfferKeepsItsImageWhenAnEarlierLoadEndsLate() throws Exception {
        MainActivity activity = startMain(mainIntent());
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean lateServed = new AtomicBoolean();
        // Port 0 picks a free port, and the thread pool lets /new.png be answered while /late.png
        // is blocked on the latch.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.setExecutor(Executors.newCachedThreadPool());
        images.createContext("/", exchange -> {
            boolean late = exchange.getRequestURI().getPath().equals("/late.png");
            try {
                if (late) release.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = late ? png(40, 20) : png(20, 40);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // Set after the response is closed, so true means the late image has been fully sent.
            lateServed.set(late);
        });
        images.start();
        String url = "http://127.0.0.1:" + images.getAddress().getPort();
        OfferViewHolder large = holder(activity, 5);

        // Gson accepts the unquoted names and single quotes used here by default.
        large.refresh(new Gson().fromJson("{line1: 'Old', line3: '', size_type: 'large', image_url: '" + url + "/late.png'}", Offer.class));
        large.refresh(new Gson().fromJson("{line1: 'New', line3: '', size_type: 'large', image_url: '" + url + "/new.png'}", Offer.class));
        ImageView image = large.findViewById(R.id.main_image);
        // A height of 40 means the 20x40 image from /new.png is on screen.
        waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 40);
        release.countDown();
        waitUntil(lateServed::get);
        // Gives a late load one second to reach the view before the final check.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(20, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        images.stop(0);
    }

    /**
     * Row 4 has no image container, and rows 2 and 6 use the special card colour, with only row 6
     * of the two having an image container. Row 12 has no first line. The large row 5 keeps its
     * height at width times 0.54, truncated, so a width of 1000 gives 540.
     */
    @Test
    public void eachOfferKindGetsItsLayout() throws Exception {
        MainActivity activity = startMain(mainIntent());
        int special = activity.getColor(R.color.card_special);

        assertNull(holder(activity, 4).findViewById(R.id.image_container));
        assertEquals(special, ((ColorDrawable) holder(activity, 2).getChildAt(0).getBackground()).getColor());
        assertNull(holder(activity, 2).findViewById(R.id.image_container));
        RatioImageView large = holder(activity, 5).findViewById(R.id.main_image);
        waitUntil(() -> large.getWidth() > 0);
        assertEquals((int) (large.getWidth() * 0.54f), large.getHeight());
        assertEquals(special, ((ColorDrawable) holder(activity, 6).getChildAt(0).getBackground()).getColor());
        assertNotNull(holder(activity, 6).findViewById(R.id.image_container));
        assertNull(holder(activity, 12).findViewById(R.id.first_line));
    }

    /**
     * One hourly repeating alarm goes to AlarmReceiver and six one-shot alarms go to
     * DLNotificationAlarmReceiver, keyed here by their type extra. Each trigger minus its delay
     * must fall between the times taken around startup; for example the first-day share fires 12 h
     * after start.
     */
    @Test
    public void startSetsTheBalanceAlarmAndPromoteReminders() throws Exception {
        long before = System.currentTimeMillis();
        MainActivity activity = startMain(mainIntent());
        long after = System.currentTimeMillis();

        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarmManager.getScheduledAlarms();
        assertEquals(7, alarms.size());
        ShadowAlarmManager.ScheduledAlarm balance = alarms.stream().filter(alarm -> alarm.interval == AlarmManager.INTERVAL_HOUR).findFirst().get();
        assertEquals(AlarmReceiver.class.getName(), shadowOf(balance.operation).getSavedIntent().getComponent().getClassName());
        Map<String, Long> triggers = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            if (alarm != balance) {
                Intent saved = shadowOf(alarm.operation).getSavedIntent();
                assertEquals(DLNotificationAlarmReceiver.class.getName(), saved.getComponent().getClassName());
                triggers.put(saved.getStringExtra("type"), alarm.triggerAtTime);
            }
        }
        Map<String, Long> delays = Map.of("share_app_invites_first_day", AlarmManager.INTERVAL_HALF_DAY,
                "referral_bonus_redeem", AlarmManager.INTERVAL_DAY, "share_app_invites", 2 * AlarmManager.INTERVAL_DAY,
                "open_offerwall", 3 * AlarmManager.INTERVAL_DAY, "new_games_to_play", 4 * AlarmManager.INTERVAL_DAY,
                "promote_specific_game", AlarmManager.INTERVAL_DAY);
        delays.forEach((type, delay) -> {
            long setAt = triggers.get(type) - delay;
            assertTrue(type, setAt >= before && setAt <= after);
        });
        Intent promote = alarms.stream().map(alarm -> shadowOf(alarm.operation).getSavedIntent())
                .filter(saved -> "promote_specific_game".equals(saved.getStringExtra("type"))).findFirst().get();
        assertEquals("com.example.wordquest", promote.getStringExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME));
        assertEquals("Install Word Quest", promote.getStringExtra(MainActivity.PROMOTED_GAME_TITLE));
        assertTrue(AppCache.defaultCache().isShowReferralBonus());

        // A second start must keep seven alarms rather than add more, and the first-day share
        // keeps its first trigger time instead of being moved later.
        startMain(mainIntent());
        assertEquals(7, alarmManager.getScheduledAlarms().size());
        assertTrue(alarmManager.getScheduledAlarms().stream().anyMatch(alarm ->
                alarm.triggerAtTime == triggers.get("share_app_invites_first_day")));
    }

    /**
     * Without a promoted package the deep link logs a type 5 click and opens the first offerwall;
     * with one it logs that package and opens its store page.
     */
    @Test
    public void openOfferwallDeepLinkTapsThePromotedOrTheFirstWall() throws Exception {
        MainActivity activity = startMain(mainIntent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL));
        waitForRequest("/track_click?user_guid=" + AppCache.defaultCache().getUserGuid() + "&type=5");
        assertEquals("https://offers.example/wall1", shadowOf(activity).getNextStartedActivity().getDataString());

        MainActivity promoted = startMain(mainIntent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_OPEN_OFFERWALL)
                .putExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME, "com.example.towerrush"));
        waitForRequest("package_name=com.example.towerrush");
        assertEquals("https://play.example/towerrush", shadowOf(promoted).getNextStartedActivity().getDataString());
    }

    /**
     * The deep link goes straight to a chooser wrapping a SEND intent whose text includes the
     * referral code MYCODE from the sample data, and the first share is recorded in AppCache.
     */
    @Test
    public void shareDeepLinkStartsTheChooserAndMarksShared() throws Exception {
        MainActivity activity = startMain(mainIntent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_SHARE_APP_INVITES));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Earn free gift cards with My Free Cash! Use my code MYCODE", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(AppCache.defaultCache().hasUserSharedFirstTime());
    }

    /**
     * The deep link opens the input dialog; the typed code goes out as referral_code, followed by
     * the granted message and the bonus-given flag.
     */
    @Test
    public void referralDeepLinkRedeemsTheCodeAndMarksTheBonusGiven() throws Exception {
        MainActivity activity = startMain(mainIntent().putExtra(MainActivity.DEEP_LINK, MainActivity.DEEP_LINK_LOGIN_FACEBOOK_REFERRAL_BONUS));

        answer(activity, "FRIEND1");

        waitForRequest("/redeem_referral?user_guid=" + AppCache.defaultCache().getUserGuid() + "&referral_code=FRIEND1");
        assertEquals(activity.getString(R.string.referral_granted), text(dialogView(activity, "message"), R.id.body));
        assertTrue(AppCache.defaultCache().isReferralBonusGiven());
    }
}
