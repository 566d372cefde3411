/*
 * Holds the checkout popup's two buttons and comment field as public final fields, set once by the
 * constructor.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class PopupCheckoutBinding extends ViewDataBinding {
  public final Button cancel;
  public final Button checkoutpopup;
  public final EditText comment;

  /**
   * The two Button parameters share a type, so only their position decides which one becomes
   * cancel.
   */
  protected PopupCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancel,
      Button checkoutpopup,
      EditText comment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.checkoutpopup = checkoutpopup;
    this.comment = comment;
  }
}
