/*
 * Wraps one SwissEph instance, reading ephemeris files from an ephe folder under the app's files
 * directory, and turns its raw results into PlanetPosition and MoonPhaseEvent objects for display.
 * Each calculation converts the stored decimal hour back into hours, minutes and seconds and asks
 * SweDate for day numbers, passing the element at index 1 to the UT-based SwissEph calls. Static
 * helpers split longitudes into a sign index counted from 0 plus degree, minute and second
 * strings, map sign indices to names, icons and element colours from app resources, and validate
 * and format latitude and longitude.
 */
package com.privavel.efemeridesastropampa.chart;

import android.app.Activity;

import com.privavel.efemeridesastropampa.R;
import com.privavel.efemeridesastropampa.appContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;

import swisseph.SDate;
import swisseph.SweDate;
import swisseph.SwissEph;
import swisseph.TCPlanetPlanet;

/**
 * Builds chart data for one moment: planet positions, house cusps and the nearest new and full
 * moons. Every calculation re-derives its date from chartDate, so all results refer to the time
 * given to the public constructor.
 */
public class EphemerisCalculator {

    /**
     * The ephemeris path is built from the app-wide context when the calculator is created, so
     * that context must already be set by then.
     */
    private final SwissEph swissEph = new SwissEph(appContext.getContext().getFilesDir()
            + File.separator + "/ephe");
    private SweDate chartDate;
    /**
     * Buffer handed to every swe_calc_ut call on this instance for its messages; calculatePlanets
     * prints it when the returned flags differ from those requested.
     */
    private StringBuffer warnings = new StringBuffer();

    private EphemerisCalculator(Activity activity) {
    }// EphemerisCalculator

    public EphemerisCalculator(Activity activity, GregorianCalendar eventTime) {
        this(activity);
        // The time of day becomes decimal hours, e.g. 14:30:15 gives 14 + 0.5 + 0.004167 =
        // 14.504167; the calendar's fields are used as they stand, with no zone conversion.
        double timeDec = toDecimalDegrees(eventTime.get(Calendar.HOUR_OF_DAY), eventTime.get(Calendar.MINUTE),
                eventTime.get(Calendar.SECOND));
        // Calendar months start at 0 while SweDate months start at 1, so a January calendar yields
        // month 1.
        chartDate = new SweDate(eventTime.get(Calendar.YEAR), eventTime.get(Calendar.MONTH) + 1,
                eventTime.get(Calendar.DAY_OF_MONTH), timeDec);
    }

    /**
     * The returned list follows the fixed planet order from PlanetPosition.getPlanetIndices.
     */
    public ArrayList<PlanetPosition> getPlanets() {
        return calculatePlanets(PlanetPosition.getPlanetIndices());
    }// getPlanets

    /**
     * Every planet is computed at the same day number and the list keeps the order of the given
     * array; an empty array gives an empty list.
     */
    public ArrayList<PlanetPosition> calculatePlanets(int[] planets) {
        // Reused for each planet; only index 0, the longitude, and index 3, the daily speed in
        // longitude, are read afterwards.
        double[] results = new double[6];

        // The decimal hour goes back through the degree helper, which works the same for hours:
        // 14.5 gives {14, 30, 0}.
        int[] hms = toDegreesMinutesSeconds(chartDate.getHour());
        double[] utDate = chartDate.getJDfromUTC(chartDate.getYear(), chartDate.getMonth(), chartDate.getDay(), hms[0], hms[1], hms[2], true, true);
        ArrayList<PlanetPosition> planetPositions = new ArrayList<PlanetPosition>();

        for (int i = 0; i < planets.length; i++) {
            int planet = planets[i];
            String planetName = PlanetPosition.getPlanetName(planet);
            int flags = 258;
            int actualFlags = swissEph.swe_calc_ut(utDate[1], planet, flags, results,
                    warnings);
            // A differing return value is only reported on standard error; the computed position
            // is still used.
            if (actualFlags != flags) {
                if (warnings.length() > 0) {
                    System.err.println("Warning: " + warnings);
                } else {
                    System.err.println(String.format(
                            "Warning, different flags used (0x%x)",
                            actualFlags));
                }
            }
            // A negative speed in longitude marks the planet as retrograde.
            boolean retrograde = results[3] < 0.0d;
            // The strings come from a longitude rounded to the second, while the stored float
            // keeps the raw value: 29.99999 becomes 30.00013, so the strings say sign 1 at
            // 00°00'00" although floor(29.99999 / 30) is 0.
            String[] position = toDegreeStrings(results[0]);
            String sign = position[3];
            String icon = PlanetPosition.getPlanetIcon(planets[i]);
            // The sign index is parsed back from the fourth string, ' and '' are appended to
            // minutes and seconds, and retrograde maps to "R" or a single space.
            PlanetPosition planetPosition = new PlanetPosition(planets[i], planetName, (float) results[0], position[0],
                    position[1] + "'", position[2] + "''", Integer.parseInt(sign), retrograde ? "R" : " ", icon);
            planetPositions.add(planetPosition);
        }
        return planetPositions;
    }// calculatePlanets

    /**
     * Returns the cusp array as swe_houses fills it, with houses 1 to 12 at indices 1 to 12; the
     * values written to ascmc are not returned.
     */
    public double[] calculateCusps(double latitude, double longitude, Character houseSystem) {
        double[] cusps = new double[13];
        double[] ascmc = new double[10];

        int[] hms = toDegreesMinutesSeconds(chartDate.getHour());
        double[] utDate = chartDate.getJDfromUTC(chartDate.getYear(), chartDate.getMonth(), chartDate.getDay(), hms[0], hms[1], hms[2], true, true);

        // Calculate Houses
        swissEph.swe_houses(utDate[1], 0, latitude, longitude,
                houseSystem.charValue(), cusps, ascmc);

        return cusps;
    }// calculateCusps

    /**
     * Each angle is searched once with each value of the direction flag, and sorting by time then
     * puts new and full moons in date order.
     */
    public ArrayList<MoonPhaseEvent> getMoonPhases() {
        ArrayList<MoonPhaseEvent> phases = new ArrayList<MoonPhaseEvent>();
        phases.add(findMoonPhase(0, true));
        phases.add(findMoonPhase(180, true));
        phases.add(findMoonPhase(0, false));
        phases.add(findMoonPhase(180, false));
        Collections.sort(phases, new EventComparator());
        return phases;
    }// getMoonPhases

    /**
     * Finds when the angle between bodies 0 and 1 reaches phaseAngle, starting from the chart
     * instant, and fills a MoonPhaseEvent with that UTC time and the sign body 1 is in then.
     */
    public MoonPhaseEvent findMoonPhase(double phaseAngle, boolean isForward) {
        int[] hms = toDegreesMinutesSeconds(chartDate.getHour());
        double[] utDate = chartDate.getJDfromUTC(chartDate.getYear(), chartDate.getMonth(), chartDate.getDay(), hms[0], hms[1], hms[2], true, true);

        TCPlanetPlanet moonPhase = new TCPlanetPlanet(swissEph, 0, 1, 131074, phaseAngle);

        // isForward is passed straight on as getTransitUT's direction argument; the result is a UT
        // day number.
        double moonPhaseJDate = swissEph.getTransitUT(moonPhase, utDate[1], isForward);

        // ...then get position (and other info) for that date
        SDate phaseTime = chartDate.getUTCfromJDUT1(moonPhaseJDate, true);
        double[] results = new double[6];
        // Converting the calendar fields back gives the day number used for the position, so the
        // sign matches the time stored in the event.
        double[] phaseDate = chartDate.getJDfromUTC(phaseTime.year, phaseTime.month, phaseTime.day,
                phaseTime.hour, phaseTime.minute, phaseTime.second, true, true);
        //sign number
        swissEph.swe_calc_ut(phaseDate[1], 1, 258, results, warnings);
        MoonPhaseEvent moonPhaseEvent = new MoonPhaseEvent();
        // Any angle other than 0 or 180 leaves phase at its default 0, which equals NEW_MOON.
        if (phaseAngle == 0) {
            moonPhaseEvent.phase = MoonPhaseEvent.NEW_MOON;
        }// if
        else if (phaseAngle == 180) {
            moonPhaseEvent.phase = MoonPhaseEvent.FULL_MOON;
        }// if
        moonPhaseEvent.phaseName = MoonPhaseEvent
                .getPhaseName(moonPhaseEvent.phase);
        // Calendar months are 0-based, hence month - 1, and seconds are truncated, so 12.9 s
        // becomes 12 s.
        moonPhaseEvent.time.set(phaseTime.year, (phaseTime.month - 1),
                phaseTime.day,
                phaseTime.hour, phaseTime.minute, (int) phaseTime.second);
        // The sign is floor(longitude / 30) of body 1's position at the phase time.
        moonPhaseEvent.sign = signIndex(results[0]);
        return moonPhaseEvent;
    }// findMoonPhase

    /**
     * Orders events by their calendar times, earliest first; an object that is not a
     * MoonPhaseEvent fails the cast.
     */
    private class EventComparator implements Comparator<Object> {

        @Override
        public int compare(Object event1, Object event2) {
            return compareByDate((MoonPhaseEvent) event1,
                    (MoonPhaseEvent) event2);
        }// compare

        public int compareByDate(MoonPhaseEvent event1, MoonPhaseEvent event2) {
            return event1.time.compareTo(event2.time);
        }// compareByDate
    }// EventComparator

    /**
     * Example: 95.5 gives 3 and 359.9 gives 11; exactly 360 gives 12, which the name and icon
     * lookups answer with a single space.
     */
    public static int signIndex(double longitude) {
        return (int) Math.floor(longitude / 30);
    }//signIndex

    public static String getSignName(int signNumber) {
        String[] signNames = appContext.getContext().getResources().getStringArray(R.array.signs);
        // An index at or past the end of the array yields a single space instead of throwing.
        return (signNumber < signNames.length) ? signNames[signNumber] : " ";
    }//getSignName

    public static String getSignIcon(int signNumber) {
        String[] signIcons = appContext.getContext().getResources().getStringArray(R.array.sign_icons);
        return (signNumber < signIcons.length) ? signIcons[signNumber] : " ";
    }//getSignIcon

    public static int getElementColor(int signNumber) {
        // Elements repeat every four signs, so index mod 4 of 0, 1, 2, 3 picks fire, earth, air,
        // water; anything outside 0 to 11 gives 0.
        switch (signNumber) {
            case 0:
            case 4:
            case 8:
                return appContext.getContext().getResources().getColor(R.color.element_fire);

            case 1:
            case 5:
            case 9:
                return appContext.getContext().getResources().getColor(R.color.element_earth);

            case 2:
            case 6:
            case 10:
                return appContext.getContext().getResources().getColor(R.color.element_air);

            case 3:
            case 7:
            case 11:
                return appContext.getContext().getResources().getColor(R.color.element_water);

            default:
                return 0;
        }
    }

    /**
     * Example: 95.5125 gives sign "3", "05", "30", "45". The position is rounded to the nearest
     * second, which carries into minutes, degrees and sign, and all three are zero-padded to two
     * digits.
     */
    public static String[] toDegreeStrings(double position) {
        // Half a second is added before wrapping, so 359.99999 becomes 360.00013 and wraps to sign
        // 0 at 00°00'00".
        position = (position + 0.5d / 3600) % 360;
        int signNumber = (int) Math.floor(position / 30);
        position -= (signNumber * 30);
        int degree = (int) position;
        double remainder = (position - (double) degree);
        remainder *= 60.0d;
        int minutes = (int) Math.floor(remainder);
        remainder -= minutes;
        remainder *= 60.0d;
        int seconds = (int) remainder;
        String[] degrees = new String[4];
        degrees[0] = (degree < 10) ? "0" + Integer.toString(degree) : Integer.toString(degree);
        degrees[1] = (minutes < 10) ? "0" + Integer.toString(minutes) : Integer.toString(minutes);
        degrees[2] = (seconds < 10) ? "0" + Integer.toString(seconds) : Integer.toString(seconds);
        degrees[3] = Integer.toString(signNumber);
        return degrees;
    }// toDegreeStrings

    /**
     * Example: -0.5 gives {-1, 30, 0}, because floor moves negative values down. Half a second is
     * added first, so the truncated seconds are rounded and float error loses none.
     */
    public static int[] toDegreesMinutesSeconds(double decimalPosition) {
        decimalPosition += 0.5d / 3600;
        double degrees = Math.floor(decimalPosition);
        double remainder = decimalPosition * 60.0d - degrees * 60.0d;
        double minutes = Math.floor(remainder);
        remainder = remainder * 60.0d - minutes * 60.0d;
        return new int[]{(int) degrees, (int) minutes, (int) remainder};
    }// toDegreesMinutesSeconds

    public static double toDecimalDegrees(int degrees, int minutes, int seconds) {
        // Example: 14, 30, 15 gives 14.504167; the constructor uses it for hours rather than
        // degrees.
        return ((double) degrees + (double) minutes / 60 + (double) seconds / 60 / 60);
    }// toDecimalDegrees

    /**
     * Text that fails to parse is checked as NaN, which fails both ranges, and any type other than
     * "lat" or "long" is invalid.
     */
    public static boolean isValidCoordinate(String coordStr, String type) {
        double coord = Double.NaN;
        boolean valid = false;
        try {
            coord = Double.parseDouble(coordStr);
        } catch (NumberFormatException e) {
        }
        if (type.equals("lat")) {
            // Both bounds are inclusive, so "90" passes and "90.0001" fails; the parse also
            // accepts forms such as "1e1".
            if (coord >= -90 && coord <= 90) {
                valid = true;
            }// if
        }// if
        else if (type.equals("long")) {
            if (coord >= -180 && coord <= 180) {
                valid = true;
            }// if
        }// else
        return valid;
    }// isValidCoordinate

    /**
     * Example: -34.5 gives "-34°30' 0\"". Minutes and seconds are space-padded, and the sign
     * appears only on degrees, so -0.5 prints as "-0°30' 0\"".
     */
    public static String formatCoordinate(double decimalCoordinate) {
        String degrees = (decimalCoordinate < 0 ? "-" : "") + String.valueOf(Math.abs((int) decimalCoordinate));
        // Java's % keeps the sign, so negative inputs give negative minutes that Math.abs turns
        // back; minutes and seconds are truncated, not rounded.
        double minutesDecimal = decimalCoordinate % 1 * 60;
        String minutes = String.valueOf(Math.abs((int) minutesDecimal));
        String seconds = String.valueOf(Math.abs((int) (minutesDecimal % 1 * 60)));
        return degrees + "°" + String.format("%1$2s", minutes) + "\'" + String.format("%1$2s", seconds) + "\"";
    }
}
