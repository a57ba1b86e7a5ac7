/*
 * Checks the model layer against the sample data file without any network. sample parses the file
 * with Gson, and types reduces an offer list to runtime classes so order and subtypes are checked
 * in one comparison. roundTrip writes a model to a Parcel and reads it back through its CREATOR.
 * The tests cover the fixed offer order and the two optional referral cash offers, that parcelling
 * keeps every offer subtype and its fields, and how the credit and balance answers parse.
 */
package com.synotor.myfreecash.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.synotor.myfreecash.Host;
import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.base.Offer;
import com.synotor.myfreecash.models.offers.FirebaseOffer;
import com.synotor.myfreecash.models.offers.KazooOffer;
import com.synotor.myfreecash.models.offers.OfferWall;
import com.synotor.myfreecash.models.offers.ReferralOffer;
import com.synotor.myfreecash.models.offers.SpecialOffer;
import com.synotor.myfreecash.models.offers.VideoOffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    private static UserDetails sample() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(Host.SAMPLE_DATA)), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, UserDetails.class);
    }

    private static List<Class<?>> types(UserDetails details, boolean adjustCash, boolean adFreeCash) {
        return details.offerList(RuntimeEnvironment.getApplication(), adjustCash, adFreeCash).stream()
                .map(Object::getClass).collect(Collectors.toList());
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; rewinding to 0 lets createFromParcel
        // read from the start.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void offerListKeepsTheFixedOrderAndSetsTypes() throws Exception {
        UserDetails details = sample();
        // Thirteen offers sit in fixed positions, and the four plain Offer entries at 4 to 7 are
        // told apart only by offerType.
        assertEquals(Arrays.asList(FirebaseOffer.class, KazooOffer.class, SpecialOffer.class, NextLevelOffer.class,
                Offer.class, Offer.class, Offer.class, Offer.class, OfferWall.class, OfferWall.class,
                ReferralOffer.class, VideoOffer.class, Offer.class), types(details, false, false));

        List<Offer> offers = details.offerList(RuntimeEnvironment.getApplication(), false, false);
        assertEquals(Offer.DOWNLOAD_OFFER, offers.get(6).offerType());
        assertEquals(Offer.LOGIN_OFFER, offers.get(7).offerType());
        // Index 12 is the last plain Offer, typed as a rate offer.
        assertEquals(Offer.RATE_OFFER, offers.get(12).offerType());
        assertEquals("Rate us", offers.get(12).getCta());

        // Both flags add a client-side referral cash offer: before the video offer and at the end.
        List<Offer> withCash = details.offerList(RuntimeEnvironment.getApplication(), true, true);
        // 13 + 2 = 15: the first cash offer takes index 11, pushing the video offer to 12, and the
        // second cash offer is last at 14.
        assertEquals(15, withCash.size());
        assertEquals("Invite friends", withCash.get(11).getFirstLine());
        assertEquals("Invite friends", withCash.get(14).getFirstLine());
    }

    @Test
    public void parcelRoundTripKeepsSubtypesAndTheirFields() throws Exception {
        // A fresh sample is parsed for comparison, so the copy is checked against data that never
        // went through a Parcel.
        UserDetails copy = roundTrip(sample(), UserDetails.CREATOR);

        assertEquals(types(sample(), false, false), types(copy, false, false));
        assertEquals(1500, copy.getUserBalance());
        assertTrue(copy.isShowReferralBonus());
        assertEquals(30000, copy.getVideoOffer().getVideoInterval());
        assertEquals(5, copy.getVideoOffer().getPayout());
        assertEquals("annecy", copy.getOfferwallOffer2().getNetwork());
        // The second offer wall's local icon is a resource id and must come back equal.
        assertEquals(R.drawable.ic_coins_for_offer_2, copy.getOfferwallOffer2().getLocalIcon());
        assertEquals("MYCODE", copy.getReferralOffer().getReferralCode());
        assertEquals("MYCODE", copy.getFirebaseOffer().getReferralCode());
        assertEquals("250", copy.getNextLevel().getCoinsRequired());
        assertEquals("https://surveys.example/start", copy.getKazooOffer().getLink());
        assertTrue(copy.getSpecialOffer().isSpecial());
        assertEquals("scale", copy.getSpecialOffer().getAnimation());
        assertTrue(copy.getDownloadOffers().get(0).shouldCreateNotifications());
        assertEquals("Reach level 10 within 7 days", copy.getDownloadOffers().get(1).getDescription());
        // The type lookup is given upper case. Two PayPal options come back, the second needing
        // exactly 5000, since the zero delta makes the float comparison exact.
        List<RedeemOption> paypal = copy.getRedeemOptionsForType("PAYPAL");
        assertEquals(2, paypal.size());
        assertEquals(5000, paypal.get(1).getRequiredBalance(), 0);
    }

    @Test
    public void balanceAndCreditAnswersParse() {
        Gson gson = new Gson();
        assertEquals(1505, gson.fromJson("{\"success\":true,\"new_balance\":\"1505\"}", UserCredit.class).newBalanceValue());
        // A balance string that is not a whole number gives 0 rather than throwing.
        assertEquals(0, gson.fromJson("{\"success\":true,\"new_balance\":\"1.5\"}", UserCredit.class).newBalanceValue());
        UserCredit credit = roundTrip(gson.fromJson("{\"success\":true,\"new_balance\":\"7\"}", UserCredit.class), UserCredit.CREATOR);
        assertTrue(credit.isSuccess());
        assertEquals(7, credit.newBalanceValue());

        // clicks is absent from the JSON and stays null after the round trip, which is why the
        // boxed getters are compared as objects.
        UserBalance balance = roundTrip(gson.fromJson("{\"user_balance\":20,\"cpi_rev\":1.5}", UserBalance.class), UserBalance.CREATOR);
        assertEquals(Integer.valueOf(20), balance.getUserBalance());
        assertNull(balance.getClicks());
        assertEquals(1.5f, balance.getCpiRev(), 0);
    }
}
