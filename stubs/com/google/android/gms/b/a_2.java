package com.google.android.gms.b;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.d;

import java.util.List;

/**
 * Stand-in for the app indexing service, which is not rebuilt here: views are reported nowhere.
 */
public final class a_2 {

    /** The API a client is built with. */
    public static final Object b = "AppIndex.API";

    public static final IndexApi c = new IndexApi();

    public static class IndexApi {
        /** Start of a view. */
        public void a(d client, Activity activity, Uri appUri, String title, Uri webUri, List<?> links) {
        }

        /** End of a view. */
        public void a(d client, Activity activity, Uri appUri) {
        }
    }
}
