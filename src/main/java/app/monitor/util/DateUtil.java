package app.monitor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
  /**
   * Weekday of a "yyyy-MM-dd" date, e.g. "2026-12-12" gives "星期六"; an unparsable date gives "".
   */
  public static String getWeekday(String date) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
      // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), hence the minus one and the array
      // starting with 星期日.
      return new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    } catch (ParseException e) {
      return "";
    }
  }
}
