/*
 * Base binding for the home layout that gives typed access to its bottom navigation view; the Impl
 * subclass finds that view and passes it in.
 */
package com.evbetro.databinding;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHomeBinding extends ViewDataBinding {
  public final BottomNavigationView navigation;

  protected ActivityHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BottomNavigationView navigation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigation = navigation;
  }
}
