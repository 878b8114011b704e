/*
 * Renders one PlanetPosition per list row. It fills an icon, a name, degree, minute and second
 * strings, sign name, sign glyph and a retrograde mark. House rows from EphemerisFragment pass
 * through here too, carrying an axis icon and a blank mark.
 */
package com.privavel.efemeridesastropampa;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.privavel.efemeridesastropampa.chart.EphemerisCalculator;
import com.privavel.efemeridesastropampa.chart.PlanetPosition;

import java.util.ArrayList;

public class PlanetAdapter extends ArrayAdapter<PlanetPosition> {
    public PlanetAdapter(Context context,   ArrayList<PlanetPosition> viewsList) {
        super(context, 0, viewsList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlanetPosition planet = getItem(position);
        // Recycled rows are reused, and a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_planet, parent, false);
        }

        TextView icon =  (TextView) convertView.findViewById(R.id.tvIcon);
        TextView planetName=  (TextView) convertView.findViewById(R.id.tvPlanetName);
        TextView degrees =  (TextView) convertView.findViewById(R.id.tvDeg);
        TextView minutes =  (TextView) convertView.findViewById(R.id.tvMin);
        TextView seconds =  (TextView) convertView.findViewById(R.id.tvSec);
        TextView sign =  (TextView) convertView.findViewById(R.id.tvSign);
        TextView signIcon =  (TextView) convertView.findViewById(R.id.tvSignIcon);
        TextView retrograde =  (TextView) convertView.findViewById(R.id.tvSpeed);

        // The planet icon and the sign glyph are both drawn in this font, which is loaded from
        // assets on every bind.
        Typeface typeface = Typeface.createFromAsset(appContext.getContext().getAssets(), "fonts/hamburg.ttf");
        icon.setTypeface(typeface);
        signIcon.setTypeface(typeface);

        // Populate the data into the template view using the data object
        icon.setText(planet.icon);
        planetName.setText(planet.planetName);
        degrees.setText(planet.degrees);
        minutes.setText(planet.minutes);
        seconds.setText(planet.seconds);
        // signIndex drives the sign name, its element colour and its glyph.
        sign.setText(EphemerisCalculator.getSignName(planet.signIndex));
        signIcon.setTextColor(EphemerisCalculator.getElementColor(planet.signIndex));
        signIcon.setText(EphemerisCalculator.getSignIcon(planet.signIndex));
        // Shows whatever mark the position carries. House rows supply a single space.
        retrograde.setText(planet.retrogradeMark);

        return convertView;
    }
}
