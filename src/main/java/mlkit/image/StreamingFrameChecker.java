package mlkit.image;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * It works by recording the timestamps of the 5 most recently passed frames of bitmap format (-1).
 * If those frames are sent within five seconds, the client seems to pass camera frames as bitmaps.
 * Besides, in order to limit the warning messages, only one warning message is allowed in 5 seconds.
 */
public class StreamingFrameChecker
{
    /**
     * Logs under the tag "StreamingFormatChecker"; created once when the class loads.
     */
    public static final u3.e_2 logger;

    /**
     * Holds at most five elapsedRealtime() values, oldest first; the window check runs only once
     * it is full.
     */
    public final LinkedList timestamps = new LinkedList();

    /**
     * -1 means no warning yet, so the first burst that is detected always passes the rate check.
     */
    public long lastWarningTime = -1L;

    public void checkFrame(@NonNull w6.a image)
    {
        if (image.f != -1) {
            return;
        }
        Long now;
        now = SystemClock.elapsedRealtime();
        timestamps.add(now);
        if (timestamps.size() > 5) {
            timestamps.removeFirst();
        }
        if (timestamps.size() == 5) {
            Long start;
            start = (Long)timestamps.peekFirst();
            Objects.requireNonNull(start, "null reference");
            // Five such frames within 5000 ms count as a burst, e.g. first at 1000 and fifth at
            // 5999.
            if (now - start < 5000L) {
                do {
                    // At most one warning per five seconds; lastWarningTime moves only when a
                    // warning is let through.
                    if (lastWarningTime == -1L || now - lastWarningTime >= TimeUnit.SECONDS.toMillis(5L)) {
                        lastWarningTime = now;
                        u3.e_2 log = logger;
                        // 5 is the warning level
                        if (log.a(5)) {
                            String tag = log.b;
                            String message = "ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit.";
                            if (tag != null) {
                                message = tag.concat(message);
                            }
                            Log.w("StreamingFormatChecker", message);
                        }
                    }
                    return;
                } while (false);
            }
        }
    }

    static 
    {
        logger = new u3.e_2("StreamingFormatChecker", "");
    }
}
