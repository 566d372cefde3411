/*
 * Finds the timer layout's nine views in an inflated root and passes them, cast to their widget
 * types, to LayoutTimerBinding in declared order. The static table gives each id a slot from 1 to
 * 9, and the public constructor fills a ten-slot array before delegating to the private one.
 */
package com.evbetro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import com.evbetro.R;

public class LayoutTimerBindingImpl extends LayoutTimerBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.address, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.checkout, 3);
    sViewsWithIds.put(R.id.help, 4);
    sViewsWithIds.put(R.id.lay2, 5);
    sViewsWithIds.put(R.id.lay3, 6);
    sViewsWithIds.put(R.id.radius, 7);
    sViewsWithIds.put(R.id.timer, 8);
    sViewsWithIds.put(R.id.type, 9);
  }

  public LayoutTimerBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The slot count must be one more than the largest slot in the table, here 9 + 1 = 10, or slot
    // 9 would fall outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private LayoutTimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (TextView) bindings[1],
        (ImageView) bindings[2],
        (Button) bindings[3],
        (TextView) bindings[4],
        (LinearLayout) bindings[5],
        (LinearLayout) bindings[6],
        (TextView) bindings[7],
        (TextView) bindings[8],
        (TextView) bindings[9]);
  }
}
