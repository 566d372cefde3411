/*
 * Declares the timer screen's nine view fields, each public and final and set once by the
 * constructor from views a subclass finds and passes in.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutTimerBinding extends ViewDataBinding {
  public final TextView address;
  public final ImageView btnBack;
  public final Button checkout;
  public final TextView help;
  public final LinearLayout lay2;
  public final LinearLayout lay3;
  public final TextView radius;
  public final TextView timer;
  public final TextView type;

  /**
   * Arguments are stored in the order given, with no checks, so a subclass must pass the views in
   * exactly this order. A null argument leaves its field null.
   */
  protected LayoutTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address,
      ImageView btnBack,
      Button checkout,
      TextView help,
      LinearLayout lay2,
      LinearLayout lay3,
      TextView radius,
      TextView timer,
      TextView type) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.btnBack = btnBack;
    this.checkout = checkout;
    this.help = help;
    this.lay2 = lay2;
    this.lay3 = lay3;
    this.radius = radius;
    this.timer = timer;
    this.type = type;
  }
}
