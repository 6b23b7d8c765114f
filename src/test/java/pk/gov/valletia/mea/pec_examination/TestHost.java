package pk.gov.valletia.mea.pec_examination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;

/**
 * What the phone and the world give the app under Robolectric: the stand-in server on this machine
 * (pec.server.url and pec.store.url point at it), the phone's device id, and a stack of activities
 * that starts what the app starts and hands results back, as Android does.
 */
public final class TestHost {

    public static final String DEVICE_ID = "356938035643809";

    private static Process server;
    private static int port;
    public static File store;

    public final List<Activity> stack = new ArrayList<>();

    /**
     * Starts the server once for the whole run, before the app reads its URLs.
     */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            store = Files.createTempDirectory("pec-store").toFile();
            System.setProperty("pec.server.url", "http://127.0.0.1:" + port + "/index.php/api/");
            System.setProperty("pec.store.url", "http://127.0.0.1:" + port + "/store/apps/details?id=");
        }
        server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port),
                "stubs/server/data.json", store.getPath()).redirectError(new File(store, "server.log")).start();
        final Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening")) {
            throw new IllegalStateException("stand-in server did not start: " + line);
        }
    }

    /**
     * A server that does not answer, until startServer runs again on the same port.
     */
    public static synchronized void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
        server = null;
    }

    /**
     * A new phone: the device id set, and no singleton left over from the previous test.
     */
    public TestHost(String deviceId) throws Exception {
        startServer();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        clear(DatabaseHelper.class, "dbHelper");
        clear(AppDataManager.class, "appDataManager");
        clear(NetworkManager.class, "mInstance");
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        stack.add(activity);
        return activity;
    }

    public Activity top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * Runs the main looper until the condition holds, starting the activities the app starts and
     * handing a finished activity's result to the one that asked for it.
     */
    public void runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (followActivities()) {
                continue;
            }
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the app did not get there in " + millis + " ms");
    }

    /**
     * One step of the activity manager's work; true when something changed. Intents for other
     * apps (the camera, the store) are kept in external for the test to answer.
     */
    @SuppressWarnings("unchecked")
    private boolean followActivities() {
        Intent started = shadowOf(top()).getNextStartedActivity();
        if (started != null) {
            if (started.getComponent() == null) {
                external.add(started);
            } else {
                try {
                    Activity requester = top();
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                    requests.add(new Request(launch(type, started), requester, started));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            return true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i);
            if (activity.isFinishing()) {
                stack.remove(i);
                for (Request request : requests) {
                    if (request.started == activity && !request.requester.isFinishing()) {
                        ShadowActivity shadow = shadowOf(activity);
                        shadowOf(request.requester).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
                    }
                }
                return true;
            }
        }
        return false;
    }

    public final List<Intent> external = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();

    private static final class Request {
        final Activity started;
        final Activity requester;
        final Intent intent;

        Request(Activity started, Activity requester, Intent intent) {
            this.started = started;
            this.requester = requester;
            this.intent = intent;
        }
    }
}
