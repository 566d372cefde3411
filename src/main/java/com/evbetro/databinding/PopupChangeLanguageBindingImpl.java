/*
 * Finds the language popup's four views in an inflated root through a static id-to-slot table and
 * hands them, cast, to PopupChangeLanguageBinding. The public constructor builds the five-slot
 * array that the private constructor unpacks.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PopupChangeLanguageBindingImpl extends PopupChangeLanguageBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // R.id.close also appears in other popups' tables. Each class has its own table, so the shared
    // id does not clash.
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.headerChangeLang, 2);
    sViewsWithIds.put(R.id.language, 3);
    sViewsWithIds.put(R.id.layoutimage, 4);
  }

  public PopupChangeLanguageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private PopupChangeLanguageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (TextView) bindings[2],
        (ImageView) bindings[3],
        (LinearLayout) bindings[4]);
  }
}
