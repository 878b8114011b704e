package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * Stand-in for the app indexing service, which is not rebuilt here: views are reported nowhere.
 */
public final class AppIndex {

    /** The API a client is built with. */
    public static final Object API = "AppIndex.API";

    public static final IndexApi AppIndexApi = new IndexApi();

    public static class IndexApi {
        /** Start of a view. */
        public void view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUri,
                         List<?> links) {
        }

        /** End of a view. */
        public void viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
        }
    }
}
