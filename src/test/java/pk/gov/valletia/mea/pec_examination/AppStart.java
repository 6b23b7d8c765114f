package pk.gov.valletia.mea.pec_examination;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import pk.gov.valletia.mea.pec_examination.views.ActivityMain;

/**
 * The start command (see README): the app launched in its host as a phone launches it, against
 * the stand-in server, worked until idle; the screen it reached is written to target/screen.png
 * and named. Not one of the tests: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private Object lastScreen;
    private long lastChange;

    @Test
    public void start() throws Exception {
        TestHost host = new TestHost(System.getProperty("pec.device.id", TestHost.DEVICE_ID));
        host.launch(ActivityMain.class, new Intent(Intent.ACTION_MAIN));
        lastChange = System.currentTimeMillis();
        // Idle: no progress dialog, and the same screen and dialog for two seconds.
        host.runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean busy = dialog instanceof ProgressDialog && dialog.isShowing();
            Object screen = host.top() + " " + dialog;
            if (busy || !screen.equals(lastScreen)) {
                lastScreen = screen;
                lastChange = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - lastChange > 2000;
        }, 60000);

        Activity top = host.top();
        View root = top.getWindow().getDecorView().getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getResources().getDisplayMetrics().widthPixels,
                root.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.DKGRAY);
        draw(canvas, root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = top.getClass().getSimpleName();
        if (dialog != null && dialog.isShowing()) {
            draw(canvas, dialog.getWindow().getDecorView());
            shown += dialog instanceof AlertDialog
                    ? " with the dialog \"" + Shadows.shadowOf((AlertDialog) dialog).getTitle() + "\"" : " with a dialog";
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + shown + " (picture: " + png.getPath() + ")");
    }

    /**
     * Draws a window centred on the screen.
     */
    private static void draw(Canvas canvas, View view) {
        canvas.save();
        canvas.translate((canvas.getWidth() - view.getWidth()) / 2f, (canvas.getHeight() - view.getHeight()) / 2f);
        view.draw(canvas);
        canvas.restore();
    }
}
