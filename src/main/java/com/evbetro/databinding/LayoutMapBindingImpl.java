/*
 * Finds the map layout's three views by id and passes them, in a fixed order, to the base binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutMapBindingImpl extends LayoutMapBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkin, 1);
    sViewsWithIds.put(R.id.listitem, 2);
    sViewsWithIds.put(R.id.myautocomplete, 3);
  }

  public LayoutMapBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private LayoutMapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast index must match the slot given to the same id above, or the wrong view reaches a
    // field.
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (ListView) bindings[2],
        (EditText) bindings[3]);
  }
}
