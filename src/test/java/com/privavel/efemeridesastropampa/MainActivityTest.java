/*
 * Drives MainActivity and its helper screens through Robolectric, covering the start screen, date
 * and time entry, deep links, location handling, settings, sharing, the rating prompt and the menu
 * actions. Static helpers here launch the activity, idle the main looper, build UTC times and
 * expected captions, and read the shared preferences; CalculationsTest reuses them. Tests that
 * change preferences pause the controller first and resume it after, because the activity reads
 * its settings on resume. Dialogs are reached through ShadowDialog and started activities through
 * the shadow of the activity.
 */
package com.privavel.efemeridesastropampa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.common.view.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The query gives year, month, day, hours, minutes and seconds; other tests edit it with
     * replace to change or break single fields.
     */
    static final String LINK = "http://stargazer.example/efemerides?inyear=2000&inmonth=1&inday=1&inhours=12&inmins=0&insecs=0";

    /**
     * A null link gives an intent with no data, which makes the activity start at the current
     * time; setup runs the create, start and resume steps.
     */
    static ActivityController<MainActivity> launch(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Runs tasks posted to the main looper, needed after clicks and changes whose effects are
     * posted rather than applied at once.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the expected caption from the default date and time formats in GMT, followed by "
     * UT".
     */
    static String caption(Date moment) {
        DateFormat date = DateFormat.getDateInstance();
        DateFormat time = DateFormat.getTimeInstance();
        date.setTimeZone(TimeZone.getTimeZone("gmt"));
        time.setTimeZone(TimeZone.getTimeZone("gmt"));
        return date.format(moment) + " | " + time.format(moment) + " UT";
    }

    static String captionOf(MainActivity activity) {
        return ((EditText) activity.findViewById(R.id.tvTextDate)).getText().toString();
    }

    /**
     * clear zeroes every field, milliseconds included, and month - 1 is needed because Calendar
     * months count from 0.
     */
    static GregorianCalendar utcCalendar(int year, int month, int day, int hour, int minute) {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("gmt"));
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        return calendar;
    }

    static Date utc(int year, int month, int day, int hour, int minute) {
        return utcCalendar(year, month, day, hour, minute).getTime();
    }

    /**
     * Counts a moment as "now" when it lies within one minute of the system clock.
     */
    static boolean isNow(MainActivity activity) {
        return Math.abs(activity.getCalendar().getTimeInMillis() - System.currentTimeMillis()) < 60000;
    }

    /**
     * Triggers the toolbar menu item by id and then idles so the started activity or dialog is
     * registered.
     */
    static void menu(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static CharSequence sunSign(MainActivity activity) {
        ListView planets = (ListView) activity.findViewById(R.id.lvPlanets);
        return ((TextView) planets.getAdapter().getView(0, null, planets).findViewById(R.id.tvSign)).getText();
    }

    /**
     * The default shared preferences of the application, where the settings screen stores its
     * values.
     */
    static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startShowsCaptionTabsAndEphemeris() {
        MainActivity activity = launch(null).get();

        assertTrue(isNow(activity));
        assertEquals(caption(activity.getCalendar().getTime()), captionOf(activity));

        LinearLayout strip = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Ephemeris", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Chart", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("Moon phases", ((TextView) strip.getChildAt(2)).getText().toString());

        ListView planets = (ListView) activity.findViewById(R.id.lvPlanets);
        // 13 body rows plus 12 house rows.
        assertEquals(13 + 12, planets.getAdapter().getCount());
        assertNotNull(activity.findViewById(R.id.adView));
    }

    @Test
    public void dateDialogSetsTheMomentAndNowReturns() {
        ActivityController<MainActivity> controller = launch(null);
        MainActivity activity = controller.get();
        Calendar now = activity.getCalendar();

        activity.findViewById(R.id.tvTextDate).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        // Both DatePicker and Calendar count months from 0, so the values compare directly.
        assertEquals(now.get(Calendar.YEAR), datePicker.getYear());
        assertEquals(now.get(Calendar.MONTH), datePicker.getMonth());
        assertEquals(now.get(Calendar.DATE), datePicker.getDayOfMonth());
        assertEquals(now.get(Calendar.HOUR_OF_DAY), (int) timePicker.getCurrentHour());

        // Month 0 is January.
        datePicker.updateDate(2000, 0, 1);
        timePicker.setCurrentHour(12);
        timePicker.setCurrentMinute(0);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The picked fields come back as UT, so the caption shows 12:00 UT.
        assertEquals(caption(utc(2000, 1, 1, 12, 0)), captionOf(activity));
        assertEquals("Capricorn", sunSign(activity));

        // The neutral button of the calendar dialog resets the moment to now.
        activity.findViewById(R.id.btnCalendar).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(isNow(activity));

        // After a set moment, the activity's calendar is pushed 20 years back; the today button
        // must bring it and the caption back to now.
        activity.onDateTimeSet((GregorianCalendar) activity.getCalendar().clone());
        activity.getCalendar().add(Calendar.YEAR, -20);
        activity.findViewById(R.id.btnToday).performClick();
        assertTrue(isNow(activity));
        assertEquals(caption(activity.getCalendar().getTime()), captionOf(activity));

        // Recreated, as on rotation: new moments still reach the restored tabs.
        controller.recreate();
        MainActivity recreated = controller.get();
        // The Sun's sign switching between these two moments shows the restored tabs follow new
        // moments.
        recreated.onDateTimeSet(utcCalendar(2000, 1, 1, 12, 0));
        assertEquals("Capricorn", sunSign(recreated));
        recreated.onDateTimeSet(utcCalendar(2000, 7, 1, 12, 0));
        assertEquals("Cancer", sunSign(recreated));
    }

    @Test
    public void deepLinkSetsTheMomentAndABadOneFallsBackToNow() {
        MainActivity linked = launch(LINK).get();
        // Compared in whole seconds, so leftover milliseconds do not matter.
        assertEquals(utc(2000, 1, 1, 12, 0).getTime() / 1000, linked.getCalendar().getTimeInMillis() / 1000);
        assertEquals(caption(utc(2000, 1, 1, 12, 0)), captionOf(linked));

        // A missing hour field or a non-numeric minute makes the link unusable, and the activity
        // falls back to now.
        assertTrue(isNow(launch(LINK.replace("&inhours=12", "")).get()));
        assertTrue(isNow(launch(LINK.replace("inmins=0", "inmins=ten")).get()));
    }

    @Test
    public void locationFixIsStoredAndUsedForHouses() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location lastKnown = new Location(LocationManager.NETWORK_PROVIDER);
        lastKnown.setLatitude(-34.6);
        lastKnown.setLongitude(-58.4);
        lastKnown.setTime(System.currentTimeMillis());
        // Seeds a network fix that the activity reads as the last known location when it starts.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, lastKnown);

        ActivityController<MainActivity> controller = launch(LINK);
        // The fix is stored in preferences as a string.
        assertEquals("-34.6", preferences().getString("last_latitude", ""));
        assertEquals(-58.4, controller.get().getLatLng().longitude, 0);

        // No fix known: the helper asks for updates, and a later fix reaches the next resume.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        // With no last known fix, this resume leads the helper to ask for updates.
        controller.pause().resume();
        Location update = new Location(LocationManager.NETWORK_PROVIDER);
        update.setLatitude(51.5);
        update.setLongitude(0.1);
        update.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to the registered listener; idling lets it be stored.
        shadowOf(manager).simulateLocation(update);
        idle();
        assertEquals("51.5", preferences().getString("last_latitude", ""));
        // The stored fix only takes effect on the next resume.
        controller.pause().resume();
        assertEquals(51.5, controller.get().getLatLng().latitude, 0);
        assertEquals(0.1, controller.get().getLatLng().longitude, 0);
    }

    @Test
    public void locationOffWithNothingStoredAsksForLocationSettings() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With location off and nothing stored, starting the activity shows a dialog.
        shadowOf(manager).setLocationEnabled(false);
        MainActivity activity = launch(null).get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system location source settings.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsShowTheirToolbarAndTakeEffectOnResume() {
        ActivityController<MainActivity> controller = launch(LINK);
        MainActivity main = controller.get();
        // The settings action starts SettingsActivity, which is then built by hand from the
        // recorded intent.
        menu(main, R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(new ComponentName(main, SettingsActivity.class), intent.getComponent());

        // The main activity is paused and stopped as if covered by the settings screen.
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Three parents up from the preference list is the root layout, whose first child is the
        // toolbar.
        LinearLayout root = (LinearLayout) settings.findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar toolbar = (Toolbar) root.getChildAt(0);
        assertEquals("Settings", toolbar.getTitle());
        ListPreference houseSystem = (ListPreference) settings.findPreference("list_house_system");
        assertEquals("Topocentric", houseSystem.getSummary());
        // setValue does not call the change listener, so the test calls it first, then sets the
        // value and checks the summary.
        houseSystem.getOnPreferenceChangeListener().onPreferenceChange(houseSystem, "E");
        houseSystem.setValue("E");
        assertEquals("Equal", houseSystem.getSummary());
        ((CheckBoxPreference) settings.findPreference("location_use_network")).setChecked(false);
        ((EditTextPreference) settings.findPreference("default_latitude")).setText("10.5");
        ((EditTextPreference) settings.findPreference("default_longitude")).setText("20.25");
        // Clicking the toolbar's image button, its navigation button, must finish the settings
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton)
                toolbar.getChildAt(i).performClick();
        assertTrue(settings.isFinishing());

        // Restart and resume make the main activity reread the house system and default
        // coordinates.
        controller.restart().resume();
        assertEquals(Character.valueOf('E'), main.getHouseSystem());
        assertEquals(10.5, main.getLatLng().latitude, 0);
        assertEquals(20.25, main.getLatLng().longitude, 0);
        double[] houses = main.getHouses();
        // In equal houses cusp 4 lies 90 degrees past cusp 1, wrapped, e.g. cusp 1 at 300 gives
        // cusp 4 at 30.
        assertEquals((houses[1] + 90) % 360, houses[4], 1e-6);

        // An emptied field counts as 0, as no stored value does.
        controller.pause();
        // An empty latitude field reads as 0.
        preferences().edit().putString("default_latitude", "").commit();
        controller.resume();
        assertEquals(0, main.getLatLng().latitude, 0);
        assertNotNull(main.getHouses());

        controller.pause();
        preferences().edit().putBoolean("general_show_houses", false).commit();
        controller.resume();
        idle();
        // With houses hidden no cusps are computed, and the list drops to the 13 body rows.
        assertNull(main.getHouses());
        assertEquals(13, ((ListView) main.findViewById(R.id.lvPlanets)).getAdapter().getCount());
    }

    @Test
    public void shareSavesTheScreenAndOffersIt() {
        MainActivity activity = launch(null).get();

        // No app takes the image: the chooser still offers the plain share intent.
        menu(activity, R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image is a non-empty PNG saved in a Pictures directory.
        File file = new File(image.getPath());
        assertEquals("Pictures", file.getParentFile().getName());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);

        // A matched app is the chooser's own target, with the image, and is not repeated.
        for (String name : new String[]{"com.whatsapp", "com.example.notes"}) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = name;
            target.activityInfo.name = name + ".Share";
            target.nonLocalizedLabel = name;
            // Registers both packages as able to receive an image send, so the share code can pick
            // a target.
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
        menu(activity, R.id.action_share);
        chooser = shadowOf(activity).getNextStartedActivity();
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The first registered package becomes the chooser's main intent, carrying the image; it
        // is not repeated among the initial intents, which stay empty.
        assertEquals("com.whatsapp", main.getComponent().getPackageName());
        assertNotNull(main.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void rateDialogComesOnTheSecondLaunchAndStoresTheChoice() {
        // The rating prompt keeps its state in the "apprater" preferences file.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // The first launch only counts and shows no dialog.
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity second = launch(null).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the store page and sets dont_showagain, so later launches stay
        // silent.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=com.privavel.efemeridesastropampa"), shadowOf(second).getNextStartedActivity().getData());
        assertTrue(rater.getBoolean("dont_showagain", false));
        // Clears recorded dialogs so the next check sees only what the following launch shows.
        ShadowDialog.reset();
        launch(null);
        assertNull(ShadowDialog.getLatestDialog());

        // A stored count of 1 makes the next launch the second one, which shows the prompt again.
        rater.edit().clear().putLong("launch_count", 1).commit();
        launch(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button sets remindmelater and resets the launch count to 0.
        assertTrue(rater.getBoolean("remindmelater", false));
        assertEquals(0, rater.getLong("launch_count", -1));

        rater.edit().clear().putLong("launch_count", 1).commit();
        launch(null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button sets dont_showagain and turns remindmelater off.
        assertTrue(rater.getBoolean("dont_showagain", false));
        assertFalse(rater.getBoolean("remindmelater", true));
    }

    @Test
    public void menuOpensMarketStorePageAndAbout() {
        MainActivity activity = launch(null).get();
        menu(activity, R.id.action_rate);
        assertEquals("market://details?id=com.privavel.efemeridesastropampa", shadowOf(activity).getNextStartedActivity().getDataString());
        // The pro version action opens a web store page rather than a market link.
        menu(activity, R.id.action_proversion);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stargazer.pro", shadowOf(activity).getNextStartedActivity().getDataString());

        menu(activity, R.id.action_about);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(activity, AboutActivity.class), about.getComponent());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The content view's first child is the TextView that AboutActivity builds.
        TextView text = (TextView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // App name and version name, joined by a space.
        assertEquals("Ephemeris 1.0", text.getText().toString());
    }
}
