/*
 * Binds GenericDialogFramgent's view fields to views found by id in the inflated layout. The body,
 * the horizontal button container and the checkbox are required lookups, while the input field and
 * the image view are optional and stay null when the layout lacks them. unbind nulls every field,
 * and it can run only once per binding.
 */
package com.synotor.myfreecash.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class GenericDialogFramgent_ViewBinding implements Unbinder {
  private GenericDialogFramgent target;

  @UiThread
  public GenericDialogFramgent_ViewBinding(GenericDialogFramgent target, View source) {
    this.target = target;

    target.bodyView = Utils.findRequiredViewAsType(source, R.id.body, "field 'bodyView'", TextView.class);
    target.horizontalButtons = Utils.findRequiredViewAsType(source, R.id.horizontal_button_container, "field 'horizontalButtons'", LinearLayout.class);
    // Optional lookups are what let getInput and checkArguments null-check these fields.
    target.editText = Utils.findOptionalViewAsType(source, R.id.refferal_input, "field 'editText'", EditText.class);
    target.contentImageView = Utils.findOptionalViewAsType(source, R.id.image_view, "field 'contentImageView'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericDialogFramgent target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bodyView = null;
    target.horizontalButtons = null;
    target.editText = null;
    target.contentImageView = null;
    target.checkBox = null;
  }
}
