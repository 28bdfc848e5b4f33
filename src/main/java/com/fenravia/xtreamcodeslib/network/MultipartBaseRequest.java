/*
 * Builds a multipart/form-data body in memory: each text field from getParams and each file part
 * from getByteData is framed by the per-request boundary, and a closing delimiter ends the body.
 * The server's reply is decoded to a String and handed to the listener.
 */
package com.fenravia.xtreamcodeslib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Map;

/** A Volley request whose body is multipart/form-data: getParams() as fields, getByteData() as files. */
public abstract class MultipartBaseRequest extends Request<String> {

    public static class DataPart {
        public final String fileName;
        public final byte[] content;
        public final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }

    public final Response.Listener<String> listener;
    /**
     * Fixed per instance from its creation time in milliseconds; getBodyContentType and getBody
     * both read it, so the header and the body use the same boundary.
     */
    public final String boundary = "volley-" + System.currentTimeMillis();

    public MultipartBaseRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public abstract Map<String, DataPart> getByteData();

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : getParams().entrySet()) {
            // A field named title with value x becomes "--" and the boundary, a
            // Content-Disposition line naming title, a blank line, x, then CRLF.
            text(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, DataPart> e : getByteData().entrySet()) {
            DataPart part = e.getValue();
            text(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
            // File bytes are written raw between the part headers and the trailing CRLF.
            bos.write(part.content, 0, part.content.length);
            text(bos, "\r\n");
        }
        // The boundary followed by "--" closes the body.
        text(bos, "--" + boundary + "--\r\n");
        return bos.toByteArray();
    }

    private static void text(ByteArrayOutputStream bos, String text) {
        byte[] b = text.getBytes(Charset.forName("UTF-8"));
        bos.write(b, 0, b.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes with the charset named in Content-Type, which Volley's parser takes as
        // ISO-8859-1 when none is given, and keeps the cache headers.
        return Response.success(new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers))),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
