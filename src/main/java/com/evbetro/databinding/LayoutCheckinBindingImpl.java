/*
 * Finds the check-in layout's four views by id and passes them, in a fixed order, to the base
 * binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutCheckinBindingImpl extends LayoutCheckinBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkin, 1);
    // The layout id is_checkin_or_not is the view that reaches the isCheckinOrNot field.
    sViewsWithIds.put(R.id.is_checkin_or_not, 2);
    sViewsWithIds.put(R.id.layoutMain, 3);
    sViewsWithIds.put(R.id.linCheckinOrNot, 4);
  }

  public LayoutCheckinBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ids take slots 1 to 4, so five entries are requested; the count must stay above the highest
    // slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private LayoutCheckinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast index must match the slot given to the same id above, or the wrong view reaches a
    // field.
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (TextView) bindings[2],
        (LinearLayout) bindings[3],
        (LinearLayout) bindings[4]);
  }
}
