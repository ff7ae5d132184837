/*
 * Asks the connectivity service for the active network. It returns false when there is none or
 * when it is not connected.
 */
package app.monitor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network connection is up.
 */
public class NetworkHelper {
  public final Context context;

  public NetworkHelper(Context context) {
    this.context = context;
  }

  public boolean isAvailable() {
    NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
