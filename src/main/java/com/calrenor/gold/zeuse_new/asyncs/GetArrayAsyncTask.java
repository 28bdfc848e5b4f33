/*
 * Fetches a URL on a background thread and hands the parsed body to a listener on the UI thread.
 * doInBackground reads the whole response into one string, parses it as a JSON array and converts
 * it with Utils.toList, then stores the result in a map under a single result key. A URL, protocol
 * or I/O failure instead yields a map that holds the error key mapped to itself. If the body is
 * not a JSON array, Jackson tries to read it as a JSON object into a map, and null is returned if
 * that fails too. onPostExecute passes whatever came back, with request_code, to the listener
 * field, which must be set before the task finishes.
 */
package com.calrenor.gold.zeuse_new.asyncs;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import com.calrenor.gold.zeuse_new.apps.Utils;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.strings.EncryptedStrings;

public class GetArrayAsyncTask extends AsyncTask {

    /**
     * Passed back unchanged with every result, so a single listener can tell which request a
     * result belongs to.
     */
    public int request_code;

    public GetArrayAsyncTask(Context context, int request_code) {
        this.request_code = request_code;
    }

    public OnGetArrayResultsListener listener;
   public interface OnGetArrayResultsListener {
        void onGetArrayResultsData(Map data, int request_code);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Object doInBackground(Object[] params) {
        // Only the first parameter, the URL, is used.
        String url_str=(String) params[0];
        // Read before the try so that every catch branch can use it as both the key and the value
        // of the error map.
        String code = EncryptedStrings.arrayErrorKey();
        // Declared outside the try so the JSONException branch can re-parse the same text.
        StringBuffer buffer =new StringBuffer();
        try {
            URL url = new URL(url_str);
            Log.e(EncryptedStrings.arrayLogTag(),url_str);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(EncryptedStrings.arrayRequestMethod());
            conn.connect();
            InputStream is = conn.getInputStream();
            InputStreamReader streamReader = new InputStreamReader(is,EncryptedStrings.arrayCharset());
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            String line;
            // readLine strips line terminators, so the buffer holds the body's lines joined end to
            // end.
            while((line=bufferedReader.readLine())!=null)
                buffer.append(line);
            bufferedReader.close();
            streamReader.close();
            is.close();
            conn.disconnect();

            String result = buffer.toString();
            // the marker checks have no effect; the body is always parsed as an array
            if(!result.contains(EncryptedStrings.arrayFirstMarker()) &&
                    !result.contains(EncryptedStrings.arraySecondMarker()))
            {
                result.contains(EncryptedStrings.arrayThirdMarker());
            }
            // Throws JSONException when the body is not a top-level JSON array, for example an
            // object like {"a":1}, which sends control to the Jackson fallback below.
            List value = Utils.toList(new JSONArray(result));
            Map<String,Object> map = new HashMap<>();
            map.put(EncryptedStrings.arrayResultKey(),value);
            return map;
        } catch (MalformedURLException e) {
           // The three network failure branches build the same one-entry map, so in those cases
           // the listener sees a non-empty map whose only key is the error key.
           Map map =  new HashMap<String,Object>();
           map.put(code,code);
           return map;
        } catch (ProtocolException e) {
            Map map =  new HashMap<String,Object>();
            map.put(code,code);
            return map;
        } catch (IOException e) {
            Map map =  new HashMap<String,Object>();
            map.put(code,code);
            return map;
        } catch (JSONException e) {
            Map map = null;
            ObjectMapper mapper = new ObjectMapper();
            try{
                // Jackson re-reads the buffered text as an object: {"a":1} gives a map with key a,
                // while text that is neither an array nor an object throws and leaves map null.
                map = mapper.readValue(buffer.toString(), Map.class);
                return map;
            }
            catch (IOException e1) {
                return map;
            }
        }

    }



    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object value) {
        // The listener gets the value in both branches, so it must handle a null map (when both
        // parsers fail) as well as an error map or a result map.
        Map data = (Map) value;
        if(data!= null && data.size() > 0)
        {
            // success
            listener.onGetArrayResultsData(data, request_code);

        }else
            listener.onGetArrayResultsData(data, request_code);
    }
}
