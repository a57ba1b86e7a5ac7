package com.synotor.myfreecash.networking;

import static com.synotor.myfreecash.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.synotor.myfreecash.Host;
import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.models.offers.VideoOffer;
import com.synotor.myfreecash.utils.AppCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;
import retrofit2.Call;

/**
 * The backend client as the app's screens use it, and the local state they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class APIManagerTest {

    /**
     * Enqueues the call and returns either the parsed body or the AppError, whichever the callback
     * stores. The callbacks are posted to the main looper, so waitUntil must run it; otherwise
     * answer stays null and the test fails after ten seconds.
     */
    private static <T> Object call(Call<T> call) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.enqueue(new SimpleAPICallback<T>() {
            @Override
            public void onSuccess(T result) {
                answer.set(result);
            }

            @Override
            public void onError(AppError error) {
                answer.set(error);
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    private static APIService service() {
        return APIManager.sharedInstance().service();
    }

    @Test
    public void detailsComeThroughTheClientParsed() throws Exception {
        BackendStandIn backend = Host.startBackend(Host.SAMPLE_DATA);
        UserDetails details = (UserDetails) call(service().userDetails("guid", "260", "5.0.0", "en", "app", "3"));
        backend.stop();

        assertEquals(1500, details.getUserBalance());
        // These are the same 13 offers the model test expects, with the video offer at index 11.
        assertEquals(13, details.offerList(RuntimeEnvironment.getApplication(), false, false).size());
        assertTrue(details.offerList(RuntimeEnvironment.getApplication(), false, false).get(11) instanceof VideoOffer);
    }

    @Test
    public void failuresBecomeAppErrors() throws Exception {
        BackendStandIn backend = Host.startBackend(Host.SAMPLE_DATA);
        AppError notFound = (AppError) call(service().initialDetails("guid", "260", "5.0.0", "en", "app", "3"));
        backend.stop();
        assertEquals(404, notFound.getErrorCode());
        assertFalse(notFound.isNoInternetConnectionError());

        // A host in the reserved .invalid domain never resolves, so the request fails in onFailure
        // and becomes a no-internet error.
        Host.useBackend("http://unreachable.invalid/");
        AppError unreachable = (AppError) call(service().userDetails("guid", "260", "5.0.0", "en", "app", "3"));
        assertTrue(unreachable.isNoInternetConnectionError());
    }

    @Test
    public void newBalanceOnlyWhenAStoredBalanceRose() {
        Host.useBackend("http://127.0.0.1/");
        AppCache cache = AppCache.defaultCache();

        // With nothing stored yet, the answer is false. setCurrentBalance returns the rise over
        // the stored balance: 0 when first storing 100, 0 when dropping to 120, and 150 - 120 = 30
        // after that. A repeated 150 is not new a second time.
        assertFalse(cache.isNewBalance(RuntimeEnvironment.getApplication(), 100));
        assertEquals(0, cache.setCurrentBalance(100));
        assertTrue(cache.isNewBalance(RuntimeEnvironment.getApplication(), 150));
        assertFalse(cache.isNewBalance(RuntimeEnvironment.getApplication(), 150));
        assertEquals(0, cache.setCurrentBalance(120));
        assertEquals(30, cache.setCurrentBalance(150));
    }

    @Test
    public void handleNewBalanceStoresOnlyIncreases() {
        Host.useBackend("http://127.0.0.1/");
        AppCache cache = AppCache.defaultCache();
        Gson gson = new Gson();

        cache.handleNewBalance(gson.fromJson("{\"clicks\":5,\"cpi_rev\":2.5,\"videos_rev\":1.0}", UserBalance.class), RuntimeEnvironment.getApplication());
        // The second answer is lower in every field, so all three stored values stay at the first:
        // 5 clicks, 2.5 and 1.0.
        cache.handleNewBalance(gson.fromJson("{\"clicks\":3,\"cpi_rev\":1.0,\"videos_rev\":0.5}", UserBalance.class), RuntimeEnvironment.getApplication());

        assertEquals(5, cache.getCurrentClicks());
        assertEquals(2.5f, cache.getCurrentCpiRev(), 0);
        assertEquals(1.0f, cache.getCurrentVideoRevenue(), 0);
    }
}
