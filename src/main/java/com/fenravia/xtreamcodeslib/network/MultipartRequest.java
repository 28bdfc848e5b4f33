/*
 * Volley POST request that sends a multipart body built with Apache HttpMime: one file part plus
 * one text part per Bundle entry. The entity is built once in the constructor; getBody writes it
 * out and getBodyContentType reports its content type, so both use the same boundary. The response
 * body is decoded with the charset from its headers and delivered as a String.
 */
package com.fenravia.xtreamcodeslib.network;

import android.os.Bundle;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

import app.strings.encrypted.EncryptedStrings;

public class MultipartRequest extends Request<String> {

    /**
     * Raw type, but the constructor only stores a Listener<String>, which deliverResponse relies
     * on.
     */
    public Response.Listener listener;
    public HttpEntity entity;

    public MultipartRequest(String url,
                            File file,
                            String fileKey,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener,
                            Bundle bundle) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        // Bundle values are read here, at construction, so later changes to the Bundle are not
        // sent.
        this.entity = buildMultipartEntity(file, fileKey, bundle);
    }


    public final HttpEntity buildMultipartEntity(File file, String filePropertyName, Bundle bundle) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        FileBody bodyFile = new FileBody(file);
        builder.addPart(filePropertyName, bodyFile);
        // Each value is sent as text through toString, so none may be null.
        for (String key : bundle.keySet()) {
            String value = bundle.get(key).toString();
            builder.addTextBody(key, value);
        }
        return builder.build();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the error is logged and whatever bytes were written so far are
            // still returned as the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            String message = EncryptedStrings.getBodyWriteErrorMessage();
            Object[] params = new Object[0];
            VolleyLog.e(message, params);
        }
        return bos.toByteArray();
    }


    @Override
    public String getBodyContentType() {
        // The value includes the boundary the builder chose, which matches the body written by
        // getBody.
        return entity.getContentType().getValue();
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type header names no
            // charset.
            String charset = HttpHeaderParser.parseCharset(response.headers);
            String parsed = new String(response.data, charset);
            // The cache entry built from the response headers lets Volley cache the result.
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
            return Response.success(parsed, entry);
        } catch (UnsupportedEncodingException e) {
            try {
                ParseError parseError = new ParseError(e);
                return Response.error(parseError);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception e) {

            try {
                ParseError parseError = new ParseError(e);
                return Response.error(parseError);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when building the error response itself throws, so Volley gets null instead
        // of a result.
        return null;
    }



    @Override
    public void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
