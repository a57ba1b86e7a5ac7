package com.synotor.myfreecash.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.synotor.myfreecash.R;

/**
 * Generic Progress Dialog used for all fragments and activities.
 * <p>
 * Make a progress bar dialog.
 */
public class ProgressIndicatorDialog extends Dialog {

    /**
     * We use the static approach here so only one progress dialog is shown at all times.
     */
    private static ProgressIndicatorDialog mProgressDialog;

    private static final float DIM_AMOUNT = 0.3f;

    private ProgressIndicatorDialog(Context context) {
        super(context);
    }

    /**
     * Show the progress dialog with the ability to cancel or not.
     *
     * @param context     the context to use
     * @param isCancelable make the progress dialog cancelable or not
     */
    public static synchronized void showDialog(Context context, boolean isCancelable) {
        // A dialog that is no longer showing, e.g. one the user cancelled, is not reused: the new
        // one gets the Context passed now, not that of a screen that may be gone.
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new ProgressIndicatorDialog(context);
            mProgressDialog.setCancelable(false);
        } else {
            if (mProgressDialog.isShowing()) {
                try {
                    // An already showing dialog is cancelled and shown again so the new cancelable
                    // setting applies. An IllegalArgumentException during cancel returns without
                    // showing.
                    mProgressDialog.cancel();
                } catch (IllegalArgumentException ex) {
                    return;
                }
            }
        }
        mProgressDialog.setCancelable(isCancelable);
        mProgressDialog.show();
    }

    /**
     * Simply hide the dialog.
     */
    public static synchronized void hideDialog() {
        if (mProgressDialog == null) return;
        if (mProgressDialog.isShowing()) {
            try {
                mProgressDialog.cancel();
            } catch (IllegalArgumentException ex) {
                // not blocking
            }
        }
        // Clearing the static reference means the next showDialog builds a fresh dialog with the
        // Context passed at that time.
        mProgressDialog = null;
    }

    /**
     * Set custom window properties and the content view.
     *
     * @param savedInstanceState the saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this order has to stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(DIM_AMOUNT);
        setContentView(R.layout.progress_indicator);
    }
}
