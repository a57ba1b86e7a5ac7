/*
 * A RelativeLayout whose measuring ignores the parent's width limit, so children take their
 * natural width while height follows the usual spec.
 */
package com.synotor.myfreecash.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A spec of 0 is UNSPECIFIED mode with size 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured without constraint
        super.onMeasure(0, heightMeasureSpec);
    }
}
