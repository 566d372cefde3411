/*
 * Base binding for the login screen that holds typed references to its input fields, its sign-in
 * button, its checkbox and its text links.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  public final CheckBox checkBox;
  public final EditText email;
  public final ImageView language;
  public final LinearLayout layoutimage;
  public final TextView passRecovery;
  public final EditText password;
  public final Button signIn;
  public final TextView termService;

  /**
   * These parameters are positional, so their order must match the casts in
   * ActivityLoginBindingImpl exactly; a swap would put a view in the wrong field or fail its cast.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox,
      EditText email,
      ImageView language,
      LinearLayout layoutimage,
      TextView passRecovery,
      EditText password,
      Button signIn,
      TextView termService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.email = email;
    this.language = language;
    this.layoutimage = layoutimage;
    this.passRecovery = passRecovery;
    this.password = password;
    this.signIn = signIn;
    this.termService = termService;
  }
}
