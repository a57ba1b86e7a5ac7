package com.synotor.myfreecash.utils;

import android.content.Context;

import com.synotor.myfreecash.R;

import java.util.Random;

/**
 * Builds the lines of the winners ticker.
 */
public class StringGenerator {

    private static final Random random = new Random();

    /**
     * An HTML line naming a random winner and a random amount of 5 to 50 dollars.
     */
    public static String generateWinningMessage(Context context) {
        String[] names = context.getString(R.string.winner_names).split(",");
        // nextInt(46) gives 0 to 45, so the amount is 5 to 50 inclusive. Names are split on bare
        // commas, so any spaces around them stay in the names.
        return context.getString(R.string.winning_message, names[random.nextInt(names.length)], 5 + random.nextInt(46));
    }
}
