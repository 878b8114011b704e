/*
 * Carries one planet's computed longitude with its display parts, as built by calculatePlanets,
 * and maps planet numbers to names and icons from resource arrays.
 */
package com.privavel.efemeridesastropampa.chart;

import com.privavel.efemeridesastropampa.R;
import com.privavel.efemeridesastropampa.appContext;

public class PlanetPosition {
    public int planetIndex;
    /**
     * Raw longitude in degrees; the string fields come from a rounded copy, so near a sign
     * boundary signIndex can differ from floor(longitude / 30).
     */
    public float longitude;
    public int signIndex;
    public String seconds;
    public String icon;
    public String planetName;
    public String degrees;
    public String minutes;
    public String retrogradeMark;

    public PlanetPosition(int planetIndex, String planetName, float longitude, String degrees, String minutes, String seconds,
                          int signIndex, String retrogradeMark, String icon) {
        this.planetIndex = planetIndex;
        this.planetName = planetName;
        this.longitude = longitude;
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
        this.signIndex = signIndex;
        this.retrogradeMark = retrogradeMark;
        this.icon = icon;
    }

    public static int[] getPlanetIndices() {
        // This order becomes the order of the planet list; 10, 13 and 14 are not requested, and 15
        // comes before 11.
        return new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 15, 11, 12};
    }

    public static String getPlanetName(int planetNumber) {
        String[] planetNames = appContext.getContext().getResources().getStringArray(R.array.planets);
        // Planet numbers index the resource array directly, so 15 gets a name only if the array
        // has at least 16 entries, otherwise a space.
        return (planetNumber < planetNames.length) ? planetNames[planetNumber] : " ";
    }// getPlanetName

    public static String getPlanetIcon(int planetNumber) {
        String[] planetIcons = appContext.getContext().getResources().getStringArray(R.array.planet_icons);
        return (planetNumber < planetIcons.length) ? planetIcons[planetNumber] : " ";
    }// getPlanetIcon
}
