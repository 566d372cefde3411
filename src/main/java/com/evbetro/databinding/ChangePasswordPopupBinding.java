/*
 * Base binding for the change-password popup that holds its two password fields, its submit button
 * and its close icon.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ChangePasswordPopupBinding extends ViewDataBinding {
  public final Button btnChangePassword;
  public final ImageView close;
  public final EditText confirmPass;
  public final EditText newPass;

  /**
   * The parameter order must match the casts in ChangePasswordPopupBindingImpl, since both sides
   * are positional.
   */
  protected ChangePasswordPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnChangePassword,
      ImageView close,
      EditText confirmPass,
      EditText newPass) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangePassword = btnChangePassword;
    this.close = close;
    this.confirmPass = confirmPass;
    this.newPass = newPass;
  }
}
