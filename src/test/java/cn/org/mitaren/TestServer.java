package cn.org.mitaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import clinic.server.ClinicServer;

/**
 * The tests' server on the port that pom.xml points the app at: the clinic server stand-in, or for
 * a failure path, a handler of the test's own.
 */
public final class TestServer {
    public static final File ROOT = new File("target/test-server/www");
    private static final File VERSION = new File("target/test-server/version.properties");
    private static final int PORT = java.net.URI.create(System.getProperty("mitaren.api.url")).getPort();
    private static ClinicServer clinic;
    private static HttpServer own;

    public static void clinic(int verCode) throws IOException {
        ROOT.mkdirs();
        Files.writeString(VERSION.toPath(), "verCode=" + verCode + "\nurl=apk/mitaren-" + verCode + ".apk\n");
        if (own != null) own.stop(0);
        own = null;
        if (clinic == null) clinic = new ClinicServer(PORT, VERSION, ROOT);
    }

    public static void serve(HttpHandler handler) throws IOException {
        if (clinic != null) clinic.stop();
        clinic = null;
        if (own != null) own.stop(0);
        own = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        own.createContext("/", handler);
        own.start();
    }

    public static HttpHandler answer(int status, String body) {
        return exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        };
    }

    /** FileProvider keeps its roots from the first test's folders: drop them for this test's. */
    public static void freshFileProvider() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper until done holds, for up to 10 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
