/*
 * Base binding for the check-in layout that holds its check-in button, its status text and the two
 * containers that hold them.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutCheckinBinding extends ViewDataBinding {
  public final Button checkin;
  public final TextView isCheckinOrNot;
  public final LinearLayout layoutMain;
  public final LinearLayout linCheckinOrNot;

  /**
   * The parameter order must match the casts in LayoutCheckinBindingImpl, since both sides are
   * positional.
   */
  protected LayoutCheckinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button checkin,
      TextView isCheckinOrNot,
      LinearLayout layoutMain,
      LinearLayout linCheckinOrNot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkin = checkin;
    this.isCheckinOrNot = isCheckinOrNot;
    this.layoutMain = layoutMain;
    this.linCheckinOrNot = linCheckinOrNot;
  }
}
