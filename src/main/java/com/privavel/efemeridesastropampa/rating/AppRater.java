/*
 * Decides, on each checkLaunch call, whether to show a rate-this-app dialog, keeping its state in
 * the private "apprater" SharedPreferences file: a launch counter, the first-launch time, and
 * flags for "don't show again" and "remind me later". The dialog appears once either the launch
 * count or the elapsed days reach their thresholds, unless the don't-show flag is set. The
 * dialog's buttons rewrite that state: Rate and No thanks stop further prompts, while Later
 * restarts counting with laterDays and laterLaunches. Optional version checks reset the counters,
 * and the store link comes from a replaceable MarketUriProvider.
 */
package com.privavel.efemeridesastropampa.rating;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.privavel.efemeridesastropampa.R;

public class AppRater {

    /**
     * These thresholds replace the caller's values once remindmelater is set.
     */
    private static int laterDays = 5;

    /**
     * useHoloDark picks the dark rather than the light theme, and only matters when useHoloDialogs
     * is true.
     */
    private static boolean useHoloDark    = false;
    private static boolean useHoloDialogs = false;
    private static boolean hideNoThanks   = false;

    private static boolean checkVersionName = false;
    private static boolean checkVersionCode = false;
    /**
     * Passed to the dialog builder; when false, the back key does not dismiss the dialog.
     */
    private static boolean cancelable       = false;

    private static int laterLaunches = 5;

    private static MarketUriProvider marketUriProvider = new DefaultMarketUriProvider();

    public static void checkAndShow(final Context context) {
        checkLaunch(context, 3, 2); // defaults: 3 days, 2 launches
    }


    public static void checkLaunch(final Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        SharedPreferences.Editor editor = prefs.edit();

        AppInfo appInfo = AppInfo.readFrom(context);
        // The stored default "none" makes the first checked run count as a change as well. apply
        // updates the in-memory preferences immediately, so the reads below already see the reset
        // counters.
        if (checkVersionName && !appInfo.getVersionName().equals(prefs.getString("app_version_name", "none"))) {
            editor.putString("app_version_name", appInfo.getVersionName());
            resetCounters(context);
            applyEditor(editor);
        }
        // The default of -1 likewise treats the first checked run as a version change.
        if (checkVersionCode && appInfo.getVersionCode() != prefs.getInt("app_version_code", -1)) {
            editor.putInt("app_version_code", appInfo.getVersionCode());
            resetCounters(context);
            applyEditor(editor);
        }

        if (prefs.getBoolean("dont_showagain", false)) {
            return;
        }

        if (prefs.getBoolean("remindmelater", false)) {
            daysUntilPrompt = laterDays;
            launchesUntilPrompt = laterLaunches;
        }

        // Increment launch counter
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch has been recorded yet.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }

        // Prompt once enough launches or enough days have passed
        if (launchCount >= launchesUntilPrompt
                || System.currentTimeMillis() >= dateFirstLaunch + (daysUntilPrompt * 24L * 60 * 60 * 1000)) {
            // show does not block, so this editor is applied just below. The button handlers later
            // put into and apply the same editor.
            showRateDialog(context, editor);
        }

        applyEditor(editor);
    }

    public static void openMarket(Context context) {
        try {
            // If no installed app handles the URI, the failure is only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, marketUriProvider.getMarketUri(context)));
        } catch (ActivityNotFoundException e) {
            Log.e(AppRater.class.getSimpleName(), "Market Intent not found");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void enableHoloStyle() {
        useHoloDark = true;
        useHoloDialogs = true;
    }

    @SuppressLint( "NewApi" )
    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder;
        // Themed dialogs need API 11, so older devices always get the plain builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && useHoloDialogs) {
            builder = new AlertDialog.Builder(context,
                    useHoloDark ? AlertDialog.THEME_HOLO_DARK : AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        AppInfo appInfo = AppInfo.readFrom(context);
        TextView textViewStrings = new TextView (context);
        textViewStrings.setText(Html.fromHtml(context.getString( R.string.rate_message)));
        textViewStrings.setPadding(20, 15, 20, 15);
        // The message is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
        textViewStrings.setMovementMethod(LinkMovementMethod.getInstance());
        textViewStrings.setClickable(true);
        builder.setView(textViewStrings);

        builder.setCancelable(cancelable);

        // add default buttons
        builder.setPositiveButton(context.getString( R.string.rate), new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which) {
                openMarket(context);
                if (editor != null) {
                    editor.putBoolean("dont_showagain", true);
                    AppRater.applyEditor(editor);
                }
                dialog.dismiss();
            }
        });

        builder.setNeutralButton( context.getString( R.string.later ), new DialogInterface.OnClickListener() {
            public void onClick( DialogInterface dialog, int which) {

                if (editor != null) {
                    // Restarts both counters from now, so the next prompt waits for laterLaunches
                    // launches or laterDays days.
                    Long dateFirstLaunch = System.currentTimeMillis();
                    editor.putLong( "date_firstlaunch", dateFirstLaunch);
                    editor.putLong( "launch_count", 0);
                    editor.putBoolean("remindmelater", true);
                    editor.putBoolean("dont_showagain", false);
                    AppRater.applyEditor(editor);
                }
                dialog.dismiss();
            }
        });

        // When hideNoThanks is true, the dialog offers only Rate and Later.
        if (!hideNoThanks)
        {
            builder.setNegativeButton( context.getString( R.string.no_thanks), new DialogInterface.OnClickListener() {
                public void onClick( DialogInterface dialog, int which) {
                    if (editor != null) {
                        editor.putBoolean("dont_showagain", true);
                        editor.putBoolean("remindmelater", false);
                        long dateFirstLaunch = System.currentTimeMillis();
                        editor.putLong("date_firstlaunch", dateFirstLaunch);
                        editor.putLong("launch_count", 0);
                        AppRater.applyEditor(editor);
                    }
                    dialog.dismiss();
                }
            });
        }
        builder.show();
    }

    /**
     * Reset dialog preferences
     *
     * @param context
     */
    public static void resetCounters(final Context context) {
        // Uses its own editor and restarts the day count from the current time.
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dont_showagain", false);
        editor.putBoolean("remindmelater", false);
        editor.putLong("launch_count", 0);
        editor.putLong("date_firstlaunch", System.currentTimeMillis());
        applyEditor(editor);
    }

    @SuppressLint( "NewApi" )
    private static void applyEditor(final SharedPreferences.Editor editor) {
        // apply exists from API 9 and writes asynchronously; older devices fall back to the
        // synchronous commit.
        if (Build.VERSION.SDK_INT > 8) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
