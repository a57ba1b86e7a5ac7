/*
 * Finds the header row's TextView in an item view, stores it on a HeaderViewHolder, and clears
 * that field again on unbind, which may run only once per binding.
 */
package com.synotor.myfreecash.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class RedeemOptionAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RedeemOptionAdapter.HeaderViewHolder target;

  @UiThread
  public RedeemOptionAdapter$HeaderViewHolder_ViewBinding(RedeemOptionAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if R.id.header is missing from the layout or is not a
    // TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.header, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemOptionAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
