/*
 * DisplayImage tags the view with its URL, shows a cached bitmap at once, and otherwise downloads
 * and decodes the image on a new thread. The result is posted back to the main looper, cached
 * there, and set only if the view still carries the same URL. Entries are never removed.
 */
package com.fenledor.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads an image on a background thread and shows it, keeping each in memory once loaded.
 */
public class ImageLoader {
    private final Map<String, Bitmap> cache = new HashMap<>();
    private final Handler handler;

    public ImageLoader(Context context) {
        // Posts to the context's main looper, so cache writes and view updates happen on the UI
        // thread.
        handler = new Handler(context.getMainLooper());
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Set before loading, so the check after the download knows which URL this view wants
        // last.
        imageView.setTag(url);
        if (cache.containsKey(url)) {
            imageView.setImageBitmap(cache.get(url));
            return;
        }
        // Each cache miss starts its own thread, so two calls for the same uncached URL both
        // download it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each wait up to 10 seconds before throwing into the
                    // catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cache.put(url, bitmap);
                            // A recycled row may show another channel by now.
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // A failed download leaves the view as it is and caches nothing, so a later
                    // call tries again.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
