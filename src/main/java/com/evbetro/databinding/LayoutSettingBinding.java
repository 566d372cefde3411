/*
 * Base binding for the settings screen that holds nine text views for the account details and the
 * menu entries.
 */
package com.evbetro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingBinding extends ViewDataBinding {
  public final TextView changeLang;
  public final TextView changePassword;
  public final TextView email;
  public final TextView help;
  public final TextView logout;
  public final TextView privacyPolicy;
  public final TextView termService;
  public final TextView username;
  public final TextView withMyConcent;

  /**
   * The parameter order must match the casts in LayoutSettingBindingImpl, since all nine are
   * TextViews and a swap would go unnoticed at run time.
   */
  protected LayoutSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView changeLang,
      TextView changePassword,
      TextView email,
      TextView help,
      TextView logout,
      TextView privacyPolicy,
      TextView termService,
      TextView username,
      TextView withMyConcent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeLang = changeLang;
    this.changePassword = changePassword;
    this.email = email;
    this.help = help;
    this.logout = logout;
    this.privacyPolicy = privacyPolicy;
    this.termService = termService;
    this.username = username;
    this.withMyConcent = withMyConcent;
  }
}
