/*
 * Shows a bottom sheet listing redemption options, grouped under headers by type, plus the user's
 * balance. newInstance puts the user ID and details into the arguments, onViewCreated reads them
 * back to build the list, and the adapter reports a chosen option back through onOptionSelected.
 * That choice is passed to the host context only when the host implements RedeemDialogCallback, so
 * the host decides what redeeming means.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.adapters.RedeemOptionAdapter;
import com.synotor.myfreecash.models.RedeemOption;
import com.synotor.myfreecash.models.UserDetails;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class RedeemDialog extends BottomSheetDialogFragment implements RedeemOptionAdapter.RedeemListener {
    public interface RedeemDialogCallback {
        void onRedeemActionRequired(RedeemOption redeemOption, RedeemDialog redeemDialog);
    }

    /**
     * Argument key for the internal user ID; the user details use a literal key that must match in
     * newInstance and onViewCreated.
     */
    static final public String USER_INTERNAL_ID = "com.rewards.redeem.userAdvertismentID";

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.balance_text_view)
    protected TextView balanceTextView;

    private String internalID;
    protected UserDetails userDetails;

    private RedeemDialogCallback redeemDialogCallback;

    public static RedeemDialog newInstance(String userInternalID, UserDetails userDetails) {
        Bundle bundle = new Bundle();
        bundle.putString(USER_INTERNAL_ID, userInternalID);
        bundle.putParcelable("com.rewards.userDetails", userDetails);
        RedeemDialog redeemDialog = new RedeemDialog();
        redeemDialog.setArguments(bundle);
        return redeemDialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Without a host implementing the callback, this stays null and selections are dropped.
        if (context instanceof RedeemDialog.RedeemDialogCallback)
            redeemDialogCallback = (RedeemDialog.RedeemDialogCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_redeem, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binding comes first because the list and balance setup below use the bound views.
        ButterKnife.bind(this, view);
        internalID = getArguments().getString(USER_INTERNAL_ID);
        userDetails = getArguments().getParcelable("com.rewards.userDetails");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list comes out as four groups in a fixed order: each header row is followed by the
        // options of that type, and the type strings are passed exactly as written.
        List<RedeemOption> redeemOptions = new ArrayList<>();

        redeemOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.paypal_cash)));
        redeemOptions.addAll(userDetails.getRedeemOptionsForType("paypal"));

        redeemOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.amazon_voucher)));
        redeemOptions.addAll(userDetails.getRedeemOptionsForType("amazon"));

        redeemOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.google_play_voucher)));
        redeemOptions.addAll(userDetails.getRedeemOptionsForType("Google Play"));

        redeemOptions.add(new RedeemOption.RedeemOptionHeader(getString(R.string.bank_transfer)));
        redeemOptions.addAll(userDetails.getRedeemOptionsForType("bank transfer"));

        recyclerView.setAdapter(new RedeemOptionAdapter(redeemOptions, this));
        if (userDetails != null && balanceTextView != null) {
            // %d takes only integral values, so the balance is printed as a whole number.
            balanceTextView.setText(String.format("%d", userDetails.getUserBalance()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onOptionSelected(RedeemOption redeemOption) {
        // Passes this dialog along with the option so the host can act on the sheet, such as
        // closing it.
        if (redeemDialogCallback != null)
            redeemDialogCallback.onRedeemActionRequired(redeemOption, this);
    }
}
