package com.synotor.myfreecash;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.synotor.myfreecash.networking.APIManager;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;
import com.synotor.myfreecash.ui.view.ProgressIndicatorDialog;
import com.synotor.myfreecash.utils.AppCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;

/**
 * Starts the app as its host would, behind the backend stand-in: fresh singletons for each run,
 * the base-URL setting pointed at the stand-in, and the main looper run while requests are out.
 */
public class Host {

    public static final String SAMPLE_DATA = "stubs/user_details.json";

    public static BackendStandIn startBackend(String dataFile) throws Exception {
        BackendStandIn backend = new BackendStandIn(dataFile, 0);
        useBackend(backend.url());
        return backend;
    }

    /**
     * Points a fresh APIManager at url and forgets the singletons of an earlier run. Frames come
     * only as the clock moves, as on a device: the progress indicator's GIF asks for one after each.
     */
    public static void useBackend(String url) {
        // Paused, so frames come only as the looper's clock is moved on.
        ShadowChoreographer.setPaused(true);
        System.setProperty(APIManager.BASE_URL_PROPERTY, url);
        // These fields are cleared by name; a renamed field breaks this only when it runs.
        ReflectionHelpers.setStaticField(APIManager.class, "sharedManager", null);
        ReflectionHelpers.setStaticField(AppCache.class, "instance", null);
        ReflectionHelpers.setStaticField(ProgressIndicatorDialog.class, "mProgressDialog", null);
        // Created again after clearing, on the application context.
        AppCache.instantiate(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds (ten seconds at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        // Throws AssertionError after ten seconds.
        fail("timed out");
    }

    /** Starts MainActivity and waits until its offers are shown. */
    public static MainActivity startMain(Intent intent) throws InterruptedException {
        // setup() runs the activity through to resumed, so the details request is already out.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        OfferViewsListLayout offers = activity.findViewById(R.id.offers);
        // A failed load adds no offer views, so it ends in the timeout.
        waitUntil(() -> offers.getChildCount() > 0);
        return activity;
    }

    public static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }
}
