/*
 * Holds the password-recovery popup's close icon, email field and request button as public final
 * fields, set once by the constructor.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class PassRecoveryPopupBinding extends ViewDataBinding {
  public final ImageView close;
  public final EditText email;
  public final Button requestPassword;

  /**
   * Arguments are stored as given, in this order, with no null check.
   */
  protected PassRecoveryPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close,
      EditText email,
      Button requestPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.email = email;
    this.requestPassword = requestPassword;
  }
}
