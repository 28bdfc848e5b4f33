/*
 * Handles a Volley request error: if the owning XtreamRequestManager has a listener, shows an
 * error message on that XtreamCodeApi's host and calls ErrorOnApiCall on its callback. The
 * VolleyError itself is ignored.
 */
package com.fenravia.xtreamcodeslib.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.strings.encrypted.EncryptedStrings;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeApi;

public class ApiErrorListener implements Response.ErrorListener {


    public final XtreamRequestManager owner;

    public ApiErrorListener(XtreamRequestManager xtreamRequestManager) {
        owner = xtreamRequestManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        ApiListener apiListener = owner.apiListener;
        if (apiListener != null) {
            // The cast assumes the listener is an XtreamCodeApi; any other ApiListener would throw
            // ClassCastException.
            XtreamCodeApi api = (XtreamCodeApi) apiListener;
            XtreamCodeApi.showMessage(api.host, EncryptedStrings.getApiErrorMessage());
            api.callback.ErrorOnApiCall();
        }
    }
}
