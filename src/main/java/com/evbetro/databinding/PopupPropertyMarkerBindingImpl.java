/*
 * Finds the property-marker popup's six views in an inflated root through a static id-to-slot
 * table and passes them, cast, to PopupPropertyMarkerBinding through a seven-slot array.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class PopupPropertyMarkerBindingImpl extends PopupPropertyMarkerBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.address, 1);
    sViewsWithIds.put(R.id.btnNoProjects, 2);
    // The resource id is checkin_property while the field is checkinProperty, so code that looks
    // the view up by id, as dialogs do, must use R.id.checkin_property.
    sViewsWithIds.put(R.id.checkin_property, 3);
    sViewsWithIds.put(R.id.close, 4);
    sViewsWithIds.put(R.id.radius, 5);
    sViewsWithIds.put(R.id.viewProjects, 6);
  }

  public PopupPropertyMarkerBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private PopupPropertyMarkerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (Button) bindings[2],
        (Button) bindings[3],
        (ImageView) bindings[4],
        (TextView) bindings[5],
        (Button) bindings[6]);
  }
}
