/*
 * Keeps a string-keyed map of values on disk using Java serialization, under the app's data
 * directory. The constructor creates the directory if it is missing. If the named file exists, it
 * loads the map from it and falls back to an empty map when reading or deserializing fails; if
 * not, it writes the empty map. Each put and remove rewrites the whole map through save.
 */
package com.calrenor.gold.zeuse_new.apps;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import app.strings.StringTable;

public class MyPreference {
    public String name, path;
    public ObjectOutputStream oos;
    public ObjectInputStream ois;
    public Map<String, Object> values = new HashMap<String, Object>();

    public MyPreference(Context c, String name) {
        this.name = name;
        path = c.getApplicationInfo().dataDir + StringTable.preferenceDirSuffix();
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdir();

        File nFile = new File(path + StringTable.infix() + name + StringTable.suffix());
        if (nFile.exists()) {
            try {
                ois = new ObjectInputStream(new FileInputStream(new File(path + StringTable.infix() + this.name + StringTable.suffix())));
                // Unchecked cast: whatever map was serialized becomes values, and its entries are
                // not type-checked.
                values = (Map) ois.readObject();
                ois.close();
            } catch (IOException e) {
                values = new HashMap<String, Object>();
            } catch (ClassNotFoundException e) {
                values = new HashMap<String, Object>();
            }
        } else {
            save();
        }
    }

    public void put(String key, Object value) {
        // values is public and can be set to null from outside, so put recreates it before
        // writing, while remove only skips the removal.
        if (values == null) {
            values = new HashMap<String, Object>();
        }
        if (values.containsKey(key)) {
            values.remove(key);
        }
        values.put(key, value);
        save();
    }

    public void remove(String key) {
        if (values != null) values.remove(key);
        save();
    }

    /**
     * Overwrites the file with the whole current map; an IOException is printed and swallowed, so
     * callers get no sign that a write failed.
     */
    public void save() {
        try {
            oos = new ObjectOutputStream(new FileOutputStream(new File(path + StringTable.saveInfix() + name + StringTable.saveSuffix())));
            oos.writeObject(values);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
