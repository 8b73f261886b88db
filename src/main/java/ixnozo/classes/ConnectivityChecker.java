/*
 * Keeps one shared checker that reports whether the device's active network is both available and
 * connected, asking the ConnectivityManager on each call. getInstance stores the context it is
 * given in a static field, but isConnected uses only the context passed to it.
 */
package ixnozo.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {

    static Context appContext;
    boolean connected = false;
    ConnectivityManager connectivityManager;
    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context context) {
        ConnectivityChecker.appContext = context;
        return instance;
    }

    public boolean isConnected(Context context)
    {
        try
        {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                connected = true;
            } else {
                connected = false;
            }
        }
        catch(Exception e){
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // If the lookup throws, the value from the previous call is returned, which is false
        // before any call succeeds.
        return connected;
    }
}
