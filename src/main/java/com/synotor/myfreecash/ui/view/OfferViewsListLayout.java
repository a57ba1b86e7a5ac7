/*
 * Holds offer cards as children and finds the card for a given offer. holderForOffer scans the
 * children in order, skips any that are not an OfferViewHolder, and returns the first whose main
 * offer equals the given one. A null offer or no match gives null.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.synotor.myfreecash.models.base.Offer;

/**
 * This is a decoupling for LinearLayout, that will keep as a container for the {@link OfferViewHolder}
 */
public class OfferViewsListLayout extends LinearLayout {

    public OfferViewsListLayout(Context context) {
        super(context);
    }

    public OfferViewsListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OfferViewsListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OfferViewsListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Find and return the offer view, or null
     */
    public OfferViewHolder holderForOffer(Offer offer) {

        if (offer == null) {
            return null;
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OfferViewHolder) {
                OfferViewHolder holder = (OfferViewHolder) child;
                // Offer.equals decides the match, not identity, so a card is found with any equal
                // offer, and of two equal ones the earlier child wins.
                if (holder.getMainOffer().equals(offer)) {
                    return holder;
                }
            }
        }
        return null;
    }
}
