/*
 * Checks under Robolectric that app start fills both static holders and that each AdjustTracker
 * call leaves a matching package in the SDK's package queue file. Before each test, a token is
 * injected by reflection, the SDK is torn down and put offline, tracking is started again and an
 * activity is brought up. Offline mode keeps packages queued instead of sent, so queued() can find
 * them by reading the file.
 */
package app.tracking;

import static org.junit.Assert.*;

import android.app.Activity;
import com.adjust.sdk.*;
import comcc.script.javafun.GlobalApplication;
import java.io.*;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackerTest {
    /**
     * Robolectric builds this instance and has already run its onCreate, which the holder
     * assertions rely on.
     */
    private final GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startAdjust() throws Exception {
        // The session test expects this value as app_token, so it must be set before initAdjust
        // runs.
        Field token = AdjustTracker.class.getDeclaredField("appToken");
        token.setAccessible(true);
        token.set(null, "0123456789ab");
        Shadows.shadowOf(app).grantPermissions("android.permission.INTERNET");
        // Teardown clears SDK state from the previous test and from onCreate's own init.
        AdjustTestOptions reset = new AdjustTestOptions();
        reset.teardown = true;
        reset.context = app;
        Adjust.setTestOptions(reset);
        Adjust.setOfflineMode(true);
        AdjustTracker.initAdjust();
        // Gives the SDK a resumed activity, after which appStartAndSessionTracking expects a
        // /session package.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void appStartAndSessionTracking() throws Exception {
        assertSame(app, GlobalApplication.getApplication());
        assertSame(app, AppContextHolder.context);
        // once from GlobalApplication.onCreate, once from startAdjust
        assertEquals(2, ShadowLog.getLogsForTag("AdjustMrg ").stream().filter(l -> l.msg.equals("Adjust init")).count());
        queued("/session", "app_token", "0123456789ab");
    }

    @Test
    public void trackEvent() throws Exception {
        AdjustTracker.trackEvent("evt001");
        queued("/event", "event_token", "evt001");
    }

    @Test
    public void trackCustomEvent() throws Exception {
        AdjustTracker.trackCustomEvent("evt002", "level=3");
        queued("/event", "event_callback_id", "level=3");
    }

    @Test
    public void trackAdRevenue() throws Exception {
        AdjustTracker.trackAdRevenue("evt003", 3, "USD");
        // Revenue 3 is stored as the string "3.00000", with five decimals.
        assertEquals("3.00000", queued("/event", "currency", "USD").get("revenue"));
    }

    @Test
    public void getInfoUrl() {
        assertEquals("https://api.example/info/get?pkg=FOAK", AdjustTracker.getInfoUrl());
    }

    /** Polls the SDK's package queue for a package; returns its parameters. */
    @SuppressWarnings("unchecked")
    private java.util.Map<String, String> queued(String path, String key, String value) throws Exception {
        // Up to 100 reads 100 ms apart, about ten seconds, since the file may not hold the package
        // yet.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            // A missing or unreadable file throws IOException, which is swallowed so the loop
            // retries.
            try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("AdjustIoPackageQueue"))) {
                for (ActivityPackage p : (List<ActivityPackage>) in.readObject()) {
                    if (p.getPath().equals(path) && value.equals(p.getParameters().get(key))) {
                        return p.getParameters();
                    }
                }
            } catch (IOException notYetWritten) { }
        }
        // Reached only when no read found a match; names the wanted path and parameter.
        throw new AssertionError("no " + path + " with " + key + "=" + value);
    }
}
