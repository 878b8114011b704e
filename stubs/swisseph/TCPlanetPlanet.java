package swisseph;

/**
 * Replacement for the Swiss Ephemeris engine's transit: the moment the longitude of planet2 less
 * that of planet1 reaches angle, found by SwissEph.getTransitUT.
 */
public class TCPlanetPlanet {
    final int planet1;
    final int planet2;
    final int flags;
    final double angle;

    public TCPlanetPlanet(SwissEph engine, int planet1, int planet2, int flags, double angle) {
        this.planet1 = planet1;
        this.planet2 = planet2;
        this.flags = flags;
        this.angle = angle;
    }
}
