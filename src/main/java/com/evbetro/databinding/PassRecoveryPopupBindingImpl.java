/*
 * Finds the password-recovery popup's three views by id in an inflated root, using a static
 * id-to-slot table, and passes them, cast to their widget types, to PassRecoveryPopupBinding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PassRecoveryPopupBindingImpl extends PassRecoveryPopupBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.email, 2);
    sViewsWithIds.put(R.id.requestPassword, 3);
  }

  public PassRecoveryPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private PassRecoveryPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the widget in the layout; a view of another type under the same id
    // throws ClassCastException here.
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (EditText) bindings[2],
        (Button) bindings[3]);
  }
}
