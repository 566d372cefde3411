/*
 * Finds the login layout's eight views by id and passes them, in a fixed order, to the base
 * binding.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {
  /**
   * Ids take slots 1 to 8, so mapBindings is asked for 9 entries, which keeps index 8 in range.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.checkBox, 1);
    sViewsWithIds.put(R.id.email, 2);
    sViewsWithIds.put(R.id.language, 3);
    sViewsWithIds.put(R.id.layoutimage, 4);
    sViewsWithIds.put(R.id.passRecovery, 5);
    sViewsWithIds.put(R.id.password, 6);
    sViewsWithIds.put(R.id.signIn, 7);
    sViewsWithIds.put(R.id.termService, 8);
  }

  public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
  }

  private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index cast here must be the slot given to the same id above; a mismatch yields the
    // wrong view or a ClassCastException.
    super(bindingComponent, root, 0,
        (CheckBox) bindings[1],
        (EditText) bindings[2],
        (ImageView) bindings[3],
        (LinearLayout) bindings[4],
        (TextView) bindings[5],
        (EditText) bindings[6],
        (Button) bindings[7],
        (TextView) bindings[8]);
  }
}
