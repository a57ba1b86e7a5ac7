/*
 * Binds RedeemDialog's recycler view and balance text by id; both lookups are required. unbind
 * nulls both fields and clears the target.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class RedeemDialog_ViewBinding implements Unbinder {
  private RedeemDialog target;

  @UiThread
  public RedeemDialog_ViewBinding(RedeemDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.balance_text_view, "field 'balanceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedeemDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.balanceTextView = null;
  }
}
