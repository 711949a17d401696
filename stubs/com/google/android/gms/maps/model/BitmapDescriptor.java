/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Play services Maps (8.x API).
 * The real library works only with the Google Play services app on a device; here a descriptor names where
 * a marker or overlay image comes from, and the stand-in MapView turns it into a Bitmap when it draws.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Made by BitmapDescriptorFactory from one of: a Bitmap, an image file, or a hue for the default marker (a
 * plain dot of that colour).
 */
public final class BitmapDescriptor {

    /** Diameter of the default marker's dot, in dp. */
    private static final float DOT_SIZE_DP = 16f;

    private final Bitmap bitmap;
    private final String path;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, String path, float hue) {
        this.bitmap = bitmap;
        this.path = path;
        this.hue = hue;
    }

    /**
     * Stand-in internal (the real class hands a remote object to the renderer instead): the image to draw,
     * made with the map view's context. Null when an image file cannot be read.
     */
    public Bitmap toBitmap(Context context) {
        if (bitmap != null) {
            return bitmap;
        }
        if (path != null) {
            return BitmapFactory.decodeFile(path);
        }
        // The default marker: a dot in the hue, with a white rim so it shows on any colour.
        int dotSize = Math.round(DOT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        Bitmap dot = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = dotSize / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius, paint);
        // The library tints its pin shape with the hue; here it is a round dot, and hue 120 with
        // saturation and value 1 gives pure green.
        paint.setColor(Color.HSVToColor(new float[] {hue, 1f, 1f}));
        canvas.drawCircle(radius, radius, radius * 0.75f, paint);
        return dot;
    }
}
