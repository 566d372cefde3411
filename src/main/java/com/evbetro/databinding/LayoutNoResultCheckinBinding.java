/*
 * Base binding for the empty check-in result layout, which exposes no child views.
 */
package com.evbetro.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoResultCheckinBinding extends ViewDataBinding {
  protected LayoutNoResultCheckinBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
