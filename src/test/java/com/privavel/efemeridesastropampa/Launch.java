package com.privavel.efemeridesastropampa;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.view.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a launcher does (the MAIN intent, MainActivity with
 * appContext as its application) and prints what the first screen shows. Not part of the test
 * run: the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.privavel.efemeridesastropampa", MainActivity.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        System.out.println(((EditText) activity.findViewById(R.id.tvTextDate)).getText());
        LinearLayout tabs = (LinearLayout) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++)
            titles.append(i == 0 ? "" : " | ").append(((TextView) tabs.getChildAt(i)).getText());
        System.out.println(titles);
        ListView list = (ListView) activity.findViewById(R.id.lvPlanets);
        int[] fields = {R.id.tvIcon, R.id.tvPlanetName, R.id.tvDeg, R.id.tvMin, R.id.tvSec, R.id.tvSign, R.id.tvSignIcon, R.id.tvSpeed};
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            StringBuilder line = new StringBuilder();
            for (int field : fields)
                line.append(((TextView) view.findViewById(field)).getText()).append(' ');
            System.out.println(line.toString().trim());
        }
    }
}
