/*
 * The dispatcher runs on the server's thread while tests read on theirs, hence the concurrent
 * collections. The constructor starts the server and sets api.base.url, so it must run before app
 * code calls RetrofitClient. The static helpers build envelope and app JSON, fake installed
 * packages and pump the main looper.
 */
package com.dalvibex.papayastore;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.robolectric.RuntimeEnvironment;

/**
 * MockWebServer playing the catalog API: each path answers from routes, looked up with its query
 * first, then without; anything else is a 404. api.base.url points the app at it.
 */
public class FakeApi {

    public final MockWebServer server = new MockWebServer();
    public final Map<String, String> routes = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public FakeApi() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // The exact path with query is tried first, as in "/apps?page=1&limit=50", then
                // the bare path, as in "/apps/1/download". The fallback lookup runs whether or not
                // the exact key exists.
                String body = routes.getOrDefault(request.getPath(),
                        routes.get(request.getPath().split("\\?")[0]));
                // Unknown paths give 404 with a success-false body, which MainActivity.callback
                // turns into onError.
                return body == null ? new MockResponse().setResponseCode(404).setBody("{\"success\":false}")
                        : new MockResponse().setBody(body);
            }
        });
        server.start();
        // server.url("/") ends with "/", as Retrofit's baseUrl requires.
        System.setProperty("api.base.url", server.url("/").toString());
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /**
     * Prefix match, so "/apps?page=2" counts page-2 requests of any limit.
     */
    public long count(String pathStart) {
        return requests.stream().filter(r -> r.getPath().startsWith(pathStart)).count();
    }

    public static String ok(String data, int pages) {
        // data is inserted raw and must itself be valid JSON.
        return "{\"success\":true,\"pages\":" + pages + ",\"data\":" + data + "}";
    }

    public static String app(int id, String name, String pkg, int versionCode) {
        // Values are inserted unescaped, so name and pkg must not contain quotes. The version
        // string is "1." plus versionCode; for example, 2 gives "1.2".
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"package_name\":\"" + pkg
                + "\",\"developer\":\"Dev " + id + "\",\"category\":\"Juegos\",\"version\":\"1." + versionCode
                + "\",\"version_code\":" + versionCode + ",\"rating\":4.26,\"size\":5767168,"
                + "\"downloads\":1500000,\"description\":\"Descripción " + id + "\"}";
    }

    public static void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // Makes the package visible to PackageManager with this versionCode, which the worker
        // compares against the catalog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, frames included, until done holds or five seconds pass. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make five seconds. Real sleep lets the server thread answer, and
        // advancing the looper clock runs posted callbacks and frames.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
