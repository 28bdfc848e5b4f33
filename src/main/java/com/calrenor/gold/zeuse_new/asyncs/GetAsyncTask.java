/*
 * Fetches a URL on a background thread, parses the body as one JSON object and delivers it with
 * request_code to the listener field in onPostExecute. Any exception during connecting, reading or
 * parsing is swallowed and null is returned, so the listener receives null for every failure and
 * cannot tell the causes apart. The listener must be set before the task finishes, because
 * onPostExecute calls it in every case.
 */
package com.calrenor.gold.zeuse_new.asyncs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.util.strings.EncryptedStrings;

public class GetAsyncTask extends AsyncTask {

    /**
     * Handed back with the result so one listener can serve several requests.
     */
    public int request_code;

    public GetAsyncTask(Context context, int request_code) {
        this.request_code = request_code;
    }

    public OnGetResultsListener listener;
   public interface OnGetResultsListener {
        void onGetResultsData(JSONObject data,int request_code);
    }



    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Object doInBackground(Object[] params) {
        // Only the first URL is read.
        String url_str=(String) params[0];
        StringBuffer buffer =new StringBuffer();
        try {
            URL url = new URL(url_str);
            Log.e(EncryptedStrings.objectLogTag(),url_str);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(EncryptedStrings.objectRequestMethod());
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(is,EncryptedStrings.objectCharset());
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            while((line=bufferedReader.readLine())!=null)
                buffer.append(line);
            bufferedReader.close();
            streamReader.close();
            is.close();
            conn.disconnect();

            String result = buffer.toString();
            // A body that is a JSON array, or not valid JSON, throws here and falls into the
            // catch, ending as null.
            return new JSONObject(result);
        } catch (Exception e) {
        }

        return null;
    }



    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object value) {
        // An empty object {} and null reach the listener the same way as a populated object, so
        // the listener has to check for null and for length itself.
        JSONObject data = (JSONObject) value;
        if(data!= null && data.length() > 0)
        {
            // success
            listener.onGetResultsData(data, request_code);

        }else
            listener.onGetResultsData(data, request_code);
    }
}
