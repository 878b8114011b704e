/*
 * Maps chart axis numbers and house-system letters to display strings from app resources,
 * answering a single space for anything unmapped.
 */
package com.privavel.efemeridesastropampa.chart;

import com.privavel.efemeridesastropampa.R;
import com.privavel.efemeridesastropampa.appContext;

public class HouseNames {

    public static String getAxisIcon(int axis) {
        // Only house 1 gets the ascendant icon and house 10 the MC icon; every other axis gets a
        // space.
        return (axis == 1) ? appContext.getContext().getResources().getString(R.string.asc_icon) : (axis == 10) ? appContext.getContext().getResources().getString(R.string.mc_icon) : " ";
    }//getAxisIcon

    public static String getHouseSystemName(Character houseSystem) {
        // Letters other than P, R, T and E give a space, and a null Character fails on unboxing.
        switch (houseSystem) {
            case 'P':
                return appContext.getContext().getResources().getString(R.string.house_placidus);
            case 'R':
                return appContext.getContext().getResources().getString(R.string.house_regiomontanus);
            case 'T':
                return appContext.getContext().getResources().getString(R.string.house_topocentric);
            case 'E':
                return appContext.getContext().getResources().getString(R.string.house_equal);
            default:
                return " ";
        }
    }//getHouseSystemName
}
