/*
 * Shows the moon-phase tab. It takes the host activity's current calendar, asks an
 * EphemerisCalculator for the phase events around that date, and binds them to a ListView through
 * MoonPhaseAdapter.
 */
package com.privavel.efemeridesastropampa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privavel.efemeridesastropampa.chart.EphemerisCalculator;
import com.privavel.efemeridesastropampa.chart.MoonPhaseEvent;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class MoonFragment extends Fragment {
    private GregorianCalendar date;

    private static final String TAG=MoonFragment.class.getSimpleName();
    public static MoonFragment newInstance() {
        Crashlytics.log(Log.DEBUG, TAG, "Fragment, New Instance");
        return new MoonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike the other tabs, this does not check isAdded first. The cast requires a
        // MainActivity host.
        date=((MainActivity)getActivity()).getCalendar();
        showMoonPhases(view, date);

    }

    private void showMoonPhases(View view, GregorianCalendar date) {
        // A new calculator is built for each view creation, so the list reflects the host's date
        // at that moment.
        EphemerisCalculator ec = new EphemerisCalculator(getActivity(), date);
        ArrayList<MoonPhaseEvent> phaseList = ec.getMoonPhases();
        MoonPhaseAdapter adapter =   new MoonPhaseAdapter(appContext.getContext(), phaseList);
        ListView lv = (ListView) view.findViewById(R.id.lvMoonPhases);
        lv.setAdapter(adapter);

    }


}
