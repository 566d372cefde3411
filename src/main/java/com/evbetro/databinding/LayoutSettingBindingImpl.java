/*
 * Finds the settings layout's nine text views by id and passes them, in a fixed order, to the base
 * binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutSettingBindingImpl extends LayoutSettingBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.changeLang, 1);
    sViewsWithIds.put(R.id.changePassword, 2);
    sViewsWithIds.put(R.id.email, 3);
    sViewsWithIds.put(R.id.help, 4);
    sViewsWithIds.put(R.id.logout, 5);
    // The layout id privacy_policy is the view that reaches the privacyPolicy field.
    sViewsWithIds.put(R.id.privacy_policy, 6);
    sViewsWithIds.put(R.id.termService, 7);
    sViewsWithIds.put(R.id.username, 8);
    sViewsWithIds.put(R.id.withMyConcent, 9);
  }

  public LayoutSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Ids take slots 1 to 9, so 10 entries are requested.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private LayoutSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // All casts are to TextView, so a wrong index would not fail; it would silently wire the wrong
    // text to a field.
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (TextView) bindings[2],
        (TextView) bindings[3],
        (TextView) bindings[4],
        (TextView) bindings[5],
        (TextView) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9]);
  }
}
