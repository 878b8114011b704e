/*
 * Reads the app's label, version code and version name for the package of the given Context from
 * PackageManager into a small value object. Its fields are set only inside readFrom; AppRater
 * reads the version fields to notice when the installed version changes.
 */
package com.privavel.efemeridesastropampa.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Structure to store the Application Label and Version name associated with a build
 */
public final class AppInfo
{
    private String appName;
    private int    versionCode;
    private String versionName;

    public int getVersionCode()
    {
        return this.versionCode;
    }

    public String getVersionName()
    {
        return this.versionName;
    }

    /**
     * Instances come only from readFrom.
     */
    private AppInfo() {}

    /**
     * Read Application Info and Package info from PackageManager
     */
    public static AppInfo readFrom(final Context context)
    {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        PackageInfo pi = null;

        try
        {
            // Both lookups use the Context's own package name, with flags 0 so no extra component
            // data is requested.
            ai = pm.getApplicationInfo( context.getApplicationInfo().packageName, 0 );
            pi = pm.getPackageInfo( context.getApplicationInfo().packageName, 0 );
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        AppInfo appinfo = new AppInfo();
        appinfo.appName = pm.getApplicationLabel( ai ).toString();
        appinfo.versionCode = pi.versionCode;
        appinfo.versionName = pi.versionName;
        return appinfo;
    }
}
