/*
 * Runs one of two deferred jobs picked by caseId. Case 0 rebinds the camera of a preview activity
 * using that activity's current state. Any other case builds the GL resources of a dispatcher's
 * filter chain: one framebuffer and two RGBA textures sized to the chain's width and height. It
 * then initialises the blend and output filters and passes the dispatcher's width and height to
 * the chain. That branch issues GLES20 calls, so it must run on a thread with a current GL
 * context.
 */
package app.camera.listeners;

import android.opengl.GLES20;

import com.google.android.play.core.assetpacks.c2_2;
import com.telnovan.cam.subscribe.age.preview.DortaDexCameraPreviewActivity;

import app.overlay.GpuDispatcher;
import app.overlay.GpuFilterChain;

import java.util.Objects;

public final class RenderTask implements Runnable {
    /**
     * Selects the job, and target must match it: the activity for 0, the dispatcher otherwise, or
     * the cast in run fails.
     */
    public final int caseId;
    public final Object target;

    public RenderTask(Object obj, int caseId) {
        this.caseId = caseId;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 0:
                DortaDexCameraPreviewActivity dortaDexCameraPreviewActivity = (DortaDexCameraPreviewActivity) this.target;
                int defaultValue = DortaDexCameraPreviewActivity.DEFAULT_VALUE2;
                app.common.Intrinsics.checkNotNullParameter(dortaDexCameraPreviewActivity, "this$0");
                dortaDexCameraPreviewActivity.bindCamera(dortaDexCameraPreviewActivity.state);
                return;
            default:
                GpuDispatcher gpuDispatcher = (GpuDispatcher) this.target;
                app.common.Intrinsics.checkNotNullParameter(gpuDispatcher, "this$0");
                GpuFilterChain gpuFilterChain = gpuDispatcher.filterChain;
                Objects.requireNonNull(gpuFilterChain);
                int[] frameBuffers = new int[1];
                GLES20.glGenFramebuffers(1, frameBuffers, 0);
                c2_2.d();
                gpuFilterChain.frameBuffer = frameBuffers[0];
                int[] textures = new int[2];
                GLES20.glGenTextures(2, textures, 0);
                // Both textures get the same storage and parameters, with storage allocated but
                // given no pixel data, and each is unbound again before the next.
                for (int i = 0; i < 2; i++) {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
                    GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, gpuFilterChain.width, gpuFilterChain.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9729.0f);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, 33071.0f);
                    GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, 33071.0f);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                }
                // The first generated texture becomes the current one and the second becomes the
                // previous one.
                int currentTexture = textures[0];
                int previousTexture = textures[1];
                gpuFilterChain.currentTexture = currentTexture;
                gpuFilterChain.previousTexture = previousTexture;
                gpuFilterChain.blendFilter.init();
                gpuFilterChain.outputFilter.init();
                // Runs last, once the framebuffer, textures and filters exist.
                gpuDispatcher.filterChain.onSizeChanged(gpuDispatcher.width, gpuDispatcher.height);
                return;
        }
    }
}
