/*
 * Static helpers shared across screens for dialogs, the connectivity check and date text in fixed
 * formats.
 */
package com.evbetro.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils_ {
    public static void open_alert_dialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss()).show();
    }

    public static void showAlert(final Activity activity, String title, String message) {
        // The dialog cannot be dismissed by back or an outside tap; OK opens the system location
        // settings and Cancel only closes it.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).show();
    }

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo is null when there is no default network, which counts as offline.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("...");
        // Not cancelable, so the caller must dismiss the dialog when its work ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static String getCurrentDateTime() {
        // Locale.ENGLISH keeps the digits in ASCII whatever the device language is; the time is in
        // the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date());
    }

    /**
     * Returns later minus earlier in milliseconds, negative when the order is reversed; two stamps
     * 90 seconds apart give 90000. Input that does not parse also gives 0, the same as equal
     * times.
     */
    public static long differenceTwoDatetime(String later, String earlier) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            return format.parse(later).getTime() - format.parse(earlier).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String changeDateFormat(String date, String from, String to) {
        try {
            // Parses with the from pattern and formats with the to pattern; for example,
            // "dd/MM/yyyy" to "yyyy-MM-dd" puts the year first.
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            // Text that does not match the from pattern is returned unchanged.
            return date;
        }
    }
}
