/*
 * Shows the chart tab by drawing into a custom view rather than a layout widget. Once the view
 * exists, it copies planet positions, house cusps, location and house system from the hosting
 * MainActivity into fields, creates a ChartDrawer, and adds a ChartView to the layout's
 * ScrollView. On every draw, ChartView hands those shared fields to the drawer and asks it to
 * paint at the measured size. The fields therefore have to be filled in onViewCreated before the
 * first draw.
 */
package com.privavel.efemeridesastropampa;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.privavel.efemeridesastropampa.chart.ChartDrawer;
import com.privavel.efemeridesastropampa.chart.PlanetPosition;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class ChartFragment extends Fragment  {
    private static final String TAG=ChartFragment.class.getSimpleName();
    private ArrayList<PlanetPosition> planets;
    private ChartDrawer chartDrawer;
    private LatLng location;
    private Character houseSystem;
    /**
     * Holds 13 slots only until onViewCreated replaces it with the host's array.
     */
    double[] houses = new double[13];

    public static ChartFragment newInstance() {
        Crashlytics.log(Log.DEBUG, TAG, "Fragment, New Instance");
        return new ChartFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When isAdded() is false no ChartView is added, so onDraw never runs with a null chartDrawer.
        // All four values come from the host, and the cast throws ClassCastException unless getActivity()
        // returns a MainActivity.
        if (isAdded()) {
            planets = ((MainActivity) getActivity()).getEphemerisEntries();
            houses = ((MainActivity) getActivity()).getHouses();
            location = ((MainActivity) getActivity()).getLatLng();
            houseSystem = ((MainActivity) getActivity()).getHouseSystem();
            chartDrawer = new ChartDrawer();
            // Uses the application-wide context that appContext stores in its onCreate.
            ChartView chartView = new ChartView(appContext.getContext());
            ScrollView sv = (ScrollView) view.findViewById(R.id.scroll);
            sv.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
    /**
     * Inner, non-static class, so it reads the enclosing fragment's fields directly.
     */
    public class  ChartView extends View {

        public int chartSize;
        public int chartHeight;

        public ChartView(Context context) {
            super(context);
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The width comes straight from the spec, so the chart spans the parent's width.
            chartSize = MeasureSpec.getSize(widthMeasureSpec);
            chartHeight = resolveSize(600, heightMeasureSpec);
            // Both sides use chartSize, so the view is square: a 1080-pixel width gives a 1080 by
            // 1080 view.
            setMeasuredDimension(chartSize, chartSize);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The data is pushed again on every draw, so the drawer always paints the fragment's
            // current values.
            chartDrawer.setPlanets(planets);
            chartDrawer.setChartData(houses, houseSystem);
            chartDrawer.setLocation(location);
            chartDrawer.drawChart(canvas, chartSize);
        }

    }
}
