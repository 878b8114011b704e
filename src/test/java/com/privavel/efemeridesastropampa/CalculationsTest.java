/*
 * Checks the calculated output the app shows: the planet rows of the ephemeris list, house cusps
 * under several house systems, the moon phase list and the texts the chart draws. Each test
 * launches MainActivity through the shared deep link, so the moment and results stay fixed.
 * Preferences are changed between a pause and a resume so the activity reads them again.
 * Launching, looper idling, preferences and UTC times come from MainActivityTest helpers.
 */
package com.privavel.efemeridesastropampa;

import static com.privavel.efemeridesastropampa.MainActivityTest.LINK;
import static com.privavel.efemeridesastropampa.MainActivityTest.idle;
import static com.privavel.efemeridesastropampa.MainActivityTest.launch;
import static com.privavel.efemeridesastropampa.MainActivityTest.preferences;
import static com.privavel.efemeridesastropampa.MainActivityTest.utc;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privavel.efemeridesastropampa.chart.MoonPhaseEvent;
import com.privavel.efemeridesastropampa.chart.PlanetPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculationsTest {

    /**
     * Reads the text of one TextView inside a list row by its id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The tabs fragment holds the ViewPager whose pages are switched by index in the tests below.
     */
    static SlidingTabsFragment tabs(MainActivity activity) {
        return (SlidingTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.tabslider_fragment);
    }

    @Test
    public void ephemerisListShowsPositionsSignsAndRetrogradeBodies() {
        MainActivity activity = launch(LINK).get();
        ListView list = (ListView) activity.findViewById(R.id.lvPlanets);

        // 2000-01-01 12:00 UT: the Sun at 280.37 degrees, 10 deg 22' Capricorn.
        View sun = list.getAdapter().getView(0, null, list);
        assertEquals("Sun", text(sun, R.id.tvPlanetName));
        assertEquals("10", text(sun, R.id.tvDeg));
        assertEquals("22'", text(sun, R.id.tvMin));
        assertEquals("Capricorn", text(sun, R.id.tvSign));
        assertEquals("\u2651", text(sun, R.id.tvSignIcon));
        assertEquals(activity.getResources().getColor(R.color.element_earth), ((TextView) sun.findViewById(R.id.tvSignIcon)).getCurrentTextColor());
        // A blank speed column marks a body moving direct, against the "R" shown for Saturn below.
        assertEquals(" ", text(sun, R.id.tvSpeed));
        assertEquals(280.37, activity.getEphemerisEntries().get(0).longitude, 0.01);

        // Saturn was retrograde then, at 10 deg Taurus; Chiron (from the asteroid file) at 11 deg Sagittarius.
        View saturn = list.getAdapter().getView(6, null, list);
        assertEquals("Saturn", text(saturn, R.id.tvPlanetName));
        assertEquals("Taurus", text(saturn, R.id.tvSign));
        assertEquals("R", text(saturn, R.id.tvSpeed));
        // Entry 10 of the list has planetIndex 15, so list position and planet index are not the
        // same number.
        PlanetPosition chiron = activity.getEphemerisEntries().get(10);
        assertEquals(15, chiron.planetIndex);
        assertEquals(251.6, chiron.longitude, 0.1);

        // Rows 0 to 12 hold the 13 bodies, so row 13 is the first house row.
        View house = list.getAdapter().getView(13, null, list);
        assertEquals("House 1", text(house, R.id.tvPlanetName));
        assertEquals("AC", text(house, R.id.tvIcon));
    }

    @Test
    public void housesFollowTheAscendantAndMidheavenInEverySystem() {
        // Turning network location off makes the activity take these default coordinates.
        preferences().edit().putBoolean("location_use_network", false)
                .putString("default_latitude", "51.5").putString("default_longitude", "0").commit();
        ActivityController<MainActivity> controller = launch(LINK);
        // Textbook formulas for 2000-01-01 12:00 UT at 51.5 N, 0 E (sidereal time 280.46 deg,
        // obliquity 23.44 deg) give the ascendant at 24.30 deg and the MC at 279.61 deg.
        for (String system : new String[]{"P", "R", "T"}) {
            // Pausing, committing and resuming makes the activity reread the house system before
            // the cusps are read.
            controller.pause();
            preferences().edit().putString("list_house_system", system).commit();
            controller.resume();
            double[] cusps = controller.get().getHouses();
            // The system code is the assertion message, so a failure names the system that broke.
            assertEquals(system, 24.30, cusps[1], 0.05);
            assertEquals(system, 279.61, cusps[10], 0.05);
        }
        controller.pause();
        preferences().edit().putString("list_house_system", "E").commit();
        controller.resume();
        double[] equal = controller.get().getHouses();
        // Equal houses step 30 degrees from the ascendant, e.g. cusp 4 expects 24.30 + 90 =
        // 114.30.
        for (int i = 1; i <= 12; i++)
            assertEquals(24.30 + 30 * (i - 1), equal[i], 0.05);
    }

    @Test
    public void moonPhasesAreTheNearestNewAndFullMoonsSorted() {
        // Moves the linked moment to the 10th at midnight, so two phases fall before it and two
        // after.
        MainActivity activity = launch(LINK.replace("inday=1&inhours=12", "inday=10&inhours=0")).get();
        // Page 2 is the moon phase tab; idling lets its fragment create and fill the list.
        tabs(activity).viewPager.setCurrentItem(2, false);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.lvMoonPhases);

        Date[] expected = {utc(1999, 12, 22, 17, 31), utc(2000, 1, 6, 18, 14), utc(2000, 1, 21, 4, 40), utc(2000, 2, 5, 13, 3)};
        int[] phases = {MoonPhaseEvent.FULL_MOON, MoonPhaseEvent.NEW_MOON, MoonPhaseEvent.FULL_MOON, MoonPhaseEvent.NEW_MOON};
        // The Moon in Cancer, Capricorn, Leo and Aquarius.
        int[] signs = {3, 9, 4, 10};
        // The list holds exactly four events, in time order.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            MoonPhaseEvent event = (MoonPhaseEvent) list.getAdapter().getItem(i);
            // Phase times may be off by up to three minutes.
            assertEquals(expected[i].getTime(), event.time.getTimeInMillis(), 3 * 60000);
            assertEquals(phases[i], event.phase);
            assertEquals(signs[i], event.sign);
        }
        assertEquals("Full moon", text(list.getAdapter().getView(0, null, list), R.id.txtDesc));
    }

    /** The texts the chart draws: glyphs and, with houses shown, the header. */
    static List<String> drawChart(MainActivity activity) {
        // Page 1 is the chart tab.
        tabs(activity).viewPager.setCurrentItem(1, false);
        idle();
        View chart = ((ViewGroup) activity.findViewById(R.id.scroll)).getChildAt(0);
        final List<String> texts = new ArrayList<String>();
        // The canvas subclass records each drawText string instead of drawing it, so the test sees
        // which labels were drawn; width is used for both sides because the chart is square.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getWidth(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void chartDrawsWithHousesShownAndHidden() {
        preferences().edit().putBoolean("location_use_network", false)
                .putString("default_latitude", "-34.5").putString("default_longitude", "0").commit();
        ActivityController<MainActivity> controller = launch(LINK);
        List<String> shown = drawChart(controller.get());
        // The header's second line names the house system, so its presence shows the header was
        // drawn.
        assertTrue(shown.contains("Topocentric"));
        // The header's first line gives latitude and longitude in degrees, minutes and seconds
        // joined by " | ".
        assertTrue(shown.contains("-34\u00b030' 0\" | 0\u00b0 0' 0\""));
        assertTrue(shown.contains("\u2651") && shown.contains("\u2609"));

        controller.pause();
        // With houses hidden, the header disappears while sign and planet glyphs are still drawn.
        preferences().edit().putBoolean("general_show_houses", false).commit();
        controller.resume();
        List<String> hidden = drawChart(controller.get());
        assertFalse(hidden.contains("Topocentric"));
        assertTrue(hidden.contains("\u2651") && hidden.contains("\u2609"));
    }
}
