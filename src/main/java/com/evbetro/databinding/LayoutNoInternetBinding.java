/*
 * Base binding for the offline screen that exposes only its refresh button.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutNoInternetBinding extends ViewDataBinding {
  public final Button refresh;

  protected LayoutNoInternetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button refresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refresh = refresh;
  }
}
