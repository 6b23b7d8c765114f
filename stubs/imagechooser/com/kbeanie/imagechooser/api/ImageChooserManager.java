/*
 * Stand-in for the image chooser library (not served by any registry), written for this project
 * from the calls it makes. It starts the camera (request 294) or else the gallery picker (291)
 * and, when the activity hands the result to submit, gives the listener the picture file and a
 * thumbnail made from it.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageChooserManager {

    private static final int REQUEST_CAPTURE_PICTURE = 294;
    private static final int THUMBNAIL_SIZE = 200;

    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;
    private String filePath;

    /**
     * The flag of the library's own signature is kept for the callers; thumbnails are always
     * made.
     */
    public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the camera or the picker. For the camera it returns the path the picture is written
     * to, which the caller keeps for reinitialize.
     */
    public String choose() throws Exception {
        Intent intent;
        if (type == REQUEST_CAPTURE_PICTURE) {
            File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (folder == null) {
                throw new IOException("No storage for pictures");
            }
            folder.mkdirs();
            filePath = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        } else {
            filePath = null;
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, type);
        return filePath;
    }

    /**
     * Restores the camera's output path after the activity was recreated.
     */
    public void reinitialize(String path) {
        filePath = path;
    }

    public void submit(int requestCode, Intent data) {
        try {
            String original;
            if (requestCode == REQUEST_CAPTURE_PICTURE) {
                original = filePath;
            } else {
                original = copyPicked(data.getData());
            }
            if (original == null || !new File(original).exists()) {
                listener.onError("No picture was taken");
                return;
            }
            listener.onImageChosen(new ChosenImage(original, createThumbnail(original)));
        } catch (IOException e) {
            listener.onError(e.getMessage());
        }
    }

    private String copyPicked(Uri uri) throws IOException {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File copy = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(copy);
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        in.close();
        out.close();
        return copy.getAbsolutePath();
    }

    /**
     * Writes a copy no larger than THUMBNAIL_SIZE on its longer side beside the original.
     */
    private String createThumbnail(String original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original, options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + original);
        }
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        String path = original.substring(0, original.lastIndexOf('.')) + "_thumb.jpg";
        OutputStream out = new FileOutputStream(path);
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return path;
    }
}
