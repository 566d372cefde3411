/*
 * Holds the property-marker popup's address and radius texts, three buttons and close icon as
 * public final fields, set once by the constructor.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PopupPropertyMarkerBinding extends ViewDataBinding {
  public final TextView address;
  public final Button btnNoProjects;
  public final Button checkinProperty;
  public final ImageView close;
  public final TextView radius;
  public final Button viewProjects;

  /**
   * The three Button parameters share a type, so only their position decides which of
   * btnNoProjects, checkinProperty and viewProjects each becomes.
   */
  protected PopupPropertyMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView address,
      Button btnNoProjects,
      Button checkinProperty,
      ImageView close,
      TextView radius,
      Button viewProjects) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
    this.btnNoProjects = btnNoProjects;
    this.checkinProperty = checkinProperty;
    this.close = close;
    this.radius = radius;
    this.viewProjects = viewProjects;
  }
}
