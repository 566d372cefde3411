/*
 * Finds the property popup's five views in an inflated root through a static table that gives each
 * id a slot from 1 to 5, then casts them and passes them to PopupPropertyBinding. The public
 * constructor fills a six-slot array from the root before delegating to the private one, which
 * unpacks slots 1 to 5 in table order.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PopupPropertyBindingImpl extends PopupPropertyBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.close, 1);
    sViewsWithIds.put(R.id.layoutP1, 2);
    sViewsWithIds.put(R.id.layputP2, 3);
    sViewsWithIds.put(R.id.linProjects, 4);
    sViewsWithIds.put(R.id.linProperty, 5);
  }

  public PopupPropertyBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private PopupPropertyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (ImageView) bindings[1],
        (LinearLayout) bindings[2],
        (LinearLayout) bindings[3],
        (LinearLayout) bindings[4],
        (LinearLayout) bindings[5]);
  }
}
