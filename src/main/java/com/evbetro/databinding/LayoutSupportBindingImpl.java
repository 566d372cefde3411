/*
 * Connects the support layout's four views to typed fields. A static table maps each view id to an
 * array slot, the public constructor fills that array from the inflated root, and the private
 * constructor casts each slot and passes it on.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutSupportBindingImpl extends LayoutSupportBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.desc, 1);
    sViewsWithIds.put(R.id.shortDesc, 2);
    sViewsWithIds.put(R.id.submit, 3);
    sViewsWithIds.put(R.id.txtSubject, 4);
  }

  public LayoutSupportBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Five slots for four ids: slot 0 is never read, and the ids use slots 1 to 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private LayoutSupportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (EditText) bindings[1],
        (EditText) bindings[2],
        (Button) bindings[3],
        (Spinner) bindings[4]);
  }
}
