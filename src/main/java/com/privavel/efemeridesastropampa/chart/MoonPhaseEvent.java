/*
 * Holds one moon phase found by EphemerisCalculator: its phase code, display name, sign index and
 * time.
 */
package com.privavel.efemeridesastropampa.chart;

import com.privavel.efemeridesastropampa.R;
import com.privavel.efemeridesastropampa.appContext;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class MoonPhaseEvent {
    public static final int NEW_MOON = 0;
    /**
     * Phase codes are indices into the moon_phases resource array.
     */
    public static final int FULL_MOON = 4;
    public int phase;
    public String phaseName;
    public int sign;
    public GregorianCalendar time = new GregorianCalendar();

    public MoonPhaseEvent() {
        // With the calendar in GMT, the fields set by findMoonPhase are read as UTC.
        time.setTimeZone(TimeZone.getTimeZone("gmt"));
    }


    public static String getPhaseName(int phase) {
        String[] names = appContext.getContext().getResources().getStringArray(R.array.moon_phases);
        return (phase < names.length) ? names[phase] : " ";
    }// getPhaseName
}
