/*
 * Computes planet positions and, optionally, house cusps for a single moment in Universal Time,
 * then hands them to a tab fragment through public getters. The moment comes from deep-link query
 * parameters, from the date-time dialog callbacks, or from the current clock. Every path ends in
 * recalculate, which reads the shared preferences for the house settings and coordinates and then
 * notifies the tab adapter. Location updates only store the latest coordinates in preferences;
 * recalculate reads them on its next run. A menu action captures the screen, saves it as a PNG and
 * offers it through a share chooser built from a fixed list of package-name fragments.
 */
package com.privavel.efemeridesastropampa;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.privavel.efemeridesastropampa.chart.AssetCopier;
import com.privavel.efemeridesastropampa.chart.EphemerisCalculator;
import com.privavel.efemeridesastropampa.chart.PlanetPosition;
import com.privavel.efemeridesastropampa.util.LocationHelper;
import com.privavel.efemeridesastropampa.rating.AppRater;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the preference-change listener, the date-time dialog listener and the location callback,
 * so the helpers it creates report back here.
 */
public class MainActivity extends AppCompatActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, DateTimeDialogFragment.DateTimeListener, LocationHelper.LocationCallback {

    private static final String TAG = MainActivity.class.getSimpleName();

    //EPHEMERIS DATA
    private ArrayList<PlanetPosition> ephemerisEntries;
    /**
     * The Universal Time moment that all results are computed for; setToNow and setDate replace
     * the whole object rather than changing its fields.
     */
    private GregorianCalendar calendar;
    private Character houseSystem;
    private double[] houses;
    private double latitude;
    private double longitude;
    private int adViewHeight;

    //DATE COMPONENTS
    private int day;
    private int month;
    private int year;
    private int hour;
    private int minute;
    private int second;

    //DATE VARIABLES
    private DateFormat dateFormat;
    private DateFormat timeFormat;

    //TRACKING
    private LocationHelper locationTracker;

    //WIDGETS
    private EditText dateText;
    private Button todayButton;
    private SlidingTabsFragment tabSliderFragment;
    private ImageButton calendarButton;
    private SharedPreferences preferences;

    //ANALYTICS
    public String packageName;
    public Uri appUri;
    private GoogleApiClient apiClient;
    /**
     * Passed as the web address in the App Indexing view call in onStart.
     */
    static final Uri WEBSITE_URI = Uri.parse("http://www.stargazer.example/efemerides");

    //CONSTRUCTOR
    public MainActivity() {
        // Until the first recalculate, getHouses returns this 13-slot array of zeros; recalculate
        // later replaces it with the calculator's result, or with null when houses are hidden.
        houses = new double[13];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the inflated layout uses this
        // theme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);

        // Setup tool bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if(toolbar != null) setSupportActionBar(toolbar);


        // Load default preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The registered listener does nothing, so changed settings only take effect on the next
        // recalculate, for example the one in onResume after returning from settings.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Runs before the first recalculate further down, so the files are copied before any
        // calculation uses them.
        copyEphemerisFiles();

        packageName = getApplicationContext().getPackageName();

        locationTracker = new LocationHelper(appContext.getContext(), this);

        // App Indexing client
        appUri = Uri.parse("android-app://" + packageName + "/http/stargazer.example/efemerides");
        Crashlytics.log(Log.DEBUG, TAG, "APP URI: " + appUri);
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


        // Prepare Rating app
        AppRater.enableHoloStyle();

        //check if the app has to show the rating dialog
        AppRater.checkAndShow(this);


        //google analytics
        appContext application = (appContext) getApplication();
        application.getTracker(TrackerId.APP_TRACKER);

        //initialize object references to GUI elements
        dateText       = (EditText)    findViewById(R.id.tvTextDate);
        todayButton    = (Button)      findViewById(R.id.btnToday);
        calendarButton = (ImageButton) findViewById(R.id.btnCalendar);

        //setup time and date
        dateFormat = DateFormat.getDateInstance();
        timeFormat = DateFormat.getTimeInstance();
        // Both formatters use GMT, so the captions match the " UT" suffix and the GMT calendar
        // they format.
        dateFormat.setTimeZone(TimeZone.getTimeZone("gmt"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("gmt"));

        //add listeners
        setupClickListeners();


        // show dialog to enable location services if location services are disabled
        // and the user want to see house cusps
        boolean locationsEnabled = LocationHelper.isLocationEnabled(this);
        boolean showHouses = preferences.getBoolean("general_show_houses", true);
        boolean networkLocation = preferences.getBoolean("location_use_network",true);
        String lat = preferences.getString("last_latitude","");
        String lon = preferences.getString("last_longitude", "");

        // Prompts only if all four hold: location services are off, houses are shown, network
        // location is preferred, and no earlier coordinates are stored.
        if (!locationsEnabled && showHouses && networkLocation
                && (lat.equals("") || lon.equals("")))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.msg_location_services_disabled))
                    .setPositiveButton(getResources().getString(R.string.msg_open_location_settings), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Canceled.
                        }
                    });


            builder.show();
        }

        //check if the call included URL parameters with a date and use it
        boolean argsExist = false;
        // Created in GMT, so the deep-link hour, minute and second are read as Universal Time.
        calendar = new GregorianCalendar(TimeZone.getTimeZone("gmt"));

        Intent intent = getIntent();
        Uri incomingLink = intent.getData();
        if (incomingLink != null) {

            String inYear = incomingLink.getQueryParameter("inyear");
            String inMonth = incomingLink.getQueryParameter("inmonth");
            String inDay = incomingLink.getQueryParameter("inday");
            String inHour = incomingLink.getQueryParameter("inhours");
            String inMin = incomingLink.getQueryParameter("inmins");
            String inSec = incomingLink.getQueryParameter("insecs");
            Crashlytics.log(Log.DEBUG, TAG, "Incoming Deeplink = " + incomingLink);

            // Only year, month and day are checked for presence. A missing or non-numeric hour,
            // minute or second makes Integer.parseInt throw NumberFormatException, so argsExist
            // stays false and setToNow replaces the partly set calendar.
            if (inYear!=null && inMonth!=null && inDay!=null && 
                (!inYear.isEmpty() && !inMonth.isEmpty() && !inDay.isEmpty()) ) {
                try {
                    calendar.set(GregorianCalendar.YEAR, Integer.parseInt(inYear));
                    // The link carries a one-based month, but the calendar field is zero-based, so
                    // inmonth=3 is stored as MONTH 2.
                    calendar.set(GregorianCalendar.MONTH, Integer.parseInt(inMonth) - 1);
                    calendar.set(GregorianCalendar.DATE, Integer.parseInt(inDay));
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(inHour));
                    calendar.set(GregorianCalendar.MINUTE, Integer.parseInt(inMin));
                    calendar.set(GregorianCalendar.SECOND, Integer.parseInt(inSec));
                    argsExist = true;
                } catch (NumberFormatException nfe) {
                    Crashlytics.log(Log.DEBUG, TAG, "Invalid date parameters from deeplink URL");
                }
                }
        }

        // Both branches end in recalculate. On a fresh start tabSliderFragment is still null here,
        // so the data is computed but no adapter is notified.
        if (!argsExist)
            setToNow();
        else {
            // Goes through setDate and then updateDateText, which refreshes the caption and calls
            // recalculate.
            onDateTimeSet(calendar);
            Crashlytics.log(Log.DEBUG, TAG, "Setting Date with deeplink data= " + calendar.getTime());
        }




        // Add slider fragment
        if (savedInstanceState == null) {
            // Only added on a fresh start; after recreation the fragment manager restores its own
            // copy, which is looked up instead.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            tabSliderFragment = new SlidingTabsFragment();
            ft.replace(R.id.tabslider_fragment, tabSliderFragment);
            ft.commit();
        } else
            tabSliderFragment = (SlidingTabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabslider_fragment);
    }


    @Override
    protected void onResume() {
        super.onResume();

        boolean showHouses = preferences.getBoolean("general_show_houses", true);
        boolean useNetworkLocation = preferences.getBoolean("location_use_network", true);



        // Connection only matters when cusps need network coordinates; onPause disconnects it
        // again.
        if (locationTracker!=null && showHouses && useNetworkLocation) {
            locationTracker.connect();
        }

        // Runs on every resume, including right after onCreate, and picks up preference changes
        // and coordinates stored by onLocation.
        recalculate();
    }





    /**
     * The copier gets the pattern .*\.se1 and the application context.
     */
    private void copyEphemerisFiles() {
        AssetCopier ac = new AssetCopier(".*\\.se1", appContext.getContext());
        ac.copy();
    }

    public GregorianCalendar getCalendar() {
        return calendar;
    }

    public ArrayList<PlanetPosition> getEphemerisEntries() {
        return ephemerisEntries;
    }

    public double[] getHouses() {
          return houses;
    }

    public Character getHouseSystem() {
        return  houseSystem;
    }

    /**
     * Holds the coordinates used by the last recalculate; it is (0, 0) when houses are hidden.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude,longitude);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }

    @Override
    protected void onPause() {
        super.onPause();

        //unregister location updates when the app goes to the background
        if (locationTracker!=null)
            locationTracker.disconnect();
    }


    // LOCATION CALLBACK METHODS

    @Override
    public void onLocation(Location location) {
        Log.d(TAG, "MAIN: New Location: " + location.toString());
        // Stored with Double.toString, so recalculate's Double.parseDouble reads it back without
        // error. This callback does not recalculate by itself.
        preferences.edit().putString("last_latitude", Double.toString(location.getLatitude())).apply();
        preferences.edit().putString("last_longitude", Double.toString(location.getLongitude())).apply();
    }



    // DIALOG METHODS

    @Override
    public void onDateTimeSet(GregorianCalendar cal) {
        // The stored fields are set first, because updateDateText formats the calendar that
        // setDate has just stored.
        setDate(cal);
        updateDateText();
    }

    @Override
    public void onNowSelected() {
        setToNow();
    }

    /**
     * Keeps the caller's calendar object itself as the current moment.
     */
    private void setDate(GregorianCalendar cal) {
        this.year  = cal.get(GregorianCalendar.YEAR);
        this.month = cal.get(GregorianCalendar.MONTH);
        this.day   = cal.get(GregorianCalendar.DATE);
        this.hour   = cal.get(GregorianCalendar.HOUR_OF_DAY);
        this.minute = cal.get(GregorianCalendar.MINUTE);
        this.second = cal.get(GregorianCalendar.SECOND);
        this.calendar = cal;
    }


    /**
     * Repeats setDate's field copy for a fresh GMT "now", then writes the caption and
     * recalculates, just as updateDateText does.
     */
    public void setToNow() {

        calendar = new GregorianCalendar(TimeZone.getTimeZone("gmt"));

        // update date variables
        this.year  = calendar.get(GregorianCalendar.YEAR);
        this.month = calendar.get(GregorianCalendar.MONTH);
        this.day   = calendar.get(GregorianCalendar.DATE);
        this.hour   = calendar.get(GregorianCalendar.HOUR_OF_DAY);
        this.minute = calendar.get(GregorianCalendar.MINUTE);
        this.second = calendar.get(GregorianCalendar.SECOND);

        // update date and time captions
        String dateString = dateFormat.format(calendar.getTime());
        String timeString = timeFormat.format(calendar.getTime());
        dateText.setText(dateString + " | " + timeString + " UT");

        recalculate();
    }

    public void updateDateText() {
        String dateString = dateFormat.format(calendar.getTime());
        String timeString = timeFormat.format(calendar.getTime());
        dateText.setText(dateString + " | " + timeString + " UT");
        recalculate();
    }


    /**
     * Builds a new calculator for the current calendar on each call, so planets and cusps always
     * match the moment shown in the caption.
     */
    private void recalculate() {
        boolean showHouses = preferences.getBoolean("general_show_houses", true);
        boolean preferNetworkLocation = preferences.getBoolean("location_use_network", true);

        EphemerisCalculator calculator = new EphemerisCalculator(this, calendar);

        ephemerisEntries = calculator.getPlanets();

        if (showHouses) {

            // Network mode reads the coordinates stored by onLocation; otherwise it reads the ones
            // typed in settings, which may not parse, hence the try.
            if (preferNetworkLocation) {
                // With no stored value, the default "0" yields cusps for latitude 0, longitude 0.
                latitude = Double.parseDouble(preferences.getString("last_latitude", "0"));
                longitude = Double.parseDouble(preferences.getString("last_longitude", "0"));
            } else {
                try {
                    latitude = Double.parseDouble(preferences.getString("default_latitude", "0"));
                    longitude = Double.parseDouble(preferences.getString("default_longitude", "0"));
                } catch (NumberFormatException e) {
                    // Settings text that isn't a number, such as an emptied field, counts as the
                    // default 0, as no stored value does.
                    latitude = 0;
                    longitude = 0;
                }
            }

            // The house system is the first character of the list preference value, with "T" as
            // the default.
            houseSystem= preferences.getString("list_house_system", "T").charAt(0);
            houses = calculator.calculateCusps(latitude,longitude, houseSystem);

        } else {
            // Clears the house data when houses are off, so getHouses returns null and getLatLng
            // returns (0, 0); callers must allow for both.
            houseSystem = ' ';
            houses = null;
            latitude = 0;
            longitude = 0;
        }


        //update fragments
        if (tabSliderFragment!=null) {
            Crashlytics.log(Log.DEBUG, TAG, "Calling notifyDataSetChanged from MainActivity.Calculate()");
            // Makes the tab pages read the new values again through the public getters.
            tabSliderFragment.viewPager.getAdapter().notifyDataSetChanged();
        }
    }



    /**
     * Passes year, zero-based month, day, hour and minute; seconds are not sent, so the dialog's
     * answer sets the seconds itself.
     */
    private void showDatePicker() {

        // create new instance of date picker

        Bundle dateTime = new Bundle();
        dateTime.putInt("year",  year);
        dateTime.putInt("month", month);
        dateTime.putInt("day",   day);
        dateTime.putInt("hour",  hour);
        dateTime.putInt("min", minute);

        DateTimeDialogFragment datePickerDialog = new DateTimeDialogFragment();
        datePickerDialog.setArguments(dateTime);
        // Uses the framework fragment manager rather than the support one used for the tab
        // fragment.
        datePickerDialog.show(getFragmentManager(), "fragment_date_picker");
    }


    private void setupClickListeners() {
        // The date caption and the calendar button both open the picker; only the analytics label
        // tells them apart.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the tracker, build and send an Event.
                ((appContext) getApplication()).getTracker(TrackerId.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder().setCategory("UX")
                                .setAction("button_click").setLabel("button_text_date").build());

                showDatePicker();
            }
        });

        todayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The data is reset to the current moment before the analytics event is sent.
                setToNow();

                //Get the tracker, build and send an Event.
                ((appContext) getApplication()).getTracker(TrackerId.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder().setCategory("UX")
                                .setAction("button_click").setLabel("button_now").build());
            }
        });



        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Get the tracker, build and send an Event.
                ((appContext) getApplication()).getTracker(TrackerId.APP_TRACKER)
                        .send(new HitBuilders.EventBuilder().setCategory("UX")
                                .setAction("button_click").setLabel("button_calendar").build());

                showDatePicker();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The App Indexing client is connected and a view is started here; onStop ends the view
        // before disconnecting.
        apiClient.connect();
        String appName = getResources().getString(R.string.app_name);
        AppIndex.AppIndexApi.view(apiClient, /* Activity */ this, appUri, appName,
                WEBSITE_URI, null);


        //Report the activity start to Analytics
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.viewEnd(apiClient, /* Activity */ this, appUri);
        apiClient.disconnect();


        //Stop the analytics tracking
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }


    //LOAD MENU - ACTION BAR

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main into the toolbar's own menu.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_main);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_proversion:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?" +
                                "id=com.example.stargazer.pro"));
                startActivity(browserIntent);
                return true;

            case R.id.action_share:
                // Uses the device's default time zone and no zero padding. For example, month
                // index 0 adds "1" and minute 7 adds "7", so the name's length varies.
                GregorianCalendar cal = new GregorianCalendar();
                String name = Integer.toString(cal.get(Calendar.YEAR)) +
                        Integer.toString(cal.get(Calendar.MONTH) + 1) +
                        Integer.toString(cal.get(Calendar.DAY_OF_MONTH)) +
                        Integer.toString(cal.get(Calendar.HOUR_OF_DAY)) +
                        Integer.toString(cal.get(Calendar.MINUTE)) +
                        Integer.toString(cal.get(Calendar.SECOND));

                // The file goes under the shared public Pictures directory as
                // screenshot<name>.png.
                String file = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES) + File.separator +
                        "screenshot" + name + ".png";
                Bitmap bitmap = captureScreen();
                boolean filesaved = saveBitmap(bitmap, file);

                // The chooser opens only when compression reported success, not after an error.
                if (filesaved){
                    shareImage(file);
                }

                return true;

            case R.id.action_rate:
                AppRater.openMarket(this);
                return true;

            case R.id.action_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Crops the window's drawing cache to drop the status bar at the top and the ad bar at the
     * bottom.
     */
    public Bitmap captureScreen() {
        View v = getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();


        Rect rectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is the status bar's height, which becomes the
        // crop's starting row.
        int statusBarHeight = rectangle.top;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        AdView adView = (AdView) findViewById(R.id.adView);

        if (adView != null) {
            // Stored in a field, so if the ad view cannot be found, the height from an earlier
            // capture (or 0) is subtracted.
            adViewHeight = adView.getMeasuredHeight();
            Crashlytics.log(Log.DEBUG, TAG, "Adview Height: " + adViewHeight);
        }

        // For a 1920-pixel-tall screen, a 72-pixel status bar and a 150-pixel ad, rows 72 to 1769
        // are kept, a height of 1920 - 72 - 150 = 1698.
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight - adViewHeight);
        // The drawing cache is released only after the crop has been taken from it.
        v.destroyDrawingCache();

        return cropped;
    }


    /**
     * Returns compress's result, and false if the file cannot be opened; a toast reports the
     * outcome only when the stream opened.
     */
    private boolean saveBitmap(Bitmap bitmap, String file) {

        File imageFile = new File(file);


        boolean saved = false;

        FileOutputStream fos;
        try {

            fos = new FileOutputStream(imageFile);

            // PNG is lossless, so the quality argument of 95 has no effect.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 95, fos);

            if(saved)
                Toast.makeText(appContext.getContext(),
                        getResources().getString(R.string.msg_image_saved),
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(appContext.getContext(),
                        "Error saving image",
                        Toast.LENGTH_SHORT).show();
            fos.flush();

            fos.close();

        } catch (FileNotFoundException ex) {
            // Opening the file failed, so saved stays false and no toast is shown.
            ex.printStackTrace();
        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }

        return saved;
    }


    public void shareImage(String file){

        // The share text names the moment shown in the caption, in UT, not the time of capture
        // used in the file name.
        String time  =   dateFormat.format(calendar.getTime()) + " | " +
                timeFormat.format(calendar.getTime()) + " UT";
        String appName = getResources().getString(R.string.app_name);
        String subject =  getResources().getString(R.string.tab_ephemeris) + ": " + time;

        Uri uri = Uri.parse("file://" + file);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");

        final PackageManager pm = getPackageManager();
        // Lists every activity that accepts the plain image share intent; each one is then checked
        // against the package-name fragments below.
        List<ResolveInfo> launchables=pm.queryIntentActivities(shareIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

        for (int i=0;i<launchables.size();i++) {
            ResolveInfo info = launchables.get(i);

            String package_name = info.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(package_name, info.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");

            boolean added = false;

            // Matches in this first group get only the image type and the stream.
            if (package_name.contains("facebook.katana") ||
                    package_name.contains("whatsapp") ||
                    package_name.contains("instagram")) {
                intent.setType("image/*"); // set mime type
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                added = true;

            } else if (package_name.contains("twitter") ||
                    package_name.contains("android.email") ||
                    package_name.contains("instagram") ||
                    package_name.contains("skype.raider") ||
                    package_name.contains("android.gm") ||
                    package_name.contains("com.tumblr") ||
                    package_name.contains("android.flickr")) {
                // Matches in this second group get a wildcard type plus the app name as subject,
                // the caption text and the image.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT, subject);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                added = true;
            }

            // Only matched packages reach the chooser list; all others are only logged.
            if (added) {
                intentList.add(new LabeledIntent(intent, package_name,
                        info.loadLabel(pm), info.icon));
                Crashlytics.log(Log.DEBUG, TAG, "Adding intent: " + package_name);
            }

            else
                Crashlytics.log(Log.DEBUG, TAG, "NOT ADDED intent: " + package_name);
        }


        // The first matched intent is the chooser's own target and the others are shown in front of
        // it; with no match, the chooser offers every app that takes the plain share intent.
        Intent openInChooser = Intent.createChooser(intentList.isEmpty() ? shareIntent : intentList.remove(0),
                getResources().getString(R.string.action_share));

        // The matches left after the chooser's first target are shown as extra entries.
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        startActivity(openInChooser);

    }



    /**
     * A fragment for the ad bar
     */
    public static class AdFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Attached without the container, which is used only for the layout parameters.
            return inflater.inflate(R.layout.fragment_ad, container, false);
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Looked up through getView, so this has to run after onCreateView has returned the
            // layout.
            AdView adView = (AdView) getView().findViewById(R.id.adView);

            if (adView != null) {
                // The emulator and the device ID from resources are registered as test devices for
                // this request.
                String deviceId = getResources().getString(R.string.test_device_id);

                //test mode
                adView.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice(deviceId)
                        .build());
            }
        }
    }

}
