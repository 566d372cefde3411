/*
 * Finds the holiday layout's five views by id and passes them, in a fixed order, to the base
 * binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutHolidayBindingImpl extends LayoutHolidayBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.addHoliday, 1);
    sViewsWithIds.put(R.id.endDate, 2);
    sViewsWithIds.put(R.id.listHoliday, 3);
    sViewsWithIds.put(R.id.noHoliday, 4);
    sViewsWithIds.put(R.id.startDate, 5);
  }

  public LayoutHolidayBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private LayoutHolidayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast index must match the slot given to the same id above; a mismatch gives a
    // ClassCastException or the wrong view in a field.
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (TextView) bindings[2],
        (RecyclerView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5]);
  }
}
