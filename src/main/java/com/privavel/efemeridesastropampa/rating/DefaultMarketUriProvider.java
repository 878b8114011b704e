package com.privavel.efemeridesastropampa.rating;

import android.content.Context;
import android.net.Uri;

public class DefaultMarketUriProvider implements MarketUriProvider
{
    private static String marketPrefix = "market://details?id=";

    @Override
    public Uri getMarketUri(Context context)
    {
        return Uri.parse(marketPrefix + context.getPackageName());
    }
}
