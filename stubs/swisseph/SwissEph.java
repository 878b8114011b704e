package swisseph;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Replacement for the Swiss Ephemeris engine, whose Java port no registry serves: it hands the
 * work on to Debian's libswe (package libswe-dev) through JNA.
 */
public class SwissEph {

    /** The libswe functions called here and in SweDate. */
    interface Swe extends Library {
        Swe LIB = Native.load("swe", Swe.class);

        void swe_set_ephe_path(String path);

        int swe_calc_ut(double jdUt, int planet, int flags, double[] xx, byte[] serr);

        int swe_houses_ex(double jdUt, int flags, double latitude, double longitude, int houseSystem,
                          double[] cusps, double[] ascmc);

        int swe_utc_to_jd(int year, int month, int day, int hour, int minute, double seconds,
                          int gregorian, double[] dret, byte[] serr);

        void swe_jdut1_to_utc(double jdUt, int gregorian, int[] year, int[] month, int[] day,
                              int[] hour, int[] minute, double[] seconds);
    }

    /** The callers' mark of a transit on longitude; libswe reads this bit as ICRS. */
    private static final int TRANSIT_LONGITUDE = 131072;
    private static final int SPEED = 256;

    /** Points libswe at the folder of the ephemeris files. */
    public SwissEph(String path) {
        Swe.LIB.swe_set_ephe_path(path);
    }

    /**
     * swe_calc_ut: position and speed of a body into xx (6 values); returns the flags libswe used,
     * and warnings gets libswe's message.
     */
    public int swe_calc_ut(double jdUt, int planet, int flags, double[] xx, StringBuffer warnings) {
        byte[] serr = new byte[256];
        int used = Swe.LIB.swe_calc_ut(jdUt, planet, flags, xx, serr);
        warnings.setLength(0);
        warnings.append(Native.toString(serr));
        return used;
    }

    /** swe_houses_ex: cusps 1-12 and ascmc for a place, moment and house system. */
    public int swe_houses(double jdUt, int flags, double latitude, double longitude, int houseSystem,
                 double[] cusps, double[] ascmc) {
        return Swe.LIB.swe_houses_ex(jdUt, flags, latitude, longitude, houseSystem, cusps, ascmc);
    }

    /**
     * The moment (UT), forward or back from jdUt, when the longitude of the transit's second
     * body less that of its first reaches the transit's angle. Newton's method on the two
     * bodies' longitudes and speeds, to well under a second of time.
     */
    public double getTransitUT(TCPlanetPlanet transit, double jdUt, boolean isForward) {
        int flags = (transit.flags & ~TRANSIT_LONGITUDE) | SPEED;
        double[] first = new double[6];
        double[] second = new double[6];
        StringBuffer warnings = new StringBuffer();
        double jd = jdUt;
        for (int i = 0; i < 30; i++) {
            swe_calc_ut(jd, transit.planet1, flags, first, warnings);
            swe_calc_ut(jd, transit.planet2, flags, second, warnings);
            // Degrees still to go, first in the searched direction, then the nearer way.
            double distance = ((transit.angle - (second[0] - first[0])) % 360 + 360) % 360;
            if (i == 0 ? !isForward : distance > 180)
                distance -= 360;
            if (Math.abs(distance) < 1e-7)
                break;
            jd += distance / (second[3] - first[3]);
        }
        return jd;
    }
}
