/*
 * Copies every top-level asset whose name fully matches a regular expression into an ephe
 * directory under the app's files directory, streaming each through an 8 KB buffer. A file that
 * already exists there is overwritten. One IOException, from listing or from any copy, is logged
 * and ends the remaining copies without reaching the caller.
 */
package com.privavel.efemeridesastropampa.chart;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the assets whose names match a regular expression into files/ephe, where
 * EphemerisCalculator points the engine.
 */
public class AssetCopier {
    private static final String TAG = AssetCopier.class.getSimpleName();

    private final String regex;
    private final Context context;

    public AssetCopier(String regex, Context context) {
        this.regex = regex;
        this.context = context;
    }

    public void copy() {
        File dir = new File(context.getFilesDir(), "ephe");
        // Creates the directory and any missing parents; when it already exists the call changes
        // nothing and copying goes on.
        dir.mkdirs();
        AssetManager assets = context.getAssets();
        try {
            for (String name : assets.list("")) {
                // String.matches needs the whole name to fit the pattern, not just a part of it.
                if (!name.matches(regex))
                    continue;
                try (InputStream in = assets.open(name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 only at end of stream, so each pass writes just the bytes it
                    // actually read.
                    while ((read = in.read(buffer)) != -1)
                        out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Copying assets failed", e);
        }
    }
}
