/*
 * Declares the backend endpoints for Retrofit. Every method is a GET whose arguments are sent as
 * query parameters, and each returns a Call that the caller must execute or enqueue. That includes
 * requests that submit data, such as redeeming and user updates, so emails, addresses and account
 * names travel in the URL. Paths begin with a slash, so Retrofit resolves them from the root of
 * the base URL's host. Retrofit leaves out any query parameter whose value is null, and writes
 * booleans and ints as text.
 */
package com.synotor.myfreecash.networking;

import com.synotor.myfreecash.models.InitialDetails;
import com.synotor.myfreecash.models.ShareMessage;
import com.synotor.myfreecash.models.SimpleStatus;
import com.synotor.myfreecash.models.UserBalance;
import com.synotor.myfreecash.models.UserCredit;
import com.synotor.myfreecash.models.UserDetails;
import com.synotor.myfreecash.models.UserUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIService {

    /**
     * Balance lookup without the alarm flag; hasclicked goes out as true or false.
     */
    @GET("/get_user_balance")
    Call<UserBalance> userBalance(@Query("user_guid") String userGuid, @Query("hasclicked") boolean hasClicked,
                                  @Query("gaid") String advertisingId,
                                  @Query("version_code") String versionCode,
                                  @Query("version_name") String versionName,
                                  @Query("package_name") String packageName,
                                  @Query("user_language") String userLanguage,
                                  @Query("v") String apiVersion);

    /**
     * Same endpoint with an extra alarm parameter; AlarmReceiver uses this overload with alarm set
     * to true.
     */
    @GET("/get_user_balance")
    Call<UserBalance> userBalance(@Query("user_guid") String userGuid, @Query("hasclicked") boolean hasClicked,
                                  @Query("gaid") String googleAdId,
                                  @Query("version_code") String versionCode,
                                  @Query("version_name") String versionName,
                                  @Query("package_name") String packageName,
                                  @Query("user_language") String userLanguage,
                                  @Query("v") String apiVersion,
                                  @Query("alarm") boolean alarm);

    @GET("/get_initial_details")
    Call<InitialDetails> initialDetails(@Query("user_guid") String userGuid,
                                        @Query("version_code") String versionCode,
                                        @Query("version_name") String versionName,
                                        @Query("user_language") String userLanguage,
                                        @Query("package_name") String packageName,
                                        @Query("v") String apiVersion);

    /**
     * This /credit form identifies the user and the package; the overload below is the affiliate
     * form.
     */
    @GET("/credit")
    Call<UserCredit> credit(@Query("user_guid") String userGuid, @Query("type") String type, @Query("package_name") String packageName,
                            @Query("app") String app);

    /**
     * The second /credit overload sends type and app together with aff_id, in place of user_guid
     * and package_name.
     */
    @GET("/credit")
    Call<UserCredit> credit(@Query("type") String type, @Query("app") String app, @Query("aff_id") String affId);

    @GET("/get_user_details")
    Call<UserDetails> userDetails(@Query("user_guid") String userGuid,
                                  @Query("version_code") String versionCode,
                                  @Query("version_name") String versionName,
                                  @Query("user_language") String userLanguage,
                                  @Query("package_name") String packageName,
                                  @Query("v") String apiVersion);

    /**
     * amount is sent as an int while balance is a string; both arrive as text in the query string.
     */
    @GET("/redeeming_request")
    Call<SimpleStatus> redeemRequest(@Query("user_guid") String userGuid,
                                     @Query("balance") String balance,
                                     @Query("type") String type,
                                     @Query("email") String email,
                                     @Query("full_address") String address,
                                     @Query("full_name") String name,
                                     @Query("amount") int amount,
                                     @Query("paypal_account") String paypal);

    @GET("/redeem_referral")
    Call<SimpleStatus> redeemCode(@Query("user_guid") String userGuid, @Query("referral_code") String code);

    /**
     * Call<Void> means the response body is discarded, so only success or failure reaches the
     * callback.
     */
    @GET("/track_click")
    Call<Void> trackClick(@Query("user_guid") String userGuid,
                          @Query("type") String type,
                          @Query("package_name") String packageName);

    /**
     * Any of these fields passed as null is left out of the URL, so a caller can omit a field by
     * passing null.
     */
    @GET("/update_user")
    Call<UserUpdate> updateUser(@Query("user_guid") String userGuid,
                                @Query("referral_code") String referral,
                                @Query("email") String email,
                                @Query("facebook_id") String facebookId,
                                @Query("version_code") String versionCode,
                                @Query("gaid") String googleAdId,
                                @Query("firebase_instance_id") String firebaseInstanceID);

    @GET("/get_new_link")
    Call<ShareMessage> getNewLink(@Query("user_guid") String userGuid,
                                @Query("aff_id") String affId,
                                @Query("package_name") String packageName);

    /**
     * hasGoogle is a String, so the caller chooses its exact text; this call sends no user_guid,
     * only the advertising id.
     */
    @GET("/sgpr")
    Call<SimpleStatus> sendReferrer(@Query("gaid") String googleAdId,
                                    @Query("referral") String referral,
                                    @Query("h_g") String hasGoogle);
}
