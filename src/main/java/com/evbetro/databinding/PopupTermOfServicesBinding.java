/*
 * Holds the terms popup's checkbox, close icon, deactivate button and two texts as public final
 * fields, set once by the constructor.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PopupTermOfServicesBinding extends ViewDataBinding {
  public final CheckBox checkBox;
  public final ImageView close;
  public final Button deactivate;
  public final TextView header;
  public final TextView webwiew;

  /**
   * The two TextView parameters come last, and header must come before webwiew, because the
   * subclass passes them in that order.
   */
  protected PopupTermOfServicesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox,
      ImageView close,
      Button deactivate,
      TextView header,
      TextView webwiew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.close = close;
    this.deactivate = deactivate;
    this.header = header;
    this.webwiew = webwiew;
  }
}
