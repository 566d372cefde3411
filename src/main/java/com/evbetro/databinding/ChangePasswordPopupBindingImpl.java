/*
 * Finds the change-password popup's four views by id and passes them, in a fixed order, to the
 * base binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class ChangePasswordPopupBindingImpl extends ChangePasswordPopupBinding {
  /**
   * Ids take slots 1 to 4, so mapBindings is asked for 5 entries; adding a view means adding a
   * slot and raising that count.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.btnChangePassword, 1);
    sViewsWithIds.put(R.id.close, 2);
    sViewsWithIds.put(R.id.confirmPass, 3);
    sViewsWithIds.put(R.id.newPass, 4);
  }

  public ChangePasswordPopupBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private ChangePasswordPopupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast index must equal the slot given to the same id above, or the wrong view reaches a
    // field or the cast fails.
    super(bindingComponent, root, 0,
        (Button) bindings[1],
        (ImageView) bindings[2],
        (EditText) bindings[3],
        (EditText) bindings[4]);
  }
}
