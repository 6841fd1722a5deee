package solmenia.app.translatez.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import solmenia.app.translatez.application.MainApplication;

/**
 * Asks the connectivity service on every call, so a change of network is seen at once.
 */
public class ConnectivityReceiver {
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
