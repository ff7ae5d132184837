/*
 * Holds the keyword lists and the already-notified post ids that PostQueryCallback filters
 * against, and starts MonitorService.
 */
package app.monitor.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.raine.tangping.service.MonitorService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonitorUtil {
  public static Context appContext;
  /**
   * Read once when the class loads, so SpUtil.init must already have run. The stored value is
   * split on '#', so "a#b" gives two keywords. Saving new preferences afterwards does not by
   * itself change these arrays.
   */
  public static String[] blockedKeywords = SpUtil.getString("KEY_BLOCKED_KEYWORD", "拼多多#猫超#京东").split("#");
  public static String[] monitorKeywords = SpUtil.getString("KEY_MONITOR_KEYWORD", "必中#0元#无门槛#零元#红包#bug#神价#大水#秒推#速度#手慢无#立减金#银行").split("#");
  public static List<String> notifiedIds = new ArrayList();

  static {
    Log.d("MonitorUtil", "static initializer() called blockedFilter :" + Arrays.toString(blockedKeywords));
    Log.d("MonitorUtil", "static initializer() called notifyFilter :" + Arrays.toString(monitorKeywords));
  }

  public static void start(Context context) {
    appContext = context;
    Intent localIntent = new Intent();
    localIntent.setClass(context, MonitorService.class);
    context.startService(localIntent);
  }
}
