/*
 * Renders a round chart onto an Android Canvas in the fixed order set by drawChart: ring circles,
 * house cusp lines, 10-degree ticks with twelve sign glyphs, planet glyphs with leader lines,
 * coloured lines between planet pairs whose separation falls near set angles, and finally a
 * two-line text header. Most angles are taken relative to cusps[1], kept in ascendant, with a
 * negated cosine so that this cusp lands left of the centre and larger longitudes turn towards the
 * bottom. Ring sizes, text size, text bounds and planet angles are fields filled by earlier steps
 * and read by later ones, so the public draw methods rely on drawChart's order. One static Paint
 * is shared by all instances and reconfigured before each step.
 */
package com.privavel.efemeridesastropampa.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.privavel.efemeridesastropampa.appContext;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ChartDrawer {

    /**
     * Indices 1 to 12 are read as house cusps in degrees; index 0 is never read by this class.
     */
    private double[] cusps          = new double[13];
    /**
     * Set in drawChart from cusps[1], or to 0 when there are no cusps; house, sign-glyph and
     * planet angles subtract it.
     */
    private double ascendant;
    private Character houseSystem;
    private ArrayList<PlanetPosition> planets;

    /**
     * Set by drawCircles as fractions of the width and halved wherever used as a radius: w = 600
     * gives 504.2, 487.8 and 314.1, so the rings have radii of about 252.1, 243.9 and 157.1.
     */
    private float outerRadius;
    private float middleRadius;
    private float innerRadius;
    private float diameter;

    private int planetCount;
    /**
     * Each planet's longitude minus ascendant, in the order of the sorted planets list.
     * drawPlanets fills it and drawAspects reads it, so drawPlanets has to run first.
     */
    private float[] planetAngles;

    private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

    private double latitude;
    private double longitude;
    private float textSize;

    /**
     * Holds the advance width of "a" in the symbol font at [0] and its bounding height at [1],
     * refreshed by measureText.
     */
    private float[] textBounds;

    public void setPlanets(ArrayList<PlanetPosition> planets) { this.planets = planets; }

    public void setChartData(double[] cusps, Character houseSystem) {
        this.cusps = cusps;
        this.houseSystem = houseSystem;
    }

    public void setLocation(LatLng ll) {
        this.latitude = ll.latitude;
        this.longitude = ll.longitude;
    }

    /**
     * Take canvas area and draw chart on it,
     * works best when w==h, or else it may be asymmetric vertically or horizontally
     *
     * @param canvas canvas to take area and draw chart
     * @param w chart width in pixels
     */
    public void drawChart(Canvas canvas, int w) {
        // This has to come first because it sets the ring sizes that fitTextSize and every later
        // step read.
        drawCircles(canvas, w);

        textSize = fitTextSize(w, outerRadius);

        if(cusps!=null && cusps.length > 0) {
            // Cusp 1 becomes the rotation reference, so cusp 1 itself is drawn at angle 0.
            ascendant = cusps[1];
            drawHouseLines(canvas, middleRadius / 2, innerRadius / 2);
        } else {
            ascendant = 0;
        }

        // Half the width serves both as the centre coordinate and as the radius of the outer edge.
        drawSignTicks(canvas, w / 2.0f, outerRadius / 2);

        if(planets.size() > 0) {
            planetAngles = new float[13];
            planetCount = planets.size();

            // Sorting by ascending longitude makes neighbouring list entries neighbours on the
            // wheel, which lets drawPlanets alternate label distances between them.
            Collections.sort(planets, new PlanetComparator());
            drawPlanets(canvas, w, middleRadius / 2);
            drawAspects(canvas, w, innerRadius / 2);
        }
        // The header is drawn last at a fixed size of 14, after the symbol-font steps have changed
        // the paint.
        drawHeader(canvas, 14);
    }


    /**
     * Draw chart circles to canvas
     *
     * @param canvas to draw on
     * @param w diameter of chart in pixels
     */
    public void drawCircles(Canvas canvas, int w) {
        diameter = w;
        outerRadius = diameter / 1.19f;
        middleRadius = diameter / 1.23f;
        innerRadius = diameter / 1.91f;

        float centerX = diameter / 2;
        float centerY = diameter / 2;

        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);

        // The outer edge is pulled in by 1 px so the 2 px stroke, which is centred on the path,
        // stays inside the canvas.
        canvas.drawCircle(centerX, centerY, diameter / 2 - 1f, paint);
        canvas.drawCircle(centerX, centerY, middleRadius / 2, paint);
        canvas.drawCircle(centerX, centerY, innerRadius / 2, paint);

        paint.setStrokeWidth(1);
        canvas.drawCircle(centerX, centerY, outerRadius / 2, paint);
    }


    /**
     * Draw houses separators
     *
     * @param canvas
     * @param rad1 // the center of the upper bright
     * @param rad2 // the original outer circle
     */
    public void drawHouseLines(Canvas canvas, float rad1, float rad2) {
        // drawChart passes the middle ring as rad1 and the inner ring as rad2, so lineLength is
        // negative and each segment runs inward from the middle ring to the inner ring.
        float lineLength = rad2 - rad1;
        // Cusps 1, 4, 7 and 10 are drawn thicker and in yellow.
        for (int i=1; i<=12; i++) {
            // Cusp 1 gives 0 and so sits left of the centre. For example, with ascendant 100 and a
            // cusp at 190, the value is -90, and the negated sine puts the line straight below the
            // centre.
            double sphereLong =  ascendant - cusps[i];
            float coordX = -rad1 * (float) Math.cos(Math.toRadians(sphereLong));
            float coordY = -rad1 * (float) Math.sin(Math.toRadians(sphereLong));
            float coordX2 = -(rad1+lineLength) * (float) Math.cos(Math.toRadians(sphereLong));
            float coordY2 = -(rad1+lineLength) * (float) Math.sin(Math.toRadians(sphereLong));
            if (i == 1 || i == 7 || i == 4 || i == 10) {
                paint.setStrokeWidth(2);
                paint.setColor(Color.rgb(253, 240, 133));
            } else {
                paint.setStrokeWidth(1);
                paint.setColor(Color.WHITE);
            }
            canvas.drawLine(diameter / 2 + coordX, diameter / 2 + coordY, diameter / 2 + coordX2, diameter / 2 + coordY2, paint);
            // Leaves the shared paint at 1 px for whatever draws next.
            paint.setStrokeWidth(1);
        }
    }


    /**
     * Draw ticks for signs, element icons and elements colors
     *
     * @param canvas to draw on
     * @param rad1 the center of the upper bright
     * @param rad2 the original outer circle
     */
    public void drawSignTicks(Canvas canvas, float rad1, float rad2) {

        this.textBounds = measureText(textSize);

        // startAngle is ascendant reduced into 0..30 (ascendant 100 gives 10). The loop steps 10
        // degrees 36 times up to startAngle + 350, while a counts from 0, so every third tick is a
        // sign boundary.
        for(double startAngle = ascendant - (Math.floor(ascendant/30) * 30), placeForSign=startAngle, a=0;
            placeForSign <= startAngle + 350; placeForSign = placeForSign + 10, a = a + 10 ) {
            float coordX, coordY;
            float coordX2, coordY2;
            // Boundary ticks run from the outer edge (rad1 = w/2) to the middle ring, and the
            // other ticks run from the thin ring to the middle ring.
            if ((int) a % 30 == 0) {
                paint.setStrokeWidth(2);
                coordX = (float) Math.cos(Math.toRadians(placeForSign)) * rad1 + rad1;
                coordY = (float) Math.sin(Math.toRadians(placeForSign)) * rad1 + rad1;
                coordX2 = (float) Math.cos(Math.toRadians(placeForSign)) * (middleRadius/2) + rad1;
                coordY2 = (float) Math.sin(Math.toRadians(placeForSign)) * (middleRadius/2) + rad1;
            } else {
                paint.setStrokeWidth(1);
                coordX = (float) Math.cos(Math.toRadians(placeForSign)) * (outerRadius/2) + rad1;
                coordY = (float) Math.sin(Math.toRadians(placeForSign)) * (outerRadius/2) + rad1;
                coordX2 = (float) Math.cos(Math.toRadians(placeForSign)) * (middleRadius/2) + rad1;
                coordY2 = (float) Math.sin(Math.toRadians(placeForSign)) * (middleRadius/2) + rad1;
            }
            canvas.drawLine(coordX, coordY, coordX2, coordY2, paint);
        }

        for(int p = 1; p <= 12; p++) {
            // drawing elements and elements signs
            int elColor = EphemerisCalculator.getElementColor(p - 1);
            String elSign = EphemerisCalculator.getSignIcon(p - 1);

            float animX = -(textBounds[0] / 2);
            float animY = (textBounds[1] / 2);
            // Each glyph sits at the middle of its 30-degree sign, shifted by ascendant: with
            // ascendant 0, sign 1 is at 15 degrees and sign 2 at 45.
            float signAngle = (float) Math.toRadians((p - 1) * 30 + 15 - ascendant);
            float rotCoordX = (float) Math.cos(signAngle) * animX;
            float rotCoordY = (float) Math.sin(signAngle) * animY;
            // -rad2 mirrors x in the same way as the house and planet lines. The animX, animY and
            // rotCoord terms move the text origin by about half a glyph so the glyph is roughly
            // centred on the ring point rather than starting there.
            float coordX = (animX + -rad2) * (float) Math.cos(signAngle) + (rotCoordX + animX);
            float coordY = (animY + rad2) * (float) Math.sin(signAngle) + (animY + rotCoordY);

            drawLabel(canvas, coordX + rad1, coordY + rad1, elSign, textSize, elColor);
        }
    }



    /**
     * Draw location coordinates and house system name
     *
     * @param canvas
     * @param headerTextSize
     */
    private void drawHeader(Canvas canvas, float headerTextSize) {
        paint.setTextSize(headerTextSize);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);
        paint.setTypeface(Typeface.DEFAULT);
        // houseSystem must be set via setChartData. ' ' hides the header.
        if(!houseSystem.equals(' ')) {
            // Baselines at y 11 and 28 place the two lines in the top-left corner.
            canvas.drawText(EphemerisCalculator.formatCoordinate(latitude) + " | " + EphemerisCalculator.formatCoordinate(longitude), 0, 11, paint);
            canvas.drawText(HouseNames.getHouseSystemName(houseSystem), 0, 28, paint);
        }
    }


    /**
     * Count-in distances for height and width of letters for future calculations
     *
     * @param size font size
     * @return width and height
     */
    private float[] measureText(float size) {
        // loadFont runs first so the bounds describe the symbol font. As a side effect, the shared
        // paint is left at this size.
        loadFont();
        paint.setTextSize(size);
        Rect r = new Rect();
        paint.getTextBounds("a", 0, 1, r);
        return new float[]{ paint.measureText("a"), r.height() };
    }


    /**
     * Load font for symbols
     */
    private void loadFont() {
        Typeface font = Typeface.createFromAsset(appContext.getContext().getAssets(), "fonts/hamburg.ttf");
        paint.setTypeface(font);
        paint.setStrokeWidth(1);
    }


    /**
     * Fit text in required size
     *
     * @param w - width of area
     * @param adjustRadius - radius adjustment
     * @return fitted size of text letter
     */
    private float fitTextSize(float w, float adjustRadius) {
        loadFont();
        paint.setTextSize(100);
        // Resets horizontal scaling so the measurement at size 100 is not skewed by an earlier
        // setting.
        paint.setTextScaleX(1.f);
        Rect r = new Rect();
        paint.getTextBounds("g", 0, 1, r);
        // Text size scales linearly from a measurement at size 100, aiming for a glyph height of
        // 63% of half of w - adjustRadius. For example, w 600 and outer 504.2 give a target of
        // 47.9 * 0.63, about 30.2 px; if "g" is 75 px tall at size 100, the size becomes about
        // 40.2.
        float textSize = (w - adjustRadius) / 2f * 0.63f * 100.f / (r.bottom - r.top);
        paint.setTextSize(textSize);
        return textSize;
    }



    /**
     * Draw planets on canvas
     *
     * @param canvas
     * @param w canvas width
     * @param rad1 the center 1/2 of the upper bright
     */
    public void drawPlanets(Canvas canvas, int w, float rad1) {

        this.textBounds = measureText(textSize);

        // Walks from the highest longitude down, and olR flips after every planet. The first label
        // drawn sits 3.5 glyphs inside the middle ring, the next 2.4 glyphs inside, and so on.
        for(int i = planetCount - 1, olR = 0; i >= 0; i--) {
            // signNumber is 1-based (longitude 45 gives 2) and is used only in the debug message.
            int signNumber = (int) (planets.get(i).longitude / 30) + 1;
            Log.d("Planet " + i, PlanetPosition.getPlanetName(planets.get(i).planetIndex) + "==" + signNumber + " // long: " + planets.get(i).longitude);

            // Stored so drawAspects can place its line ends at the same angles.
            planetAngles[i] = planets.get(i).longitude - (float) ascendant;
            float planetInRadians = (float) Math.toRadians(planetAngles[i]);
            int c = Color.CYAN;
            String symb = PlanetPosition.getPlanetIcon(planets.get(i).planetIndex);

            float modX, modY;

            float animX = -(textBounds[0] / 2);
            float animY = (textBounds[1] / 2);
            // labels alternate between two distances so that neighbouring planets do not overlap
            if(olR!=0) {
                modX = 2.4f * textBounds[0];
                modY = textBounds[1] * 2.4f;
            } else {
                modX = 3.5f * textBounds[0];
                modY = textBounds[1] * 3.5f;
            }
            float rotCoordX = (float) Math.cos(planetInRadians) * (animX);
            float rotCoordY = (float) Math.sin(planetInRadians) * (animY);

            // x uses -rad1 and y uses +rad1, the same mapping as the house lines, so a planet at
            // the ascendant is drawn left of the centre.
            float coordX = (modX + -rad1 + animX) * (float) Math.cos(planetInRadians) + (rotCoordX + animX);
            float coordY = (rad1 - modY + animY) * (float) Math.sin(planetInRadians) + (animY + rotCoordY);

            drawLabel(canvas, w / 2.0f + coordX, coordY + w / 2.0f, symb, textSize, c);

            float coordLineStartX;
            float coordLineStartY;
            // The leader runs from just inside the label ring out to the middle ring: it starts
            // 0.5 glyph inside for the nearer labels and 1.8 glyphs inside for the farther ones.
            if(olR!=0) {
                coordLineStartX = (float) Math.cos(planetInRadians) * (-rad1 + textBounds[0] * 0.5f);
                coordLineStartY = (rad1 - textBounds[1] * 0.5f) * (float) Math.sin(planetInRadians);
            } else {
                coordLineStartX = (float) Math.cos(planetInRadians) * (-rad1 + textBounds[0] * 1.8f);
                coordLineStartY = (rad1 - textBounds[1] * 1.8f) * (float) Math.sin(planetInRadians);
            }
            float coordLineX = (float) Math.cos(planetInRadians) * -rad1;
            float coordLineY = rad1 * (float) Math.sin(planetInRadians);
            // No stroke width is set here; the line inherits 1 px from the preceding drawLabel
            // call.
            paint.setColor(Color.rgb(98, 98, 98));
            canvas.drawLine(coordLineStartX + w / 2.0f, w / 2.0f + coordLineStartY, coordLineX + w / 2.0f, coordLineY + w / 2.0f, paint);
            olR = olR==0?1:0;

        }
    }

    /**
     * Draw aspects on canvas
     *
     * @param canvas
     * @param w width
     * @param rad1 the center of the upper bright
     */
    public void drawAspects(Canvas canvas, float w, float rad1) {
        float aspectOrb;
        // rad2 is the canvas centre, and rad1 is the inner ring on which both line ends lie.
        float rad2 = w / 2;
        int aspect;
        // Visits each unordered pair exactly once.
        for(int i = 0; i <= planetCount - 2; i++) {
            for(int j = i + 1; j <= planetCount - 1; j++) {

                // Folds the separation into 0..180: longitudes 350 and 10 give 340, which becomes
                // 20.
                float compare = Math.abs(planets.get(i).longitude - planets.get(j).longitude);
                if(compare > 180)
                    compare = 360 - compare;

                // planets 0 and 1 get a wider orb
                if(planets.get(i).planetIndex == 0 || planets.get(i).planetIndex == 1 ||
                        planets.get(j).planetIndex == 0 ||  planets.get(j).planetIndex == 1 ) {
                    aspectOrb = 8;
                } else {
                    aspectOrb = 6;
                }

                // The bands are tested in order and the first match wins. With orb 8: 0..8 is 1,
                // 52..68 is 6, 82..98 is 4, 112..128 is 3, 142..158 is 5, 172..180 is 2; any other
                // separation draws nothing.
                if(compare <= aspectOrb) {
                    aspect = 1;
                } else if(compare <= (60 + aspectOrb) && compare >= (60 - aspectOrb)) {
                    aspect = 6;
                } else if(compare <= (90 + aspectOrb) && compare >= (90 - aspectOrb)) {
                    aspect = 4;
                } else if(compare <= (120 + aspectOrb) && compare >= (120 - aspectOrb)) {
                    aspect = 3;
                } else if(compare <= (150 + aspectOrb) && compare >= (150 - aspectOrb)) {
                    aspect = 5;
                } else if(compare >= (180 - aspectOrb)) {
                    aspect = 2;
                } else
                    aspect = 0;

                if(aspect>0) {
                    int aspectColor = Color.WHITE;
                    switch (aspect) {
                        case 6: // sextile
                        case 3: // trine
                            aspectColor = Color.BLUE;
                            break;
                        case 4: // square
                        case 2: // opposition
                            aspectColor = Color.RED;
                            break;
                        case 5: // quincunx
                            aspectColor = Color.GREEN;
                            break;
                        case 1: // conjunction
                            aspectColor = Color.YELLOW;
                            break;
                    }
                    paint.setColor(aspectColor);
                    if(aspect==1) {
                        paint.setStrokeWidth(5);
                    } else {
                        paint.setStrokeWidth(1);
                    }

                    // planetAngles and planets share the sorted order, so indices i and j refer to
                    // the same two planets in both.
                    float coordX = (float) Math.cos(Math.toRadians(planetAngles[i])) * rad1;
                    float coordY = (float) Math.sin(Math.toRadians(planetAngles[i])) * rad1;
                    canvas.drawLine(rad2 + -coordX, rad2 + coordY, rad2 + (float) Math.cos(Math.toRadians(planetAngles[j])) * -rad1, rad2 + (float) Math.sin(Math.toRadians(planetAngles[j])) * rad1, paint);
                }
            }
        }
    }

    /**
     * Draw label with icons such as zodiac sign icons or planet icons
     *
     * @param canvas
     * @param coordX
     * @param coordY
     * @param symb - symbol code
     * @param textSize - size of text
     * @param color - symbol color
     */
    public void drawLabel(Canvas canvas, float coordX, float coordY, String symb, float textSize, int color) {
        // Font and FILL style are set on every call because other steps leave the shared paint
        // with a default typeface or STROKE style.
        loadFont();
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(symb, coordX, coordY, paint);
    }



    /**
     * Orders planets by ascending longitude for drawChart's sort.
     */
    private class PlanetComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareLongitudes((PlanetPosition)o1, (PlanetPosition)o2);
        }

        public int compareLongitudes(PlanetPosition planet1, PlanetPosition planet2) {
            return planet1.longitude > planet2.longitude?1:-1;
        }
    }

}
