package com.fensazo.android.child;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in once a JVM, on the port the app's settings name, and talks to its dev endpoints. */
public final class TestServer {
    private static String base;

    private TestServer() {
    }

    /** The server's base URL; starts it on first use in this JVM. */
    public static synchronized String start() {
        if (base == null) {
            base = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            // System properties are shared by every sandbox of this JVM (its classes are not)
            if (System.getProperty("stubserver.port") == null) {
                bind(Uri.parse(base).getPort());
                System.setProperty("stubserver.port", String.valueOf(Uri.parse(base).getPort()));
            }
        }
        return base;
    }

    /** The JVM of the previous test class may still hold the port for a moment. */
    private static void bind(int port) {
        for (int tries = 0; ; tries++) {
            try {
                StubServer.start(port);
                return;
            } catch (BindException busy) {
                if (tries == 100) {
                    throw new IllegalStateException(busy);
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** GET on the server; the envelope's data. */
    public static JsonObject dev(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + pathAndQuery).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code the server made for the phone. */
    public static String smsCode(String phone) {
        return dev("dev/smsCode?phone=" + phone).get("data").getAsString();
    }

    /** Runs the main looper until the condition holds (the app's requests run on background threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
