/*
 * Checks the app's rules under Robolectric, which supplies the application's resources, files
 * directory and assets: angle splitting and formatting, zodiac sign index, coordinate validation,
 * element colours by sign, the decimal key filter and the asset copier. Each test calls the
 * helpers directly and compares their results with fixed values.
 */
package com.privavel.efemeridesastropampa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannedString;

import com.privavel.efemeridesastropampa.chart.AssetCopier;
import com.privavel.efemeridesastropampa.chart.EphemerisCalculator;
import com.privavel.efemeridesastropampa.util.DecimalKeyListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void angleConversions() {
        // 95.5125 is 3 whole signs of 30 degrees plus 5.5125, so the degree is 05 in sign 3. The
        // 0.5125 degree is 30.75 minutes, giving 30 minutes and 0.75 × 60 = 45 seconds.
        assertArrayEquals(new String[]{"05", "30", "45", "3"}, EphemerisCalculator.toDegreeStrings(95.5125));
        // 0.51 degree is 30.6 minutes, giving 30 minutes and 0.6 × 60 = 36 seconds.
        assertArrayEquals(new int[]{14, 30, 36}, EphemerisCalculator.toDegreesMinutesSeconds(14.51));
        // The degree is floored, so minutes and seconds stay positive: -1 + 30/60 = -0.5.
        assertArrayEquals(new int[]{-1, 30, 0}, EphemerisCalculator.toDegreesMinutesSeconds(-0.5));
        assertEquals(14.51, EphemerisCalculator.toDecimalDegrees(14, 30, 36), 1e-9);
        // Each sign spans 30 degrees, so 29.99 is still sign 0 and 30 starts sign 1.
        assertEquals(0, EphemerisCalculator.signIndex(29.99));
        assertEquals(1, EphemerisCalculator.signIndex(30));
        assertEquals(11, EphemerisCalculator.signIndex(359.9));
        assertEquals("-34\u00b030' 0\"", EphemerisCalculator.formatCoordinate(-34.5));
        // The minus sign is kept even when the whole degrees are 0, so a value just south or west
        // of zero is not shown as positive.
        assertEquals("-0\u00b030' 0\"", EphemerisCalculator.formatCoordinate(-0.5));
    }

    @Test
    public void coordinateValidity() {
        assertTrue(EphemerisCalculator.isValidCoordinate("-90", "lat"));
        assertFalse(EphemerisCalculator.isValidCoordinate("90.5", "lat"));
        assertTrue(EphemerisCalculator.isValidCoordinate("180", "long"));
        assertFalse(EphemerisCalculator.isValidCoordinate("-181", "long"));
        assertFalse(EphemerisCalculator.isValidCoordinate("NaN", "lat"));
        assertFalse(EphemerisCalculator.isValidCoordinate("north", "lat"));
        // A type other than "lat" or "long" is rejected, even for a value in range.
        assertFalse(EphemerisCalculator.isValidCoordinate("10", "altitude"));
    }

    @Test
    public void elementColoursRepeatEveryFourSigns() {
        Context context = RuntimeEnvironment.getApplication();
        int[] elements = {R.color.element_fire, R.color.element_earth, R.color.element_air, R.color.element_water};
        for (int sign = 0; sign < 12; sign++)
            assertEquals(context.getResources().getColor(elements[sign % 4]), EphemerisCalculator.getElementColor(sign));
        // An index past the twelve signs yields colour 0.
        assertEquals(0, EphemerisCalculator.getElementColor(12));
    }

    static String filter(String typed, String text, int at) {
        // The start and end of the replaced range are both at the cursor, so the call models
        // typing at that position. A null result means the typed text is accepted as it is, and ""
        // means it is dropped.
        CharSequence result = DecimalKeyListener.getInstance().filter(typed, 0, typed.length(), new SpannedString(text), at, at);
        return result == null ? null : result.toString();
    }

    @Test
    public void decimalKeysAllowOneSignAndOnePoint() {
        // A digit after an existing sign is accepted.
        assertNull(filter("7", "-12", 3));
        assertNull(filter("-", "", 0));
        // A sign is dropped when it would not be the first character.
        assertEquals("", filter("-", "12", 2));
        // A leading point with no digits before it is dropped.
        assertEquals("", filter(".", "", 0));
        assertNull(filter(".", "12", 2));
        // A second point is dropped.
        assertEquals("", filter(".", "12.5", 4));
        assertEquals("", filter("x", "12", 2));
    }

    @Test
    public void assetCopierCopiesOnlyMatchingAssets() {
        Context context = RuntimeEnvironment.getApplication();
        new AssetCopier("semo.*\\.se1", context).copy();
        File ephe = new File(context.getFilesDir(), "ephe");
        // The pattern is matched against asset names, and only the one file that matches lands in
        // files/ephe.
        assertArrayEquals(new String[]{"semo_18.se1"}, ephe.list());
        // The size check shows that the whole file was copied, not an empty or cut-off one.
        assertTrue(new File(ephe, "semo_18.se1").length() > 1000000);
    }
}
