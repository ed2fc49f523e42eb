/*
 * Draws the activity's whole decor view into a bitmap the size of that view and writes it as a PNG
 * named fenledor_ plus the current millis into the public Pictures directory. It returns the new
 * file, and throws IOException when the directory cannot be made or the write fails.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves what the activity shows to the public Pictures folder, so a new account is kept.
 */
public class ScreenshotUtils {

    public static File copytocustompicturelib(Activity activity) throws IOException {
        View view = activity.getWindow().getDecorView();
        // A view that has not been laid out has width or height 0, and createBitmap throws
        // IllegalArgumentException for that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "fenledor_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            // Closed in finally, so the stream is released even when compress throws.
            out.close();
        }
        return file;
    }
}
