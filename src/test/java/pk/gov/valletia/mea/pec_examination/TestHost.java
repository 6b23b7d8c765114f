package pk.gov.valletia.mea.pec_examination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.telephony.TelephonyManager;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.managers.AppDataManager;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;
import pk.gov.valletia.mea.pec_examination.network.NetworkManager;
import pk.gov.valletia.mea.pec_examination.views.ActivityDialogSelectFacility;
import pk.gov.valletia.mea.pec_examination.views.ActivityMain;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;
import pk.gov.valletia.mea.pec_examination.views.fragments.MaintainOrCleanAreaFragment;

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
     * In the stand-in server's place, until stopped and startServer runs again: a server that
     * answers every request with this JSON.
     */
    public static HttpServer answerAll(String json) throws Exception {
        stopServer();
        HttpServer canned = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        canned.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        return canned;
    }

    /**
     * In the stand-in server's place, until closed and startServer runs again: a server that takes
     * each request and never answers, as a connection too slow to bring the answer.
     */
    public static ServerSocket answerNone() throws Exception {
        stopServer();
        return new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    /**
     * The stand-in server's answer to a GET of its API path, or to a POST of the JSON body.
     */
    public static String call(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("pec.server.url") + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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
        Field network = NetworkManager.class.getDeclaredField("mInstance");
        network.setAccessible(true);
        if (network.get(null) != null) {
            // The previous test's requests still in flight answer nobody in this one.
            ((NetworkManager) network.get(null)).getRequestQueue().cancelAll(request -> true);
            ((NetworkManager) network.get(null)).getRequestQueue().stop();
        }
        clear(NetworkManager.class, "mInstance");
        MaintainOrCleanAreaFragment.Malpractice = true;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A first start, synced from the server, up to the selection screen.
     */
    public ActivityDialogSelectFacility openSelection() {
        launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
        runUntil(() -> top() instanceof ActivityDialogSelectFacility, 20000);
        return (ActivityDialogSelectFacility) top();
    }

    /**
     * Chooses the item of that name, as a tap on the spinner's drop-down does.
     */
    public void select(int spinnerId, String name) {
        Spinner spinner = top().findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((SpinnerItem) spinner.getItemAtPosition(i)).getItem_name().equals(name)) {
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not offered");
    }

    /**
     * Sets the date picker, then the time picker it opens, and confirms each.
     */
    public void pickDateTime(int year, int month, int day, int hour, int minute) {
        top().findViewById(R.id.et_select_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A whole selection on the open selection screen, confirmed with OK.
     */
    public void chooseVisit(String tehsil, String cluster, String grade, String centre, int shiftButton) {
        select(R.id.dialog_facility_district, "Lahore");
        select(R.id.dialog_facility_tehsil, tehsil);
        select(R.id.sp_cluster, cluster);
        select(R.id.sp_grade, grade);
        select(R.id.sp_exam_center, centre);
        pickDateTime(2026, 11, 18, 9, 5);
        ((RadioGroup) top().findViewById(R.id.rg_shift)).check(shiftButton);
        top().findViewById(R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From a first start to the form of a chosen visit (first shift).
     */
    public MaintainOrCleanActivity openForm() {
        openSelection();
        chooseVisit("Lahore City", "GHS Shadbagh Cluster", "5", "GGPS Bilal Ganj", R.id.rb_shift_first);
        runUntil(() -> top() instanceof MaintainOrCleanActivity, 5000);
        return (MaintainOrCleanActivity) top();
    }

    /**
     * Answers every Yes/No row of the page under root (Yes when yes, else No), types 12 into every
     * empty value field and a comment into every empty comments box.
     */
    public static void fillPage(View root, boolean yes) {
        if (root instanceof TableRow && ((TableRow) root).getChildAt(2) instanceof ToggleButton
                && ((TableRow) root).getChildCount() == 3) {
            ((TableRow) root).getChildAt(yes ? 1 : 2).performClick();
        } else if (root instanceof EditText && root.isFocusable() && ((EditText) root).length() == 0) {
            ((EditText) root).setText(((EditText) root).getInputType() == InputType.TYPE_CLASS_NUMBER ? "12" : "All well");
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                fillPage(((ViewGroup) root).getChildAt(i), yes);
            }
        }
    }

    /**
     * Taps the add-picture button and answers the camera: a real JPEG at the path it asked for.
     */
    public void takePicture(View addPicture) throws Exception {
        addPicture.performClick();
        runUntil(() -> !external.isEmpty(), 2000);
        Intent capture = external.remove(0);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(top()).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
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
        if (stack.isEmpty()) {
            return false;
        }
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

    /**
     * Whether the view, as laid out, shows its first line of text whole between its paddings.
     */
    public static boolean readsWhole(TextView view) {
        return view.getLayout() != null && view.getHeight() >= view.getExtendedPaddingTop()
                + view.getLayout().getLineBottom(0) + view.getExtendedPaddingBottom();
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
