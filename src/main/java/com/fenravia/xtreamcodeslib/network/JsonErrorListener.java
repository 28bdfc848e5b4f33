/*
 * Handles a Volley error for JSON calls: prints it to standard output, shows an error message and
 * signals ErrorOnApiCall through the owner's XtreamCodeApi listener, then tries to decode the
 * error response body as JSON. The parsed object is not used, and every decoding failure is only
 * printed.
 */
package com.fenravia.xtreamcodeslib.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.encrypted.EncryptedStrings;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeApi;

public class JsonErrorListener implements Response.ErrorListener {

    public final XtreamRequestManager owner;

    public JsonErrorListener(XtreamRequestManager xtreamRequestManager) {
        owner = xtreamRequestManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        System.out.println(EncryptedStrings.getJsonErrorPrefix() + error.toString());

        ApiListener apiListener = owner.apiListener;
        if (apiListener != null) {
            XtreamCodeApi api = (XtreamCodeApi) apiListener;
            XtreamCodeApi.showMessage(api.host, EncryptedStrings.getJsonErrorMessage());
            api.callback.ErrorOnApiCall();
        }

        try {
            String body;

            String charsetName = EncryptedStrings.getCharsetName();

            // networkResponse is null when no response arrived, such as on a timeout or lost
            // connection; the resulting exception lands in the last catch.
            body = new String(error.networkResponse.data, charsetName);
            JSONObject jsonObject = new JSONObject(body);
        } catch (JSONException exception) {

            exception.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
