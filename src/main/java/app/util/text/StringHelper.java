package app.util.text;

import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.commonsdk.debug.UMLogUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers for building log and message strings. They either concatenate values, which turns
 * null into "null" via String conversion, or append to a caller-owned StringBuilder that they
 * modify in place.
 */
public class StringHelper {
    /**
     * Linear mapping: for value 5, base 2, scale 3 and offset 1 it returns (5-2)*3+1 = 10.
     */
    public static float scaleValue(float value,float base, float scale,float offset){
        return (value-base)*scale+offset;
    }
    /**
     * Appends whatever recyclerView.toString() returns to the caller's builder, then returns the
     * builder's whole contents, not just the appended part.
     */
    public static String appendRecyclerText(RecyclerView recyclerView, StringBuilder builder){
        return builder.append(recyclerView.toString()).toString() ;
    }

    /**
     * Returns everything in the builder, including text that was there before the two appends.
     */
    public static String appendTwo(StringBuilder builder,String first, String second) {
        return builder.append(first).append(second).toString();
    }
    /**
     * Appends the parser's current position description and then the second string, returning the
     * builder's full contents.
     */
    public static String appendParserPosition(XmlPullParser parse, StringBuilder builder,String second) {
        return builder.append(parse.getPositionDescription()).append(second).toString();
    }
    public static StringBuilder newBuilder(String str){
        return new StringBuilder().append(str);
    }
    public static StringBuilder concatBuilder(String str1,String str2){
        return new StringBuilder().append(str1).append(str2);
    }

    /**
     * Appends the length modulo divisor: "abcde" with divisor 3 appends "2"; a divisor of 0 throws
     * ArithmeticException.
     */
    public static void appendLengthRemainder (String s,int divisor, StringBuilder builder){
        builder.append(s.length()%divisor);
    }
    public static void logError(String message, Throwable e, String TAG ){
        // The throwable is turned into text with toString and joined directly after the message,
        // so its stack trace is not logged.
        Log.e(TAG,  message + e);
    }
    public static void logFragment(StringBuilder stringBuilder, Fragment fragment, String str ){
        // Appends the fragment's string form to the caller's builder, which stays changed, and
        // logs the builder's whole contents.
        Log.d(str, stringBuilder.append(fragment).toString() );
    }

    public static void appendWithChar (StringBuilder stringBuilder, String str1, char sep, String str2){
        stringBuilder.append(str1).append(sep).append(str2);
    }
    public static String concatInt(String message, int flag){
        return message + flag;
    }

    public static String concatIntString(String message, int flag, String str){
        return message + flag + str;
    }
    public static String concatLong(String message, long flag){
        return message + flag;
    }
    public static String concatUri(String message, Uri uri){
        return message + uri;
    }
    public static String concatFragment(String message, Fragment fragment, String str){
        return message + fragment  + str;
    }
    public static String concat(String message, String message1){
        return message + message1;
    }
    public static String concat3(String message1, String message2, String message3){
        return message1 + message2 + message3;
    }
    public static String appendUrl(String url,StringBuilder builder){
        // The result of UMLogUtils.makeUrl is appended to the caller's builder, and the builder's
        // whole contents are returned.
        return builder.append(UMLogUtils.makeUrl(url)).toString();
    }


}
