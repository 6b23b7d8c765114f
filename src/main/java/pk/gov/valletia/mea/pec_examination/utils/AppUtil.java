/*
 * Gives the screens two kinds of modal dialog, plus two steps for picture files. Both dialog
 * builders turn off cancelling, so the dialog closes only through one of its buttons.
 * getTimestampedBitmap stamps a photo and writes it back over the same path, and
 * convertToBase64Image reads a file's bytes as text. The stamp therefore appears in the encoded
 * text only if stamping runs first on the same path.
 */
package pk.gov.valletia.mea.pec_examination.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pk.gov.valletia.mea.pec_examination.R;

/**
 * Dialogs and picture helpers shared by the screens.
 */
public class AppUtil {

    /**
     * What the positive button of MaintainOrCleanActivity's shared dialog listener does.
     */
    public enum ACTION {
        NEXT,
        PREVIOUS,
        DRAWER_SELECTION,
        ERROR,
        ERROR_EXIT,
        INFORMATION,
        ERROR_CONTINUE,
        ERROR_SUBMIT_DATA
    }

    /**
     * What the Yes of a confirmation dialog does.
     */
    public enum DialogType {
        EXIT_APP,
        SUBMIT_DATA
    }

    /**
     * A dialog that can only be left through one of its two buttons.
     */
    public static void ShowMessageDialog(Context context, String title, String message, String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positive, positiveListener);
        builder.setNegativeButton(negative, negativeListener);
        // With cancelling off, Back and touches outside leave the dialog open.
        builder.setCancelable(false);
        builder.show();
    }

    public static void showDialog(Activity activity, int message, int title,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Resolves the string resource through the activity and defers to the String overload, so
        // both overloads follow the same button rules.
        showDialog(activity, activity.getString(message), title, positiveListener, negativeListener);
    }

    /**
     * With a negative listener the dialog asks Yes or No; without one it only informs, with OK.
     */
    public static void showDialog(Activity activity, String message, int title,
                                  DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // Only the presence of a negative listener chooses the layout, so passing null gives a
        // single OK button that still runs positiveListener.
        if (negativeListener != null) {
            builder.setPositiveButton(R.string.yes, positiveListener);
            builder.setNegativeButton(R.string.no, negativeListener);
        } else {
            builder.setPositiveButton(android.R.string.ok, positiveListener);
        }
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Writes the time the picture was taken (its file's time) into its lower right corner and
     * saves it back over the same file.
     */
    public static Bitmap getTimestampedBitmap(Context context, String filePath) {
        File file = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can draw only on a mutable bitmap, and wrapping an immutable decoded bitmap
        // would throw.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // decodeFile gives null for a missing or undecodable image, and then nothing is drawn or
        // written.
        if (bitmap == null) {
            return null;
        }
        // The last-modified time is read before the file is rewritten below, because saving would
        // set it to the current time.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(file.lastModified()));

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        // The text size scales with the image, using width / 25 in integer division with a floor
        // of 12 px. For example, a 640 px wide photo gets 25 px text and a margin of 12.5 px from
        // the right and bottom edges.
        paint.setTextSize(Math.max(12, bitmap.getWidth() / 25));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // Right alignment makes the x passed to drawText the end of the text, so the stamp ends
        // one margin from the right edge, and y is its baseline.
        paint.setTextAlign(Paint.Align.RIGHT);
        float margin = paint.getTextSize() / 2;
        canvas.drawText(timestamp, bitmap.getWidth() - margin, bitmap.getHeight() - margin, paint);

        try {
            FileOutputStream out = new FileOutputStream(file);
            // The image is re-encoded as JPEG at quality 90 over the source file, so each call
            // adds another stamp. A write failure is only logged, and the stamped bitmap is still
            // returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The file's bytes as Base64 text, or "" when it cannot be read.
     */
    public static String convertToBase64Image(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from the file length. A missing file reports length 0, and opening
        // it then throws, so the method returns "".
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            int read = 0;
            // A read may return fewer bytes than requested, so the loop keeps going until the
            // buffer is full or the stream ends; an early end leaves the remaining bytes at zero.
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // Base64.DEFAULT inserts a line break every 76 characters and at the end, so the text
        // spans several lines.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
