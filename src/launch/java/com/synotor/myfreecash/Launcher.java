package com.synotor.myfreecash;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.myfreecash.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.BackendStandIn;

/**
 * The host's part, not a test: starts the backend stand-in with a data file (-Ddata, the sample by
 * default), points the app at it and starts MainActivity in Robolectric as a launcher would, with
 * -Ddeeplink (and -Dpackage) as its DEEP_LINK extras. Once the screen has loaded it prints the
 * texts the screen and its dialogs show, what the app started, the alarms it set, and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        BackendStandIn backend = Host.startBackend(System.getProperty("data", Host.SAMPLE_DATA));
        Intent intent = Host.mainIntent();
        // An unset property gives null, which is stored as a null extra, so getStringExtra returns
        // null and handleDeepLink matches none of its links.
        intent.putExtra(MainActivity.DEEP_LINK, System.getProperty("deeplink"));
        intent.putExtra(MainActivity.PROMOTED_GAME_PACKAGE_NAME, System.getProperty("package"));
        MainActivity activity = Host.startMain(intent);
        // 1.5 s of real time, idled in 20 ms steps by waitUntil, lets posted and delayed work run,
        // and it stays under waitUntil's ten-second limit.
        long end = System.currentTimeMillis() + 1500;
        Host.waitUntil(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        System.out.println("=== Screen");
        print(screen);
        // Only the framework fragment manager is read, which is the one askInput and showMessage
        // use; RedeemDialog goes to the support manager and is not listed here.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (!(fragment instanceof DialogFragment)) {
                continue;
            }
            System.out.println("=== Dialog " + fragment.getTag());
            print(fragment.getView());
        }
        // getNextStartedActivity removes each intent it returns, so the loop prints every start
        // once, oldest first, and stops at null.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("=== Started " + started + " " + started.getExtras());
        }
        System.out.println("=== Alarms");
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent operation = shadowOf(alarm.operation).getSavedIntent();
            // Adding 30000 before dividing rounds to the nearest minute: an hourly alarm read 1.5
            // s late is 3598500 ms away, and (3598500 + 30000) / 60000 = 60. One-shot alarms from
            // set have interval 0 and print every 0 min.
            System.out.println(operation.getComponent().getShortClassName() + " " + operation.getExtras() + " in "
                    + (alarm.triggerAtTime - System.currentTimeMillis() + 30000) / 60000 + " min, every " + alarm.interval / 60000 + " min");
        }
        System.out.println("=== Backend requests");
        backend.requests.forEach(System.out::println);

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: target/screenshot.png");
        backend.stop();
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE hides its whole subtree, and
     * empty texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
