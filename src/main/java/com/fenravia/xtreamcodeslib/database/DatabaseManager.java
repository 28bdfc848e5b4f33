/*
 * Reads rows from the bundled database and turns each into a string map, with its start and end
 * times moved from the row's own time zone into the device's default zone. Calls must come in
 * order: open() copies the asset database if needed, openReadable() sets the database field, and
 * queryRows() then reads through that field, so it fails while database is still null. Failures
 * are logged and then rethrown, or turned into an Error when the copy fails.
 */
package com.fenravia.xtreamcodeslib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import app.strings.encrypted.EncryptedStrings;

public class DatabaseManager {

    public DatabaseHelper helper;
    /**
     * Stays null until openReadable succeeds; queryRows depends on it.
     */
    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
    }

    public DatabaseManager open() {
        try {
            // Failures during the copy are logged with the exception text, then raised as an Error
            // rather than returned to the caller.
            helper.copyDatabaseIfMissing();
        } catch (IOException ioe) {
            String errorTag = EncryptedStrings.getOpenErrorTag();
            String errorMessage =
                    ioe.toString() + EncryptedStrings.getOpenErrorSuffix();
            Log.e(errorTag, errorMessage);
            throw new Error(EncryptedStrings.getOpenErrorMessage());
        }
        return this;
    }



    public DatabaseManager openReadable() {
        try {
            // openDatabase creates the file at dbPath plus its suffix if it is missing;
            // helper.close() then releases that handle along with the helper's own, and the
            // readable handle comes from SQLiteOpenHelper. The boolean result is not used.
            helper.openDatabase();
            helper.close();
            database = helper.getReadableDatabase();
        } catch (SQLException e) {
            String errorTag = EncryptedStrings.getReadableErrorTag();
            String message = EncryptedStrings.getReadableErrorPrefix() + e.toString();
            Log.e(errorTag, message);
            // The original SQLException is rethrown after logging, so callers still see the
            // failure.
            throw e;
        }
        return this;
    }


    public ArrayList<HashMap> queryRows(String where) {
        String fieldColumn = EncryptedStrings.getFieldColumn();
        String titleColumn = EncryptedStrings.getTitleColumn();
        String startColumn = EncryptedStrings.getStartColumn();
        ArrayList<HashMap> list = new ArrayList<>();

        try {
            // The where text is placed between the fixed prefix and suffix as it stands, with no
            // bound arguments, so callers must pass valid SQL text.
            String query =
                    EncryptedStrings.getQueryPrefix()
                            + where
                            + EncryptedStrings.getQuerySuffix();

            Cursor cursor = database.rawQuery(query, null);
            // This first move does not skip a row, because moveToFirst below resets the cursor
            // before the loop.
            if (cursor != null) cursor.moveToNext();

            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap<String, String> map = new HashMap<>();

                    String idColumn = EncryptedStrings.getIdColumn();
                    // Each map holds the id, converted start and end times, title, the field
                    // column and a status; start uses its column name as key, while end uses a
                    // separate key.
                    map.put(EncryptedStrings.getIdKey(), cursor.getString(cursor.getColumnIndexOrThrow(idColumn)));

                    // the row's time zone, used to convert its start and end times to local time
                    String zoneStamp = cursor.getString(cursor.getColumnIndexOrThrow(EncryptedStrings.getTimeZoneColumn()));
                    String zoneOriginal = zoneStamp;
                    String startTime = cursor.getString(cursor.getColumnIndexOrThrow(startColumn));
                    // For example, a start of 10:00 in a zone at UTC+0 becomes 12:00 on a device
                    // set to UTC+2, in the same text pattern.
                    String convertedStart = convertTime(zoneOriginal, startTime);
                    map.put(startColumn, convertedStart);

                    String endStamp = EncryptedStrings.getEndColumn();
                    String endTime = cursor.getString(cursor.getColumnIndexOrThrow(endStamp));
                    String convertedEnd = convertTime(zoneOriginal, endTime);
                    map.put(EncryptedStrings.getEndKey(), convertedEnd);


                    String title = cursor.getString(cursor.getColumnIndexOrThrow(titleColumn));
                    map.put(titleColumn, title);

                    String value = cursor.getString(cursor.getColumnIndexOrThrow(fieldColumn));
                    map.put(fieldColumn, value);

                    String statusKey = EncryptedStrings.getStatusKey();
                    // Every row gets the same default status; nothing from the database sets it.
                    String statusValue = EncryptedStrings.getDefaultStatus();
                    map.put(statusKey, statusValue);

                    list.add(map);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) cursor.close();
        } catch (SQLException e) {
            String errorTag = EncryptedStrings.getQueryErrorTag();
            String prefix = EncryptedStrings.getQueryErrorPrefix();
            String errorMsg = prefix + e.toString();
            Log.e(errorTag, errorMsg);
            throw e;
        }
        return list;
    }


    /**
     * Parses timeText as wall-clock time in timeZoneId and formats the same instant in the
     * device's default zone. TimeZone.getTimeZone falls back to GMT for an ID it does not
     * recognise.
     */
    public String convertTime(String timeZoneId, String timeText) {
        String format = EncryptedStrings.getDateFormatPattern();
        // New formatters on every call avoid sharing SimpleDateFormat, which is not thread-safe,
        // across callers.
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        formatter.setTimeZone(tz);

        SimpleDateFormat localFormat = new SimpleDateFormat(format);
        localFormat.setTimeZone(TimeZone.getDefault());

        Date date = null;
        try {
            date = formatter.parse(timeText);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return localFormat.format(date);
    }



}
