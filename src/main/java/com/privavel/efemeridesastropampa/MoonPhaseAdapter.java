/*
 * Renders one moon-phase event per list row. Each row shows the phase name, a sign glyph drawn in
 * a bundled font and coloured by element, and the event's date and time formatted in GMT.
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
import com.privavel.efemeridesastropampa.chart.MoonPhaseEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class MoonPhaseAdapter extends ArrayAdapter<MoonPhaseEvent> {
    public MoonPhaseAdapter(Context context,   ArrayList<MoonPhaseEvent> viewsList) {
        super(context, 0, viewsList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoonPhaseEvent mpe = getItem(position);
        // Recycled rows are reused, and only a null convertView triggers a new inflation.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_moonphase, parent, false);
        }

        TextView txtDesc =  (TextView) convertView.findViewById(R.id.txtDesc);
        TextView txtDate =  (TextView) convertView.findViewById(R.id.txtDate);
        TextView txtTime =  (TextView) convertView.findViewById(R.id.txtTime);
        TextView tvSignIcon =  (TextView) convertView.findViewById(R.id.tvSignIcon);

        // The glyph font is loaded from assets each time a row is bound.
        Typeface typeface = Typeface.createFromAsset(appContext.getContext().getAssets(), "fonts/hamburg.ttf");
        tvSignIcon.setTypeface(typeface);

        DateFormat df = DateFormat.getDateInstance();
        DateFormat tf = DateFormat.getTimeInstance();
        // Formatting in GMT shows the stored instant in the same zone the date dialog uses, rather
        // than the device zone.
        df.setTimeZone(TimeZone.getTimeZone("gmt"));
        tf.setTimeZone(TimeZone.getTimeZone("gmt"));
        // The default date and time instances use the device locale's medium style.
        String formattedDate = df.format(mpe.time.getTime());
        String formattedTime = tf.format(mpe.time.getTime());

        txtDesc.setText(MoonPhaseEvent.getPhaseName(mpe.phase));
        // The same sign index picks both the glyph and its element colour.
        tvSignIcon.setTextColor(EphemerisCalculator.getElementColor(mpe.sign));
        tvSignIcon.setText(EphemerisCalculator.getSignIcon(mpe.sign));
        txtDate.setText(formattedDate);
        txtTime.setText(formattedTime);

        return convertView;
    }
}
