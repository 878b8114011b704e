package b;

/**
 * Replacement for the Swiss Ephemeris engine's calendar date: a year, b month, c day, d hour,
 * e minute, f seconds.
 */
public class o {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public double f;
}
