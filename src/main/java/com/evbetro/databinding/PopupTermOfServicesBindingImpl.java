/*
 * Finds the terms popup's five views in an inflated root through a static table of slots 1 to 5
 * and passes them, cast, to PopupTermOfServicesBinding. The public constructor fills a six-slot
 * array before the private one unpacks it.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PopupTermOfServicesBindingImpl extends PopupTermOfServicesBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkBox, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.deactivate, 3);
    sViewsWithIds.put(R.id.header, 4);
    sViewsWithIds.put(R.id.webwiew, 5);
  }

  public PopupTermOfServicesBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PopupTermOfServicesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // webwiew is cast to TextView, so the layout must declare a TextView, or a subclass of it,
    // under that id.
    super(bindingComponent, root, 0,
        (CheckBox) bindings[1],
        (ImageView) bindings[2],
        (Button) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5]);
  }
}
