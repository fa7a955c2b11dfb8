package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.SplashActivity;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import feedserver.FeedServer;

/** Starts the app as a user does, and the feed server stand-in the app reads. */
public final class TestApp {

    /** The activation message that the maker's server pushes; its tap starts SplashActivity with it. */
    public static final String MESSAGE = "{\"URL\":\"http://localhost/pro\",\"URL1\":\"http://localhost/pro1\"}";

    private TestApp() {
    }

    public static HttpServer startFeeds() throws IOException {
        return FeedServer.start(new File(System.getProperty("feeds.dir")), URI.create(AppConstants.BASE_URL).getPort());
    }

    /** Runs the feed server stand-in around each test. */
    public static ExternalResource feeds() {
        return new ExternalResource() {
            private HttpServer server;

            @Override
            protected void before() throws IOException {
                server = startFeeds();
            }

            @Override
            protected void after() {
                server.stop(0);
            }
        };
    }

    /** A server on localhost that answers every request with body; its URL is base(server). */
    public static HttpServer serve(String body) throws IOException {
        return serve(body, () -> { });
    }

    /** As serve(body), running first on each request before it answers. */
    public static HttpServer serve(String body, Runnable first) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            first.run();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String base(HttpServer server) {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** SplashActivity started with the given push message (none when null), run until it opens MainActivity. */
    public static ActivityController<SplashActivity> splash(String message) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (message != null) {
            intent.putExtra("message", message);
        }
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    /** The app started from SplashActivity, activated or not, on its main screen. */
    public static ActivityController<MainActivity> start(boolean activated) {
        Intent main = shadowOf(splash(activated ? MESSAGE : null).get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Taps row of a grid; its MaterialRippleLayout hands the click listener to its child. */
    public static void tap(RecyclerView grid, int row) {
        ((ViewGroup) grid.findViewHolderForAdapterPosition(row).itemView).getChildAt(0).performClick();
    }

    /** Runs the main looper, with background work going on, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Waits for background work, running meanwhile between looks, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, Runnable meanwhile) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            meanwhile.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
