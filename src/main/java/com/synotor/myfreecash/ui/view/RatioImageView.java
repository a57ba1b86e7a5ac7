/*
 * Image view whose height follows its width by a fixed ratio. The ratio comes from the ratio style
 * attribute, which defaults to 1.0 when absent, or is 0.54 when the view is built in code without
 * attributes. onMeasure lets the superclass measure first, then keeps the width and sets the
 * height to the width times the ratio.
 */
package com.synotor.myfreecash.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.synotor.myfreecash.R;

public class RatioImageView extends AppCompatImageView {

    private float ratio = 1.0f;

    public RatioImageView(Context context) {
        super(context);
        handleAttributes(context,null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handleAttributes(context,attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleAttributes(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is ignored: a 1000 px width with ratio 0.54 gives a 540 px height,
        // truncated toward zero.
        setMeasuredDimension(width, (int)(width*ratio));
    }

    private void handleAttributes(Context context,AttributeSet attrs) {
        if(attrs == null) {
            ratio = 0.54f;
        } else {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);
            try {
                ratio = a.getFloat(R.styleable.RatioImageView_ratio, 1.0f);
            } finally {
                // Recycled in finally, so the TypedArray is returned even if reading it fails.
                a.recycle();
            }
        }
    }
}
