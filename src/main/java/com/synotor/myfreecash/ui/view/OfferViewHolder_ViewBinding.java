/*
 * Fills OfferViewHolder's view fields by id from a source view, and clears them again. Each lookup
 * is optional, so an id the layout lacks leaves that field null instead of failing.
 * OfferViewHolder's ButterKnife.bind call reaches this class through ButterKnife's class naming
 * rule. unbind nulls every field and the stored target, so the binding can be undone only once.
 */
package com.synotor.myfreecash.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class OfferViewHolder_ViewBinding implements Unbinder {
    private OfferViewHolder target;

    @UiThread
    public OfferViewHolder_ViewBinding(OfferViewHolder target) {
        // The holder itself serves as the view that is searched for the ids.
        this(target, target);
    }

    @UiThread
    public OfferViewHolder_ViewBinding(OfferViewHolder target, View source) {
        this.target = target;

        target.description = Utils.findOptionalViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.firstLine = Utils.findOptionalViewAsType(source, R.id.first_line, "field 'firstLine'", TextView.class);
        target.thirdLine = Utils.findOptionalViewAsType(source, R.id.third_line, "field 'thirdLine'", TextView.class);
        target.actionButton = Utils.findOptionalViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
        target.mainImageView = Utils.findOptionalViewAsType(source, R.id.main_image, "field 'mainImageView'", ImageView.class);
        target.imageContainer = Utils.findOptionalViewAsType(source, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfferViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.description = null;
        target.firstLine = null;
        target.thirdLine = null;
        target.actionButton = null;
        target.mainImageView = null;
        target.imageContainer = null;
    }
}
