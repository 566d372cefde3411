/*
 * Holds the property popup's close icon and four linear layouts as public final fields, set once
 * by the constructor from views a subclass passes in.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PopupPropertyBinding extends ViewDataBinding {
  public final ImageView close;
  public final LinearLayout layoutP1;
  public final LinearLayout layputP2;
  public final LinearLayout linProjects;
  public final LinearLayout linProperty;

  /**
   * The four LinearLayout parameters come in a row, so a wrong order still compiles; callers must
   * keep this sequence.
   */
  protected PopupPropertyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close,
      LinearLayout layoutP1,
      LinearLayout layputP2,
      LinearLayout linProjects,
      LinearLayout linProperty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.layoutP1 = layoutP1;
    this.layputP2 = layputP2;
    this.linProjects = linProjects;
    this.linProperty = linProperty;
  }
}
