package com.calrenor.gold.zeuse_new.apps;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.strings.StringTable;

/** The panel's address, the login password and the panel's clock offset. */
public class Constants {
    /** Panel times ("yyyy-MM-dd HH:mm:ss", the panel's local time). */
    public static SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /** Milliseconds to add to a panel time read with stampFormat to get the real instant. */
    public static long SEVER_OFFSET = 0;

    /** The panel's address, ending in '/': the saved server setting, else the bundled asset's. */
    public static String GetBaseURL(Context context) {
        String saved = context.getSharedPreferences(StringTable.getPreferencesName(), Context.MODE_PRIVATE)
                .getString(StringTable.getServerIpKey(), null);
        if (saved != null) return saved;
        try (InputStream is = context.getAssets().open(StringTable.getAssetFileName())) {
            return new JSONObject(new String(is.readAllBytes(), StringTable.getCharsetName()))
                    .getString(StringTable.getServerIpJsonKey());
        } catch (Exception e) {
            return "";
        }
    }

    /** Streams are served from the panel's address too. */
    public static String GetAppDomain(Context context) {
        return GetBaseURL(context);
    }

    /** The password sent with the user name. */
    public static String Icon(Context context) {
        return context.getPackageName();
    }

    /** From the login's server_info: the panel's clock in seconds and as its local time text. */
    public static void setServerTimeOffset(String timestampNow, String timeNow) {
        try {
            SEVER_OFFSET = Long.parseLong(timestampNow) * 1000 - stampFormat.parse(timeNow).getTime();
        } catch (ParseException | NumberFormatException e) {
            SEVER_OFFSET = 0;
        }
    }
}
