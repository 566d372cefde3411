/*
 * Finds the offline layout's refresh button by id and passes it to the base binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutNoInternetBindingImpl extends LayoutNoInternetBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.refresh, 1);
  }

  public LayoutNoInternetBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The one id takes slot 1, so 2 entries are requested; the slot and the cast index below must
    // stay equal.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private LayoutNoInternetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the local field count because this binding observes no variables.
    super(bindingComponent, root, 0,
        (Button) bindings[1]);
  }
}
