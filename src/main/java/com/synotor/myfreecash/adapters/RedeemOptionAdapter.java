/*
 * Shows a list of RedeemOption entries in a RecyclerView, drawing header entries with item_header
 * and all other entries with item_redeem. getItemViewType gives 1 for RedeemOptionHeader instances
 * and 0 otherwise, onCreateViewHolder inflates the layout for that number, and onBindViewHolder
 * passes the option at that position to the holder's bind. Every holder gets the same
 * RedeemListener, which option rows call when tapped.
 */
package com.synotor.myfreecash.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synotor.myfreecash.R;
import com.synotor.myfreecash.models.RedeemOption;

import java.util.ArrayList;
import java.util.List;

public class RedeemOptionAdapter extends RecyclerView.Adapter<RedeemOptionAdapter.GenericReeem> {

    private RedeemListener listener;

    private List<RedeemOption> options = new ArrayList<>();

    public RedeemOptionAdapter(@NonNull List<RedeemOption> options, @NonNull RedeemListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0. A given list is kept as is,
        // not copied.
        this.options = (options == null) ? new ArrayList<>() : options;
        this.listener = listener;
    }

    @Override
    public GenericReeem onCreateViewHolder(ViewGroup parent, int viewType) {
        GenericReeem holder;

        // Type 0 is an option row; any other value, in practice 1, gets the header layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem, parent, false);
            holder = new RedeemViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
            holder = new HeaderViewHolder(view, listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(GenericReeem holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies only on this number. For example, a list of a header followed
        // by a paypal option gives types 1, then 0.
        return (options.get(position) instanceof RedeemOption.RedeemOptionHeader) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface RedeemListener {
        void onOptionSelected(RedeemOption option);
    }

    static class RedeemViewHolder extends GenericReeem {

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.message)
        TextView messageTextView;

        @BindView(R.id.conins_required)
        TextView coinsRequired;

        @BindView(R.id.action_button)
        Button actionButton;

        private RedeemOption redeemOption;

        public RedeemViewHolder(View itemView, RedeemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(RedeemOption option) {
            // The option is stored in a field and the click listeners are set again on each bind,
            // so a reused holder reports the option it currently shows.
            this.redeemOption = option;

            Context context = icon.getContext();

            // Type matching ignores case. Any type other than paypal, bank transfer or google play
            // gets the amazon icon.
            if (redeemOption.getType().equalsIgnoreCase("paypal")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.paypal, context.getTheme()));
            } else if (redeemOption.getType().equalsIgnoreCase("bank transfer")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bank_transfer, context.getTheme()));
            } else if (redeemOption.getType().equalsIgnoreCase("google play")) {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.google_play, context.getTheme()));
            } else {
                icon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.amazon, context.getTheme()));
            }

            messageTextView.setText(option.getText());
            // %.0f prints the balance with no decimals, so 499.6 becomes "500 " followed by the
            // R.string.coins text. getRequiredBalance must give a floating value, since %f rejects
            // integers.
            coinsRequired.setText(String.format("%.0f " + context.getResources().getString(R.string.coins), option.getRequiredBalance()));
            // Tapping the row or its button reports the same option to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOptionSelected(redeemOption);
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOptionSelected(redeemOption);
                }
            });
        }
    }

    static class HeaderViewHolder extends GenericReeem {

        @BindView(R.id.header)
        TextView textView;

        public HeaderViewHolder(View itemView, RedeemListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(RedeemOption option) {
            // Headers show only the option's text and set no icon, balance or click handler.
            textView.setText(option.getText());
        }
    }

    /**
     * Base type that lets the adapter bind rows and headers through one bind call. It keeps the
     * listener for subclasses.
     */
    static abstract class GenericReeem extends RecyclerView.ViewHolder {

        protected RedeemListener listener;

        public GenericReeem(View itemView, RedeemListener listener) {
            super(itemView);
            this.listener = listener;
        }

        public abstract void bind(RedeemOption option);
    }
}
