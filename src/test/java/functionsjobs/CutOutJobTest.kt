package functionsjobs

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.bitmap.BitmapUtils
import app.context.AppContext
import com.telnovan.cam.cutout.view.CutOutView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.tensorflow.lite.Interpreter
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Cut-out: the interpreter stand-in finds the subject in the pixels it is given, and the cut-out
 * view paints, erases and undoes the person mask.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutOutJobTest {

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
    }

    /** A grey picture with a red disc in the middle. */
    private fun portrait(size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(128, 128, 128))
        canvas.drawCircle(size / 2f, size / 2f, size / 4f, Paint().apply { color = Color.RED })
        return bitmap
    }

    @Test
    fun interpreterStandInSeparatesSubjectFromBackground() {
        val input = ByteBuffer.allocateDirect(4 * 3 * 256 * 256).order(ByteOrder.nativeOrder())
        val output = ByteBuffer.allocateDirect(4 * 256 * 256).order(ByteOrder.nativeOrder())
        BitmapUtils.toNormalizedFloatBuffer(portrait(256), input, 256, 256, 127.5f, 127.5f)
        val interpreter = Interpreter(ByteBuffer.allocateDirect(4), Interpreter.Options().setNumThreads(2))
        interpreter.run(input, output)
        // CutoutModel keeps a pixel as the person above 0.9.
        assertTrue(output.getFloat((128 * 256 + 128) * 4) > 0.9f)
        assertTrue(output.getFloat((5 * 256 + 5) * 4) < 0.9f)
        interpreter.close()
    }

    @Test
    fun cutOutViewPaintsErasesAndUndoes() {
        val view = CutOutView(RuntimeEnvironment.getApplication())
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 100)
        val emptyMask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        view.drawBitmaps(emptyMask, portrait(100), 100, 100)
        view.brushSize = 20f

        fun tap(x: Float, y: Float) {
            val t = SystemClock.uptimeMillis()
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        }

        tap(50f, 50f)
        assertTrue(Color.alpha(view.drawBitmap!!.getPixel(50, 50)) > 0)
        view.isEraser = true
        tap(50f, 50f)
        assertEquals(0, Color.alpha(view.drawBitmap!!.getPixel(50, 50)))
        view.undo()
        assertTrue(Color.alpha(view.drawBitmap!!.getPixel(50, 50)) > 0)
        view.redo()
        assertEquals(0, Color.alpha(view.drawBitmap!!.getPixel(50, 50)))
    }
}
