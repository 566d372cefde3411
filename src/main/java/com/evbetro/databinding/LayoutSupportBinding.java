/*
 * Base binding for the support form that holds its subject spinner, its short and long description
 * fields and its submit button.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutSupportBinding extends ViewDataBinding {
  public final EditText desc;
  public final EditText shortDesc;
  public final Button submit;
  public final Spinner txtSubject;

  /**
   * The parameter order must match the positional casts in the support layout's binding subclass.
   */
  protected LayoutSupportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText desc,
      EditText shortDesc,
      Button submit,
      Spinner txtSubject) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.shortDesc = shortDesc;
    this.submit = submit;
    this.txtSubject = txtSubject;
  }
}
