/*
 * Lets callers supply, per Context, the store URI that AppRater opens.
 */
package com.privavel.efemeridesastropampa.rating;

import android.content.Context;
import android.net.Uri;

public interface MarketUriProvider
{
    Uri getMarketUri(Context context);
}
