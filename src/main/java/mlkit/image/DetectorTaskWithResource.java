/*
 * Runs a MobileVisionBase detector's d.b on one image inside a trace section and returns the
 * result, as a Callable that can be submitted for later execution. The section is opened with b()
 * before detection and closed on both the success path and the failure path, and a detection
 * failure is rethrown unchanged.
 */
package mlkit.image;

import com.google.mlkit.vision.common.internal.MobileVisionBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

import app.encoders.c8_2;
import app.encoders.d8_2;
import app.encoders.q8_2;
import app.encoders.r8_2;

/**
 * Task to run detector and return the result.
 */
public final class DetectorTaskWithResource implements Callable
{
    public final MobileVisionBase detector;

    public final w6.a frame;

    @Override
    public final Object call()
    throws q6.a
    {
        MobileVisionBase base;

        base = detector;
        w6.a image;

        image = frame;
        // A null detector fails here, before any trace section is opened.
        Objects.requireNonNull(base);
        Map traces = d8_2.j;
        r8_2.a();
        int traceConfig = q8_2.a;
        r8_2.a();
        d8_2 traceSection;
        // Chooses the trace section: either the shared c8_2.k, or a per-name d8_2 created once in
        // the d8_2.j map and reused after that.
        if (!Boolean.parseBoolean("")) {
            traceSection = c8_2.k;
        } else {
            HashMap sections = (HashMap) d8_2.j;
            if (sections.get("detectorTaskWithResource#run") == null) {
                sections.put("detectorTaskWithResource#run", new d8_2("detectorTaskWithResource#run"));
            }
            traceSection = (d8_2) sections.get("detectorTaskWithResource#run");
        }
        traceSection.b();

        Object v;
        try
        {
            v = base.d.b(image);
        }
        catch (Throwable th)
        {
            try
            {
                traceSection.close();
            }
            catch (Throwable th2)
            {
                try
                {
                    // Uses reflection to attach a close failure as suppressed to the detection
                    // error; if that fails, the close error is dropped and the detection error
                    // still propagates.
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, th2);
                }
                catch (Exception e)
                {
                    // pass
                }
            }
            throw th;
        }

        // success
        traceSection.close();

        return v;
    }

    public DetectorTaskWithResource(MobileVisionBase detector, w6.a frame)
    {
        this.detector = detector;
        this.frame = frame;
    }
}
