/*
 * Finds the home layout's navigation view by id and hands it to the base binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {
  /**
   * The slot given to each id must match the cast index below and stay below the array size passed
   * to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.navigation, 1);
  }

  public ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 as the local field count because this binding observes no variables.
    super(bindingComponent, root, 0,
        (BottomNavigationView) bindings[1]);
  }
}
