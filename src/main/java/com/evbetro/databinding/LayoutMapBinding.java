/*
 * Base binding for the map screen that holds its search field, its result list and its check-in
 * button.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutMapBinding extends ViewDataBinding {
  public final Button checkin;
  public final ListView listitem;
  public final EditText myautocomplete;

  /**
   * The parameter order must match the casts in LayoutMapBindingImpl, since both sides are
   * positional.
   */
  protected LayoutMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkin,
      ListView listitem,
      EditText myautocomplete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkin = checkin;
    this.listitem = listitem;
    this.myautocomplete = myautocomplete;
  }
}
