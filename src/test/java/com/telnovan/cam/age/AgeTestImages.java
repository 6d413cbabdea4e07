package com.telnovan.cam.age;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Pictures made on the spot for the age tests: grey backgrounds with skin-toned ovals as faces. */
final class AgeTestImages {
    static final int SKIN = Color.rgb(224, 172, 140);

    private AgeTestImages() {
    }

    /** A 300x400 grey picture with the given number of faces side by side. */
    static Bitmap withFaces(int faces) {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(90, 90, 90));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(SKIN);
        if (faces == 1) {
            canvas.drawOval(new RectF(90, 110, 210, 270), paint);
        } else {
            float width = 300f / faces;
            for (int i = 0; i < faces; i++) {
                float left = i * width + width * 0.15f;
                canvas.drawOval(new RectF(left, 130, left + width * 0.7f, 130 + width * 0.9f), paint);
            }
        }
        return bitmap;
    }
}
