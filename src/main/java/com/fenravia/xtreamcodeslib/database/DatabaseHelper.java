/*
 * Sets up an SQLite database that ships as an app asset: on first use the asset is copied into the
 * app's data directory, and the database is then opened by path. The constructor sets the static
 * dbPath, and both the copy and the open steps build file names from it, so a DatabaseHelper must
 * be constructed before either runs. onCreate and onUpgrade are empty, so all tables come from the
 * copied file.
 */
package com.fenravia.xtreamcodeslib.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.strings.encrypted.EncryptedStrings;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static and overwritten by every constructor call, so all instances share the path from the
     * latest construction; before any construction it is empty.
     */
    public static String dbPath = "";
    public final Context context;
    public SQLiteDatabase database;


    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so raising the number here would run no migration.
        super(context, EncryptedStrings.getDatabaseName(), null, 1);

        dbPath = context.getApplicationInfo().dataDir + EncryptedStrings.getDbDirSuffix();
        this.context = context;
    }


    public boolean openDatabase() {
        String myPath = dbPath + EncryptedStrings.getDbFileSuffix();
        // CREATE_IF_NECESSARY makes an empty database at myPath if no file is there yet; the
        // handle is kept in the database field so close() can release it.
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return database != null;
    }


    @Override
    public synchronized void close() {
        // Releases the handle from openDatabase as well as the one SQLiteOpenHelper manages
        // through super.close().
        if (database != null) database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public void copyDatabaseIfMissing() throws IOException {
        File dbFile = new File(dbPath + EncryptedStrings.getDbFileName());

        if (!dbFile.exists()) {
            // Opening through the helper makes SQLiteOpenHelper create its own database and the
            // directory for it; closing straight after frees that handle before the asset bytes
            // are written.
            getReadableDatabase();

            this.close();

            try {
                copyAssetDatabase();
                Log.e(EncryptedStrings.getCopyLogTag(),
                        EncryptedStrings.getCopyLogMessage());
            } catch (IOException mIOException) {
                // The IOException becomes an unchecked Error, so it passes through any catch of
                // IOException in callers, including DatabaseManager.open.
                throw new Error(EncryptedStrings.getCopyErrorMessage());
            }
        }
    }
    public final void copyAssetDatabase() throws IOException {
        final AssetManager assetManager = context.getAssets();
        // Open your local db as the input stream
        String name = EncryptedStrings.getAssetDbName();

        // The asset name doubles as the output file name under dbPath.
        InputStream myinput = assetManager.open(name);

        // Path to the just created empty db
        String outfilename = dbPath + name;

        // Open the empty db as the output stream
        OutputStream myoutput = new FileOutputStream(outfilename);

        // transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;


        // read returns -1 at end of stream, so the loop copies in chunks of at most 1024 bytes
        // until no more are read.
        while ((length = myinput.read(buffer)) > 0) {
            myoutput.write(buffer, 0, length);
        }

        // Close the streams
        myoutput.flush();

        myoutput.close();

        myinput.close();

    }
}
