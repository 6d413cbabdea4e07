// Stand-in for ML Kit's com.google.mlkit.vision.face.FaceDetector (the ML Kit SDK is
// served by no registry). Only the members the app calls. It has no trained model: it finds faces as
// skin-tone regions of the pixels it is given (YCbCr skin rule, connected regions of face size and
// shape), and answers through a Task on its own thread, as ML Kit does.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FaceDetector implements Closeable {
    /** The image is looked at no larger than this on its longer side. */
    private static final int WORK_SIZE = 160;
    /** A region smaller than this share of the image is too small to be a face. */
    private static final float MIN_AREA_SHARE = 0.02f;
    /** Share of the region's box that must be skin. */
    private static final float MIN_FILL = 0.4f;
    /** Largest colour step (sum over R, G, B) between neighbours of one region. */
    private static final int MAX_STEP = 28;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile boolean closed;

    FaceDetector() {
    }

    public Task<List<Face>> process(final InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        return Tasks.call(executor, () -> detect(image));
    }

    @Override
    public void close() {
        closed = true;
        executor.shutdown();
    }

    private static List<Face> detect(InputImage image) {
        Bitmap source = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.getRotationDegrees());
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        float scale = Math.min(1f, (float) WORK_SIZE / Math.max(srcW, srcH));
        int w = Math.max(1, Math.round(srcW * scale));
        int h = Math.max(1, Math.round(srcH * scale));
        Bitmap small = (w == srcW && h == srcH) ? source : Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);

        boolean[] skin = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }

        List<Face> faces = new ArrayList<>();
        int[] label = new int[w * h];
        int[] stack = new int[w * h];
        int next = 0;
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || label[start] != 0) {
                continue;
            }
            next++;
            int top = 0;
            stack[top++] = start;
            label[start] = next;
            int area = 0;
            int minX = w, minY = h, maxX = -1, maxY = -1;
            while (top > 0) {
                int p = stack[--top];
                int x = p % w;
                int y = p / w;
                area++;
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
                if (x > 0 && joins(pixels, skin, label, p, p - 1)) { label[p - 1] = next; stack[top++] = p - 1; }
                if (x < w - 1 && joins(pixels, skin, label, p, p + 1)) { label[p + 1] = next; stack[top++] = p + 1; }
                if (y > 0 && joins(pixels, skin, label, p, p - w)) { label[p - w] = next; stack[top++] = p - w; }
                if (y < h - 1 && joins(pixels, skin, label, p, p + w)) { label[p + w] = next; stack[top++] = p + w; }
            }
            int boxW = maxX - minX + 1;
            int boxH = maxY - minY + 1;
            float ratio = (float) boxH / boxW;
            // A region reaching three or four edges of the picture is backdrop, not a face.
            int edges = (minX == 0 ? 1 : 0) + (minY == 0 ? 1 : 0) + (maxX == w - 1 ? 1 : 0) + (maxY == h - 1 ? 1 : 0);
            if (area < MIN_AREA_SHARE * w * h || ratio < 0.6f || ratio > 2.2f
                    || area < MIN_FILL * boxW * boxH || edges >= 3) {
                continue;
            }
            faces.add(new Face());
        }
        return faces;
    }

    private static boolean joins(int[] pixels, boolean[] skin, int[] label, int from, int to) {
        if (!skin[to] || label[to] != 0) {
            return false;
        }
        int a = pixels[from];
        int b = pixels[to];
        int step = Math.abs(((a >> 16) & 0xff) - ((b >> 16) & 0xff))
                + Math.abs(((a >> 8) & 0xff) - ((b >> 8) & 0xff))
                + Math.abs((a & 0xff) - (b & 0xff));
        return step <= MAX_STEP;
    }

    /** Skin tones by chroma (ITU-R BT.601 YCbCr), with enough light to tell. */
    private static boolean isSkin(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        double y = 0.299 * r + 0.587 * g + 0.114 * b;
        double cb = 128 - 0.168736 * r - 0.331264 * g + 0.5 * b;
        double cr = 128 + 0.5 * r - 0.418688 * g - 0.081312 * b;
        return y > 40 && cb >= 77 && cb <= 127 && cr >= 133 && cr <= 173;
    }
}
