package com.synotor.myfreecash.networking;

import android.os.Handler;
import android.os.Looper;

import com.synotor.myfreecash.models.AppError;
import com.synotor.myfreecash.ui.activity.MainActivity;
import com.synotor.myfreecash.utils.AppCache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful response's body to onSuccess; an error response or a failure becomes an
 * AppError for onError. Both run on the main thread, so they may touch views.
 */
public abstract class SimpleAPICallback<T> implements Callback<T> {

    public abstract void onSuccess(T result);

    /**
     * By default a failure is only logged; screens override this to show it.
     */
    public void onError(AppError error) {
        MainActivity.Log.i(AppCache.TAG, "request failed: " + error.getErrorCode() + " " + error.getErrorMessage());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Posting runs the callbacks on a later turn of the main looper, never inside this call,
        // whatever thread delivers the response.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A 2xx answer with no body goes to onError with its HTTP code, e.g. 204.
            if (response.isSuccessful() && response.body() != null) {
                onSuccess(response.body());
            } else {
                onError(new AppError(response.code(), response.message()));
            }
        });
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A Throwable that is not an Exception becomes code -1 with its message.
        AppError error = t instanceof Exception ? new AppError((Exception) t) : new AppError(-1, t.getMessage());
        new Handler(Looper.getMainLooper()).post(() -> onError(error));
    }
}
