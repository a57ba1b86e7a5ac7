/*
 * Wires a SimpleFAQView to its layout. The constructor looks up the question, arrow, content and
 * divider views by id and stores them in the target's fields. It also attaches debounced click
 * listeners to the head and content containers. unbind undoes both steps and can succeed only once
 * per binding.
 */
package com.synotor.myfreecash.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synotor.myfreecash.R;

public class SimpleFAQView_ViewBinding implements Unbinder {
  private SimpleFAQView target;

  private View headContainerView;

  private View contentContainerView;

  @UiThread
  public SimpleFAQView_ViewBinding(SimpleFAQView target) {
    // Passing the view as its own source means every id is searched for inside the FAQ view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public SimpleFAQView_ViewBinding(final SimpleFAQView target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type fails here, and the quoted description names the
    // field in the error.
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.question, "field 'questionTextView'", TextView.class);
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImageView'", ImageView.class);
    // The head and content containers get a click listener but no field, so a tap on either calls
    // onItemClicked.
    view = Utils.findRequiredView(source, R.id.head_container, "method 'onItemClicked'");
    headContainerView = view;
    // The debouncing listener drops a second tap that arrives before the first one has been
    // handled, so onItemClicked is not run twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    view = Utils.findRequiredView(source, R.id.content_container, "method 'onItemClicked'");
    contentContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleFAQView target = this.target;
    // The target is nulled right after this check, so a second unbind call always lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionTextView = null;
    target.arrowImageView = null;
    target.contentTextView = null;
    target.divider = null;

    // Clearing the listeners matters because each anonymous listener holds the target, which would
    // otherwise stay reachable from the container views.
    headContainerView.setOnClickListener(null);
    headContainerView = null;
    contentContainerView.setOnClickListener(null);
    contentContainerView = null;
  }
}
