/*
 * Binds the toolbar layout with no id table. The one-slot array built from the root is passed
 * along and then ignored, so only the root is kept.
 */
package com.evbetro.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ToolbarBindingImpl extends ToolbarBinding {
  public ToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private ToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
  }
}
