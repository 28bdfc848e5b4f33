/*
 * These tests run the library's database, upload requests and error listeners, plus the app's two
 * fetch tasks, under Robolectric against loopback servers. Uploads go through a Volley queue to a
 * JDK HttpServer that keeps the request body for the test to inspect. The fetch tasks call
 * PanelServer and report back through their listener on the main looper. Because results arrive on
 * other threads and are posted to the main looper, each test polls with await, which idles that
 * looper between checks.
 */
package com.calrenor.gold.zeuse_new;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrenor.gold.zeuse_new.asyncs.GetArrayAsyncTask;
import com.calrenor.gold.zeuse_new.asyncs.GetAsyncTask;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeApi;
import com.fenravia.xtreamcodeslib.database.DatabaseManager;
import com.fenravia.xtreamcodeslib.network.ApiErrorListener;
import com.fenravia.xtreamcodeslib.network.FileRequest;
import com.fenravia.xtreamcodeslib.network.JsonErrorListener;
import com.fenravia.xtreamcodeslib.network.MultipartRequest;
import com.fenravia.xtreamcodeslib.network.NetworkErrorListener;
import com.fenravia.xtreamcodeslib.network.XtreamRequestManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.strings.encrypted.EncryptedStrings;
import panel.PanelServer;

/** The library (X1-X4) and the two fetch tasks, against loopback servers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Each test waits at most 400 rounds of 25 ms, about ten seconds, idling the main looper each
     * round so posted results reach their listeners. The assertion afterwards fails the test if
     * nothing came.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Uploads through Volley to a loopback server that keeps the body; returns the body. */
    private String upload(Function<String, Request<String>> request, String[] answer) throws Exception {
        // body is a one-element array so the server's handler lambda can store what it received.
        String[] body = {null};
        // Port 0 lets the system pick a free loopback port, which is read back when building the
        // URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The declared length 2 matches the two bytes of "ok" written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        http.start();
        try {
            RequestQueue queue = Volley.newRequestQueue(ctx);
            queue.add(request.apply("http://127.0.0.1:" + http.getAddress().getPort() + "/up"));
            await(() -> answer[0] != null);
            // The queue is stopped only after an answer, success or error, has been recorded.
            queue.stop();
        } finally {
            http.stop(0);
        }
        // Success and error listeners both fill answer, so await ends either way; this check tells
        // the two outcomes apart.
        assertEquals("ok", answer[0]);
        return body[0];
    }

    @Test
    public void databaseCopiesAssetAndConvertsTimes() {
        // The database file must not exist yet, so the test can show that opening the manager
        // creates it.
        File db = ctx.getDatabasePath(EncryptedStrings.getDatabaseName());
        assertTrue(!db.exists());
        DatabaseManager manager = new DatabaseManager(ctx).open().openReadable();
        assertTrue(db.exists());
        // queryRows takes a raw SQL where clause; the expected rows are the two listings for
        // channel 101.
        ArrayList<HashMap> rows = manager.queryRows("channel_id = '101'");
        assertEquals(2, rows.size());
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start is 08:00 Berlin time. Formatting that instant in the JVM's default zone gives
        // the local text the manager must return, whatever zone the test runs in.
        ZonedDateTime start = ZonedDateTime.of(2024, 7, 1, 8, 0, 0, 0, ZoneId.of("Europe/Berlin"));
        assertEquals(local.format(Date.from(start.toInstant())), rows.get(0).get("start"));
        assertEquals(local.format(Date.from(start.plusHours(1).toInstant())), rows.get(0).get("end"));
        assertEquals("Morning News", rows.get(0).get("title"));
        // The second row's status is compared as the text "0".
        assertEquals("0", rows.get(1).get("status"));
    }

    private Bundle params() {
        Bundle b = new Bundle();
        b.putString("user", "tester");
        // The int is sent as a text form field, so the body is expected to hold "5".
        b.putInt("size", 5);
        return b;
    }

    private File file() throws Exception {
        File f = new File(ctx.getCacheDir(), "log.txt");
        // This writes the five bytes "hello" to log.txt, so the upload must carry that filename
        // and content.
        Files.write(f.toPath(), "hello".getBytes());
        return f;
    }

    @Test
    public void fileRequestUploadsMultipartThroughVolley() throws Exception {
        // FileRequest takes the file's path and form field name from its owner, not from its
        // arguments.
        XtreamRequestManager owner = new XtreamRequestManager();
        owner.filePath = file().getPath();
        owner.fileKey = "upload";
        String[] answer = {null};
        String body = upload(url -> new FileRequest(owner, Request.Method.POST, url, r -> answer[0] = r, e -> answer[0] = "error " + e, params()), answer);
        assertTrue(body, body.contains("name=\"upload\"; filename=\"log.txt\"") && body.contains("hello"));
        // In multipart form data, each field's headers end in a blank line (CRLF CRLF) before the
        // value.
        assertTrue(body, body.contains("name=\"user\"\r\n\r\ntester") && body.contains("name=\"size\"\r\n\r\n5"));
    }

    @Test
    public void multipartRequestUploadsThroughHttpmime() throws Exception {
        String[] answer = {null};
        File f = file();
        String body = upload(url -> new MultipartRequest(url, f, "upload",
                r -> answer[0] = (String) r, e -> answer[0] = "error " + e, params()), answer);
        assertTrue(body, body.contains("name=\"upload\"; filename=\"log.txt\"") && body.contains("hello"));
        // Only the names and values are checked here, not the layout between them.
        assertTrue(body, body.contains("name=\"user\"") && body.contains("tester") && body.contains("name=\"size\""));
    }

    @Test
    public void errorListenersShowMessageAndCallBack() {
        int[] calls = {0};
        XtreamRequestManager owner = new XtreamRequestManager();
        // The callback counts how often a listener reports back to XtreamCodeApi.
        owner.apiListener = new XtreamCodeApi(ctx, () -> calls[0]++);
        // All three listeners share one owner and differ only in the message they toast.
        Response.ErrorListener[] listeners = {new ApiErrorListener(owner), new NetworkErrorListener(owner), new JsonErrorListener(owner)};
        String[] messages = {EncryptedStrings.getApiErrorMessage(), EncryptedStrings.getNetworkErrorMessage(), EncryptedStrings.getJsonErrorMessage()};
        for (int i = 0; i < 3; i++) {
            // Each error carries a response with the body "{}". After each listener runs, the
            // latest toast is its message and the count has risen by exactly one.
            listeners[i].onErrorResponse(new VolleyError(new NetworkResponse("{}".getBytes())));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertEquals(i + 1, calls[0]);
        }
    }

    @Test
    public void getAsyncTaskFetchesVersionObject() throws Exception {
        PanelServer panel = PanelServer.start(0);
        JSONObject[] got = {null};
        // 1100 is passed back to the listener as the result code; the listener here ignores it.
        GetAsyncTask task = new GetAsyncTask(ctx, 1100);
        task.listener = (data, code) -> got[0] = data;
        task.execute(panel.baseUrl() + "version.json");
        await(() -> got[0] != null);
        panel.stop();
        assertEquals("1.0", got[0].getString("version"));
    }

    @Test
    public void getArrayAsyncTaskFetchesListAndMapsRefusal() throws Exception {
        PanelServer panel = PanelServer.start(0);
        String url = panel.baseUrl() + "player_api.php?username=u&password=p&action=get_live_categories";
        Map[] got = {null, null};
        // The panel's answer to a category list arrives under the key "list" as one map per
        // category.
        GetArrayAsyncTask task = new GetArrayAsyncTask(ctx, 400);
        task.listener = (data, code) -> got[0] = data;
        task.execute(url);
        await(() -> got[0] != null);
        panel.stop();
        List rows = (List) got[0].get("list");
        assertEquals(3, rows.size());
        assertEquals("News", ((Map) rows.get(0)).get("category_name"));
        // The panel was stopped above, so this second fetch to the same URL cannot connect, and
        // the task reports a map whose "error" entry is "error".
        GetArrayAsyncTask refused = new GetArrayAsyncTask(ctx, 400);
        refused.listener = (data, code) -> got[1] = data;
        refused.execute(url);
        await(() -> got[1] != null);
        assertEquals("error", got[1].get("error"));
    }
}
