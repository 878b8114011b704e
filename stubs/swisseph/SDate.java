package swisseph;

/**
 * Replacement for the Swiss Ephemeris engine's calendar date.
 */
public class SDate {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public double second;
}
