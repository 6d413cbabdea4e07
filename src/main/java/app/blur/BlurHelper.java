/*
 * Blurs a bitmap on the RenderScript runtime and overwrites it with the result. The bitmap's
 * pixels go into an input allocation, the intrinsic blur writes into a second allocation of the
 * same type, and that allocation is copied back over the caller's bitmap, which is then returned.
 * The finally block releases each native object that was created, whether the blur succeeds or
 * throws.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurHelper {

    // Blurs the bitmap in place with RenderScript and returns it.
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript script = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            script = RenderScript.create(context);
            script.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(script, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output takes the input's type, so its size and four-byte element match the
            // bitmap and the copy back fits exactly.
            output = Allocation.createTyped(script, input.getType());
            blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
            blur.setInput(input);
            // ScriptIntrinsicBlur only accepts a radius above 0 and up to 25; a value outside that
            // range makes this call throw.
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
            return bitmap;
        } finally {
            if (script != null) {
                // From API 23, releaseAllContexts tears down every RenderScript context in the
                // process, not only this one; older levels destroy just this context.
                if (Build.VERSION.SDK_INT >= 23) {
                    RenderScript.releaseAllContexts();
                } else {
                    script.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
    }
}
