package swisseph;

import com.sun.jna.Native;

/**
 * Replacement for the Swiss Ephemeris engine's date: a calendar date with a decimal hour, and
 * conversions between UTC dates and Julian days by libswe's own functions.
 */
public class SweDate {
    private final int year;
    private final int month;
    private final int day;
    private final double hour;

    public SweDate(int year, int month, int day, double hour) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The decimal hour. */
    public double getHour() {
        return hour;
    }

    /**
     * swe_utc_to_jd: the Julian days {ET, UT} of a UTC date; with check, an invalid date
     * throws.
     */
    public double[] getJDfromUTC(int year, int month, int day, int hour, int minute, double seconds,
                      boolean gregorian, boolean check) {
        double[] dret = new double[2];
        byte[] serr = new byte[256];
        int result = SwissEph.Swe.LIB.swe_utc_to_jd(year, month, day, hour, minute, seconds,
                gregorian ? 1 : 0, dret, serr);
        if (result < 0 && check)
            throw new IllegalArgumentException(Native.toString(serr));
        return dret;
    }

    /** swe_jdut1_to_utc: the UTC date of a Julian day (UT). */
    public SDate getUTCfromJDUT1(double jdUt, boolean gregorian) {
        int[] year = new int[1], month = new int[1], day = new int[1], hour = new int[1], minute = new int[1];
        double[] seconds = new double[1];
        SwissEph.Swe.LIB.swe_jdut1_to_utc(jdUt, gregorian ? 1 : 0, year, month, day, hour, minute, seconds);
        SDate date = new SDate();
        date.year = year[0];
        date.month = month[0];
        date.day = day[0];
        date.hour = hour[0];
        date.minute = minute[0];
        date.second = seconds[0];
        return date;
    }
}
