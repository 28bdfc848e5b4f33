/*
 * Multipart request whose text fields come from a Bundle and whose one file part is read from the
 * owner's filePath when Volley asks for the body. The file name sent is the last segment of that
 * path, and the part key and MIME type come from the owner and EncryptedStrings.
 */
package com.fenravia.xtreamcodeslib.network;

import android.os.Bundle;

import com.android.volley.Response;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import app.strings.encrypted.EncryptedStrings;

public class FileRequest extends MultipartBaseRequest {

    /**
     * Every value is turned to text with toString, so none may be null.
     */
    public final Bundle params;
    public final XtreamRequestManager owner;

    public FileRequest(XtreamRequestManager xtreamRequestManager,
                       int method,
                       String url,
                       Response.Listener<String> listener,
                       Response.ErrorListener errorListener,
                       Bundle bundle) {
        super(method, url, listener, errorListener);
        owner = xtreamRequestManager;
        params = bundle;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();

        for (String key : params.keySet()) {
            String value = params.get(key).toString();
            map.put(key, value);
        }
        return map;
    }

    @Override
    public Map<String, DataPart> getByteData() {
        Map<String, DataPart> map = new HashMap<>();

        File file = new File(owner.filePath);
        byte[] bytes = null;

        try {
            RandomAccessFile f;
            f = new RandomAccessFile(file, EncryptedStrings.getReadMode());
            try {
                long longlength = f.length();
                // The int cast detects files of 2 GB or more: a length of 3,000,000,000 wraps to a
                // negative int, no longer equals longlength, and raises IOException.
                int length = (int) longlength;
                if (length != longlength)
                    throw new IOException(EncryptedStrings.getFileLengthErrorMessage());
                bytes = new byte[length];
                f.readFully(bytes);
            } finally {
                // The file is closed in finally even when readFully throws.
                f.close();
            }

        } catch (Exception ignored) {
            // Any failure, such as a missing file or one that is too long, leaves bytes null, and
            // the part is still added with null content.
            bytes = null;
        }

        String path = owner.filePath;
        // The name is whatever follows the last '/': "/data/x/a.png" gives "a.png", and a path
        // with no '/' gives lastIndexOf -1, so the whole path is used.
        int index = path.lastIndexOf('/');
        String name = path.substring(index + 1);
        String key = owner.fileKey;
        String mimeType = EncryptedStrings.getMimeType();
        map.put(key, new DataPart(name, bytes, mimeType));
        return map;
    }
}
