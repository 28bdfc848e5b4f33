/*
 * Stateless static helpers: reading the device MAC, detecting large screens, turning org.json
 * trees into plain lists and maps, converting dp to pixels, short toasts, and conversions between
 * playback milliseconds, clock text and seek bar percentages.
 */
package com.calrenor.gold.zeuse_new.apps;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The app's small helpers: device, JSON, sizes, toasts and player times. */
public class Utils {

    /** The MAC of the Wi-Fi or Ethernet interface, as "aa:bb:cc:dd:ee:ff". */
    public static String getPhoneMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Skips interfaces without a six-byte address and any whose name does not start
                // with wlan or eth; the first interface that passes is used.
                if (mac == null || mac.length != 6 || !(nif.getName().startsWith("wlan") || nif.getName().startsWith("eth")))
                    continue;
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two lowercase hex digits, with a colon before all but the
                // first; bytes 0x0A and 0xFF would read "0a:ff".
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface matched or listing them threw: falls back to the Wi-Fi
        // connection info, or to "" when there is no Wi-Fi service.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A JSON array as a list: objects become maps, arrays lists, null null. */
    public static List toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONArray) return toList((JSONArray) value);
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toValue(object.get(key)));
            }
            return map;
        }
        // Nested arrays and objects recurse; JSONObject.NULL becomes Java null and other values
        // pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    public static int dp2px(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void toaster(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** "h:mm:ss", or "mm:ss" under an hour. */
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600, minutes = seconds % 3600 / 60;
        // Example: 3,725,000 ms is 3725 s, giving hours 1, minutes 2, seconds 5 and the text
        // "1:02:05"; 59,000 ms gives "00:59".
        String text = String.format("%02d:%02d", minutes, seconds % 60);
        return hours > 0 ? hours + ":" + text : text;
    }

    /** current as a percentage (0-100) of total. */
    public static int getProgressPercentage(long current, long total) {
        // A total of 0 or less returns 0 instead of dividing by zero; 30,000 of 120,000 gives 25.
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }

    /** A seek bar percentage as a time in milliseconds. */
    public static int progressToTimer(int progress, long total) {
        // The product is computed in long before the cast; 25 percent of 120,000 gives 30,000.
        return (int) (total * progress / 100);
    }
}
