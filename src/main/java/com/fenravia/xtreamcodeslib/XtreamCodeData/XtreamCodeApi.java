package com.fenravia.xtreamcodeslib.XtreamCodeData;

import android.content.Context;
import android.widget.Toast;

import com.fenravia.xtreamcodeslib.network.ApiListener;

/** The library's API front: the host that shows messages and the caller's callback. */
public class XtreamCodeApi implements ApiListener {

    public interface Callback {
        void ErrorOnApiCall();
    }

    public Context host;
    public Callback callback;

    public XtreamCodeApi(Context host, Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    public static void showMessage(Context host, String message) {
        Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
    }
}
