/*
 * Looks up the redeem row's icon, message, required-coins label and action button in an item view
 * and stores them on a RedeemViewHolder. unbind nulls the same four fields, so the holder no
 * longer holds those views.
 */
package com.synotor.myfreecash.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class RedeemOptionAdapter$RedeemViewHolder_ViewBinding implements Unbinder {
  private RedeemOptionAdapter.RedeemViewHolder target;

  @UiThread
  public RedeemOptionAdapter$RedeemViewHolder_ViewBinding(RedeemOptionAdapter.RedeemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing or the view has
    // another type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTextView'", TextView.class);
    target.coinsRequired = Utils.findRequiredViewAsType(source, R.id.conins_required, "field 'coinsRequired'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemOptionAdapter.RedeemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail with the
    // IllegalStateException above.
    this.target = null;

    target.icon = null;
    target.messageTextView = null;
    target.coinsRequired = null;
    target.actionButton = null;
  }
}
