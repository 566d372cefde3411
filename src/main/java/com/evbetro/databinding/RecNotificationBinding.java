/*
 * Holds the notification layout's single RecyclerView as a public final field, set once by the
 * constructor from the view a subclass finds.
 */
package com.evbetro.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

public abstract class RecNotificationBinding extends ViewDataBinding {
  public final RecyclerView rvMenu;

  protected RecNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMenu = rvMenu;
  }
}
