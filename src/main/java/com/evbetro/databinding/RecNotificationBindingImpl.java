/*
 * Finds the one RecyclerView in the notification layout by id and passes it to
 * RecNotificationBinding. The public constructor fills a two-slot array, and slot 1 holds that
 * view while slot 0 goes unread.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class RecNotificationBindingImpl extends RecNotificationBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.rvMenu, 1);
  }

  public RecNotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private RecNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (RecyclerView) bindings[1]);
  }
}
