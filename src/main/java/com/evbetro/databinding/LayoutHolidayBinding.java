/*
 * Base binding for the holiday screen that holds its start and end date texts, its add button, its
 * list and its empty-state text.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutHolidayBinding extends ViewDataBinding {
  public final Button addHoliday;
  public final TextView endDate;
  public final RecyclerView listHoliday;
  public final TextView noHoliday;
  public final TextView startDate;

  /**
   * The parameter order must match the casts in LayoutHolidayBindingImpl, since both sides are
   * positional.
   */
  protected LayoutHolidayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addHoliday,
      TextView endDate,
      RecyclerView listHoliday,
      TextView noHoliday,
      TextView startDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addHoliday = addHoliday;
    this.endDate = endDate;
    this.listHoliday = listHoliday;
    this.noHoliday = noHoliday;
    this.startDate = startDate;
  }
}
