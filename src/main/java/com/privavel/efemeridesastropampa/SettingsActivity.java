package com.privavel.efemeridesastropampa;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

/**
 * Preference screen with a toolbar inserted by hand. isSinglePane is always true, so only the
 * single-pane path runs.
 */
public class SettingsActivity extends PreferenceActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Walks three parents up from the list to the LinearLayout holding it, then inserts at
            // index 0 so the toolbar sits above the list. This depends on the platform layout
            // hierarchy; a different nesting breaks the cast.
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
            root.addView(toolbar, 0);
        } else {
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            ListView content = (ListView) root.getChildAt(0);

            // Removes everything, then adds the list back first and the toolbar after it.
            root.removeAllViews();

            toolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);

            root.addView(content);
            root.addView(toolbar);
        }

        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Loaded after the toolbar is in place.
        loadPreferences();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        if (view != null) {
            return view;
        }

        // Below API 21, the five names handled by createView get its widgets. On 21 and up, null
        // lets the default inflation create them.
        return !isBelowLollipop() ? null : createView(name, attrs);
    }

    private void loadPreferences(){
        if (isSinglePane(this)) {
            addPreferencesFromResource(R.xml.pref_general);

            // addPreferencesFromResource appends, so this category must be added between the two
            // files to head the location entries.
            PreferenceCategory locationCat = new PreferenceCategory(this);
            locationCat.setTitle(R.string.pref_header_location);
            getPreferenceScreen().addPreference(locationCat);

            addPreferencesFromResource(R.xml.pref_location);

            // In single pane, only this key gets a live summary; latitude and longitude summaries
            // are bound only in LocationPreferenceFragment.
            bindPreferenceSummaryToValue(findPreference("list_house_system"));

        }

    }

    private View createView(String name, AttributeSet attrs) {
        switch (name) {
            case "EditText":
                return new AppCompatEditText(this, attrs);
            case "Spinner":
                return new AppCompatSpinner(this, attrs);
            case "CheckBox":
                return new AppCompatCheckBox(this, attrs);
            case "RadioButton":
                return new AppCompatRadioButton(this, attrs);
            case "CheckedTextView":
                return new AppCompatCheckedTextView(this, attrs);
            default:
                return null;
        }
    }

    private boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < 21;
    }

    @Override
    public boolean onIsMultiPane() {
        // Always false, because isSinglePane always returns true.
        return isXLargeScreen(this) && !isSinglePane(this);
    }

    private static boolean isXLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    // The single-pane layout is always used
    private static boolean isSinglePane(Context context) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onBuildHeaders(List<Header> target) {
        // Never loads headers while isSinglePane returns true.
        if (!isSinglePane(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);

        }
    }


    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sSummaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();


            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // Returns -1 when the value is not among the entry values, and the summary is then
                // cleared.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Returning true lets the new value be saved.
            return true;
        }
    };

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #sSummaryListener
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        if (preference!=null) {
            // Set the listener to watch for value changes.
            preference.setOnPreferenceChangeListener(sSummaryListener);

            // Trigger the listener immediately with the preference's
            // current value.
            sSummaryListener.onPreferenceChange(preference,
                    PreferenceManager
                            .getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }
    }


    /**
     * This fragment shows location preferences only. It is used when the
     * activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class LocationPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_location);
            bindPreferenceSummaryToValue(findPreference("default_latitude"));
            bindPreferenceSummaryToValue(findPreference("default_longitude"));

        }
    }

    /**
     * This fragment is used when the activity is showing a two-pane settings UI.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static class GeneralPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);

            // Bind the summary value to its value.
            bindPreferenceSummaryToValue(findPreference("list_house_system"));

        }
    }
}
