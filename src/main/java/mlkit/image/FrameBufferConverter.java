/*
 * Turns a w6.a image into a ByteBuffer of pixel data, dispatching on image.f. Code -1 converts the
 * bitmap pixel by pixel into a Y plane followed by interleaved V/U bytes. 842094169 rewrites a
 * planar buffer into that same layout of luma then interleaved chroma. 17 returns the stored
 * buffer, and codes 35 and unknown codes throw q6.a with code 13. shouldAlwaysCopy selects heap
 * rather than direct buffers for new allocations, and for 17 it forces an array-backed result.
 */
package mlkit.image;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.util.Objects;

public class FrameBufferConverter
{
    /**
     * Returns the image data as an NV21 byte buffer; bitmaps and YV12 planes are converted.
     */
    @NonNull
    public static ByteBuffer toByteBuffer(@NonNull w6.a image, boolean shouldAlwaysCopy)
    throws q6.a
    {
        ByteBuffer buffer, plane;
        Bitmap bitmap;
        int[] argb;
        int index;
        int w, h, uvSize, size, pixel, r, g, b, y, x, pos, uvIndex, yValue, u, v;
        if (image.f == -1) {
            bitmap = image.a;
            Objects.requireNonNull(bitmap, "null reference");
            // Hardware bitmaps cannot be read with getPixels, so they are first copied into an
            // ARGB_8888 bitmap.
            if (Build.VERSION.SDK_INT >= 26 && bitmap.getConfig() == Bitmap.Config.HARDWARE) {
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
            }
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            size = w * h;
            argb = new int[size];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            // Capacity is the full Y plane plus one V/U pair per 2x2 block, rounding odd sizes up;
            // for example, 5x3 gives 15 + 2*3*2 = 27 bytes.
            uvSize = (int)Math.ceil(h / 2.0D) * (int)Math.ceil(w / 2.0D) * 2 + size;
            if (shouldAlwaysCopy) {
                buffer = ByteBuffer.allocate(uvSize);
            } else {
                buffer = ByteBuffer.allocateDirect(uvSize);
            }
            index = 0;
            pos = 0;
            // interleaved V/U values follow the Y plane
            uvIndex = size;
            for (y = 0; y < h; y++) {
                for (x = 0; x < w; x++) {
                    pixel = argb[index];
                    r = pixel >> 16 & 255;
                    g = pixel >> 8 & 255;
                    b = pixel & 255;
                    // Fixed-point RGB-to-YUV: each weighted sum plus 128 is shifted right by 8 to
                    // divide by 256 with rounding, then offset, and clamped to at most 255 before
                    // the byte cast.
                    yValue = ((128 + (66 * r + 129 * g + 25 * b)) >> 8) + 16;
                    u = ((128 + (-38 * r - 74 * g + 112 * b)) >> 8) + 128;
                    v = ((128 + (112 * r - 94 * g - 18 * b)) >> 8) + 128;
                    buffer.put(pos, (byte)Math.min(255, yValue));
                    pos++;
                    // On even rows y*w is even, so index parity equals x parity, and one V/U pair
                    // is written per even column; width 5 writes pairs at x = 0, 2 and 4 on rows 0
                    // and 2.
                    if (y % 2 == 0 && index % 2 == 0) {
                        buffer.put(uvIndex, (byte)Math.min(255, v));
                        uvIndex++;
                        buffer.put(uvIndex, (byte)Math.min(255, u));
                        uvIndex++;
                    }
                    index++;
                }
            }
            return buffer;
        } else {
            switch (image.f) {
                default:
                    throw new q6.a("Unsupported image format", 13);

                case 35:
                    throw new q6.a("Unsupported image format", 13);

                case 842094169:
                    plane = image.b;
                    Objects.requireNonNull(plane, "null reference");
                    plane.rewind();
                    uvSize = plane.limit();
                    // The plane is read as 4w luma bytes followed by two chroma planes of w bytes
                    // each, where w = limit / 6.
                    w = uvSize / 6;
                    if (shouldAlwaysCopy) {
                        buffer = ByteBuffer.allocate(uvSize);
                    } else {
                        buffer = ByteBuffer.allocateDirect(uvSize);
                    }
                    x = 0;
                    while (x < w * 4) {
                        buffer.put(x, plane.get(x));
                        x++;
                    }
                    // interleave the two chroma planes
                    for (index = 0; index < 2 * w; index++) {
                        // An even index reads from the first chroma plane and an odd index from
                        // the second; limit 24 gives w = 4, so output bytes 16 to 19 take input
                        // bytes 16, 20, 17 and 21.
                        pos = index % 2;
                        buffer.put(w * 4 + index, plane.get(w * 4 + w * pos + index / 2));
                    }
                    return buffer;

                case 17:
                    if (shouldAlwaysCopy) {
                        byte[] dst;
                        buffer = image.b;
                        Objects.requireNonNull(buffer, "null reference");
                        // An array-backed buffer is returned as is; otherwise bytes 0 to limit are
                        // copied into a new wrapped array.
                        if (!buffer.hasArray()) {
                            buffer.rewind();
                            dst = new byte[buffer.limit()];
                            buffer.get(dst);
                            buffer = ByteBuffer.wrap(dst);
                        }
                        return buffer;
                    }
                    break;
            }
            buffer = image.b;
            Objects.requireNonNull(buffer, "null reference");
            return buffer;
        }
    }
}
