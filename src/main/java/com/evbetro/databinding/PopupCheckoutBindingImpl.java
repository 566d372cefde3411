/*
 * Finds the checkout popup's three views by id in an inflated root and passes them, cast, to
 * PopupCheckoutBinding, through a four-slot array filled by the public constructor.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PopupCheckoutBindingImpl extends PopupCheckoutBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.cancel, 1);
    sViewsWithIds.put(R.id.checkoutpopup, 2);
    sViewsWithIds.put(R.id.comment, 3);
  }

  public PopupCheckoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PopupCheckoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 1 and 2 are both buttons. Their order must follow the table above, or cancel and
    // checkoutpopup swap.
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (Button) bindings[2],
        (EditText) bindings[3]);
  }
}
