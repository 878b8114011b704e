/*
 * Fills the ephemeris tab's list with the host activity's planet positions, followed by twelve
 * house rows built from the cusp array. Each cusp is split into degree, minute, second and sign
 * strings and wrapped as a PlanetPosition so that PlanetAdapter can render it like a planet.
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
import com.privavel.efemeridesastropampa.chart.HouseNames;
import com.privavel.efemeridesastropampa.chart.PlanetPosition;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class EphemerisFragment extends Fragment {
    private static final String TAG=EphemerisFragment.class.getSimpleName();
    public static EphemerisFragment newInstance() {
        Crashlytics.log(Log.DEBUG, TAG, "Fragment, New Instance");
        return new EphemerisFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ephemeris, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is built only when the fragment is attached to a live activity, because
        // fillPlanetList casts it to MainActivity.
        if (isAdded()) {
            if (getActivity() != null)
                fillPlanetList(view);
        }
    }

    private void fillPlanetList(View view) {

        // The list is copied so that the house rows added below do not grow the host's own list.
        ArrayList<PlanetPosition> planets = new ArrayList<PlanetPosition>(((MainActivity)getActivity()).getEphemerisEntries());

        double[] houses = ((MainActivity)getActivity()).getHouses();

        // With no house array, only the planet rows are shown.
        if (houses!=null) {
            // Uses indices 1 to 12, so slot 0 is skipped and the array needs at least 13 entries.
            for (int i = 1; i < 13; i++) {
                String[] degMinSec = EphemerisCalculator.toDegreeStrings(houses[i]);
                // Element 3 of the split result is parsed as the sign index, which then selects
                // the sign name, colour and glyph in PlanetAdapter.
                int sign_id = Integer.parseInt(degMinSec[3]);
                String iconName = HouseNames.getAxisIcon(i);
                // The row label is the localized house word followed by the number, as in the word
                // plus "1" for the first cusp. The single space goes in the retrograde column.
                planets.add(new PlanetPosition(0, appContext.getContext().getResources().getString(R.string.house)+i, (float)houses[i], degMinSec[0], degMinSec[1] + "'", degMinSec[2] + "''", sign_id, " ", iconName));
            }
        }

        PlanetAdapter adapter =   new PlanetAdapter(appContext.getContext(), planets);
        ListView lv = (ListView) view.findViewById(R.id.lvPlanets);
        lv.setAdapter(adapter);
    }
}
