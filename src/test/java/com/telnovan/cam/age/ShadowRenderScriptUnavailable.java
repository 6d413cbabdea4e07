package com.telnovan.cam.age;

import android.content.Context;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The JVM host has no RenderScript driver: creating a context fails the way it does on a device
 * without one (RSRuntimeException), so the blur of the age screens takes its plain-Java path.
 */
@Implements(RenderScript.class)
public class ShadowRenderScriptUnavailable {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static RenderScript create(Context context) {
        throw new RSRuntimeException("RenderScript is not available on this host");
    }
}
