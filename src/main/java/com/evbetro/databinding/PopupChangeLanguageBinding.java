/*
 * Holds the language popup's two images, header text and linear layout as public final fields, set
 * once by the constructor from views a subclass finds.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PopupChangeLanguageBinding extends ViewDataBinding {
  public final ImageView close;
  public final TextView headerChangeLang;
  public final ImageView language;
  public final LinearLayout layoutimage;

  /**
   * Both ImageView parameters take the same type, so swapping close and language in a call still
   * compiles. The order must match the fields.
   */
  protected PopupChangeLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close,
      TextView headerChangeLang,
      ImageView language,
      LinearLayout layoutimage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.headerChangeLang = headerChangeLang;
    this.language = language;
    this.layoutimage = layoutimage;
  }
}
