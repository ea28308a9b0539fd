/*
 * Keeps one Bitmap in a static field so that any class can read or replace the same instance.
 */
package co.garvolio.squid.app.article.tweak;

import android.graphics.Bitmap;

public class BitmapHolder {

    public static Bitmap sharedBitmap;
}
