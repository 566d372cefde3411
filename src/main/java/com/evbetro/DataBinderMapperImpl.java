/*
 * Maps layout resource ids to the data-binding classes for the app's twenty layouts, and back
 * again. getDataBinder turns an R.layout id into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the one string expected
 * for that layout and builds the matching *BindingImpl. getLayoutId goes the other way, from a tag
 * string to the R.layout id, via InnerLayoutIdLookup. The two tables and the tag strings in the
 * switch must list the same layouts, or a layout binds in one direction but not the other.
 */
package com.evbetro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evbetro.databinding.ActivityHomeBindingImpl;
import com.evbetro.databinding.ActivityLoginBindingImpl;
import com.evbetro.databinding.ChangePasswordPopupBindingImpl;
import com.evbetro.databinding.DashboardBindingImpl;
import com.evbetro.databinding.LayoutCheckinBindingImpl;
import com.evbetro.databinding.LayoutHolidayBindingImpl;
import com.evbetro.databinding.LayoutMapBindingImpl;
import com.evbetro.databinding.LayoutNoInternetBindingImpl;
import com.evbetro.databinding.LayoutNoResultCheckinBindingImpl;
import com.evbetro.databinding.LayoutSettingBindingImpl;
import com.evbetro.databinding.LayoutSupportBindingImpl;
import com.evbetro.databinding.LayoutTimerBindingImpl;
import com.evbetro.databinding.PassRecoveryPopupBindingImpl;
import com.evbetro.databinding.PopupChangeLanguageBindingImpl;
import com.evbetro.databinding.PopupCheckoutBindingImpl;
import com.evbetro.databinding.PopupPropertyBindingImpl;
import com.evbetro.databinding.PopupPropertyMarkerBindingImpl;
import com.evbetro.databinding.PopupTermOfServicesBindingImpl;
import com.evbetro.databinding.RecNotificationBindingImpl;
import com.evbetro.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is reserved
   * to mean that the layout is not one of these. Each value must be unique and must have a case in
   * the single-view getDataBinder switch.
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;
  private static final int LAYOUT_ACTIVITYLOGIN = 2;
  private static final int LAYOUT_CHANGEPASSWORDPOPUP = 3;
  private static final int LAYOUT_DASHBOARD = 4;
  private static final int LAYOUT_LAYOUTCHECKIN = 5;
  private static final int LAYOUT_LAYOUTHOLIDAY = 6;
  private static final int LAYOUT_LAYOUTMAP = 7;
  private static final int LAYOUT_LAYOUTNOINTERNET = 8;
  private static final int LAYOUT_LAYOUTNORESULTCHECKIN = 9;
  private static final int LAYOUT_LAYOUTSETTING = 10;
  private static final int LAYOUT_LAYOUTSUPPORT = 11;
  private static final int LAYOUT_LAYOUTTIMER = 12;
  private static final int LAYOUT_PASSRECOVERYPOPUP = 13;
  private static final int LAYOUT_POPUPCHANGELANGUAGE = 14;
  private static final int LAYOUT_POPUPCHECKOUT = 15;
  private static final int LAYOUT_POPUPPROPERTY = 16;
  private static final int LAYOUT_POPUPPROPERTYMARKER = 17;
  private static final int LAYOUT_POPUPTERMOFSERVICES = 18;
  private static final int LAYOUT_RECNOTIFICATION = 19;
  private static final int LAYOUT_TOOLBAR = 20;
  /**
   * Keys are R.layout ids and values are the local ids above. The capacity of 20 matches the
   * entries put in the static block, and the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(20);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.change_password_popup, LAYOUT_CHANGEPASSWORDPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.dashboard, LAYOUT_DASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_checkin, LAYOUT_LAYOUTCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_holiday, LAYOUT_LAYOUTHOLIDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_map, LAYOUT_LAYOUTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_no_internet, LAYOUT_LAYOUTNOINTERNET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_no_result_checkin, LAYOUT_LAYOUTNORESULTCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_setting, LAYOUT_LAYOUTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_support, LAYOUT_LAYOUTSUPPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.layout_timer, LAYOUT_LAYOUTTIMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.pass_recovery_popup, LAYOUT_PASSRECOVERYPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.popup_change_language, LAYOUT_POPUPCHANGELANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.popup_checkout, LAYOUT_POPUPCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.popup_property, LAYOUT_POPUPPROPERTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.popup_property_marker, LAYOUT_POPUPPROPERTYMARKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.popup_term_of_services, LAYOUT_POPUPTERMOFSERVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.rec_notification, LAYOUT_RECNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evbetro.R.layout.toolbar, LAYOUT_TOOLBAR);
  }
  /**
   * Builds the binding for a single inflated root view. An unknown layout id falls through to null
   * rather than an error, while a known id with a missing or wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 means the id is absent from the table. For example, R.layout.dashboard gives 4
    // and reaches the LAYOUT_DASHBOARD case, while any other layout id skips straight to return
    // null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag carries the layout name and variant, so a root view without one cannot be matched.
      // This throws a RuntimeException, distinct from the IllegalArgumentException thrown for a
      // tag that is present but different.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          // Calling equals on the literal lets a non-String tag simply fail to match instead of
          // causing a cast error. Only the "_0" variant is accepted, so a view tagged
          // "layout/activity_home_1" reaches the throw below. Every other case follows this same
          // pattern.
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANGEPASSWORDPOPUP: {
          if ("layout/change_password_popup_0".equals(tag)) {
            return new ChangePasswordPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for change_password_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_DASHBOARD: {
          if ("layout/dashboard_0".equals(tag)) {
            return new DashboardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCHECKIN: {
          if ("layout/layout_checkin_0".equals(tag)) {
            return new LayoutCheckinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_checkin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOLIDAY: {
          if ("layout/layout_holiday_0".equals(tag)) {
            return new LayoutHolidayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_holiday is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMAP: {
          if ("layout/layout_map_0".equals(tag)) {
            return new LayoutMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_map is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOINTERNET: {
          if ("layout/layout_no_internet_0".equals(tag)) {
            return new LayoutNoInternetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_internet is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNORESULTCHECKIN: {
          if ("layout/layout_no_result_checkin_0".equals(tag)) {
            return new LayoutNoResultCheckinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_result_checkin is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSETTING: {
          if ("layout/layout_setting_0".equals(tag)) {
            return new LayoutSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSUPPORT: {
          if ("layout/layout_support_0".equals(tag)) {
            return new LayoutSupportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_support is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTIMER: {
          if ("layout/layout_timer_0".equals(tag)) {
            return new LayoutTimerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_timer is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSRECOVERYPOPUP: {
          if ("layout/pass_recovery_popup_0".equals(tag)) {
            return new PassRecoveryPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pass_recovery_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCHANGELANGUAGE: {
          if ("layout/popup_change_language_0".equals(tag)) {
            return new PopupChangeLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_change_language is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPCHECKOUT: {
          if ("layout/popup_checkout_0".equals(tag)) {
            return new PopupCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPPROPERTY: {
          if ("layout/popup_property_0".equals(tag)) {
            return new PopupPropertyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_property is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPPROPERTYMARKER: {
          if ("layout/popup_property_marker_0".equals(tag)) {
            return new PopupPropertyMarkerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_property_marker is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPTERMOFSERVICES: {
          if ("layout/popup_term_of_services_0".equals(tag)) {
            return new PopupTermOfServicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_term_of_services is invalid. Received: " + tag);
        }
        case  LAYOUT_RECNOTIFICATION: {
          if ("layout/rec_notification_0".equals(tag)) {
            return new RecNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rec_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBAR: {
          if ("layout/toolbar_0".equals(tag)) {
            return new ToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside INTERNAL_LAYOUT_ID_LOOKUP, since every known id either
    // returns a binding or throws inside the switch.
    return null;
  }

  /**
   * Multi-root variant: returns null for a null or empty array, and for known layouts applies the
   * same tag-presence check to the first view only. No case builds a binding here, so after the
   * check it returns null for every input.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. Both a null tag and an
   * unknown tag give 0. For example, "layout/toolbar_0" yields R.layout.toolbar while
   * "layout/toolbar_1" yields 0. The first call here loads InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check must come before unboxing, since HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name. SparseArray.get returns null for any id other than
   * 0, which maps to "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Reports the mapper of the androidx data-binding base adapters library so the runtime consults
   * it as well. A new instance is created on each call, and the initial list size of 1 matches the
   * single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so that, under Java class-initialization rules, the table is built on
   * first access to sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Mirror of INTERNAL_LAYOUT_ID_LOOKUP keyed by tag string. Each key here must equal the tag
   * literal tested in the matching getDataBinder case, or getLayoutId and getDataBinder disagree
   * about that layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(20);

    static {
      sKeys.put("layout/activity_home_0", com.evbetro.R.layout.activity_home);
      sKeys.put("layout/activity_login_0", com.evbetro.R.layout.activity_login);
      sKeys.put("layout/change_password_popup_0", com.evbetro.R.layout.change_password_popup);
      sKeys.put("layout/dashboard_0", com.evbetro.R.layout.dashboard);
      sKeys.put("layout/layout_checkin_0", com.evbetro.R.layout.layout_checkin);
      sKeys.put("layout/layout_holiday_0", com.evbetro.R.layout.layout_holiday);
      sKeys.put("layout/layout_map_0", com.evbetro.R.layout.layout_map);
      sKeys.put("layout/layout_no_internet_0", com.evbetro.R.layout.layout_no_internet);
      sKeys.put("layout/layout_no_result_checkin_0", com.evbetro.R.layout.layout_no_result_checkin);
      sKeys.put("layout/layout_setting_0", com.evbetro.R.layout.layout_setting);
      sKeys.put("layout/layout_support_0", com.evbetro.R.layout.layout_support);
      sKeys.put("layout/layout_timer_0", com.evbetro.R.layout.layout_timer);
      sKeys.put("layout/pass_recovery_popup_0", com.evbetro.R.layout.pass_recovery_popup);
      sKeys.put("layout/popup_change_language_0", com.evbetro.R.layout.popup_change_language);
      sKeys.put("layout/popup_checkout_0", com.evbetro.R.layout.popup_checkout);
      sKeys.put("layout/popup_property_0", com.evbetro.R.layout.popup_property);
      sKeys.put("layout/popup_property_marker_0", com.evbetro.R.layout.popup_property_marker);
      sKeys.put("layout/popup_term_of_services_0", com.evbetro.R.layout.popup_term_of_services);
      sKeys.put("layout/rec_notification_0", com.evbetro.R.layout.rec_notification);
      sKeys.put("layout/toolbar_0", com.evbetro.R.layout.toolbar);
    }
  }
}
