package com.synotor.myfreecash.ui.activity;

import static com.synotor.myfreecash.Host.startMain;
import static com.synotor.myfreecash.Host.mainIntent;
import static com.synotor.myfreecash.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synotor.myfreecash.Host;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.ui.view.OfferViewHolder;
import com.synotor.myfreecash.ui.view.OfferViewsListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private static OfferViewHolder holder(MainActivity activity, int index) {
        return (OfferViewHolder) ((OfferViewsListLayout) activity.findViewById(R.id.offers)).getChildAt(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsBalanceAndOneHolderPerOffer() throws Exception {
        MainActivity activity = startMain(mainIntent());

        assertEquals("1500", text(activity.getWindow().getDecorView(), R.id.balance));
        OfferViewsListLayout offers = activity.findViewById(R.id.offers);
        assertEquals(13, offers.getChildCount());
        assertEquals("Invite by e-mail", text(holder(activity, 0), R.id.first_line));
        assertEquals("Rate us", holder(activity, 12).getActionButton().getText().toString());
        System.out.println(backend.requests);
    }
}
