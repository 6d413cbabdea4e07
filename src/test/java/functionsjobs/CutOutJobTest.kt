package functionsjobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.CanvasDevice
import app.art.ArtSession
import com.telnovan.cam.cutout.view.CutOutView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import cutout.CutoutModel
import kotlinx.coroutines.runBlocking

/**
 * Cut-out: the model splits the photo into person and background, and the cut-out
 * view paints, erases and undoes the person mask.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutOutJobTest : CanvasDevice() {

    /** A grey picture with a red disc in the middle. */
    private fun portrait(size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.rgb(128, 128, 128))
        canvas.drawCircle(size / 2f, size / 2f, size / 4f, Paint().apply { color = Color.RED })
        return bitmap
    }

    @Test
    fun modelSplitsPersonFromBackground() {
        val photo = portrait(256)
        ArtSession.getInstance().originBitmap = photo
        val (background, person) = runBlocking { CutoutModel().segmentBitmap(photo) }
        // The disc in the middle is the person; the grey corner is the background.
        assertEquals(Color.RED, person.getPixel(128, 128))
        assertEquals(0, Color.alpha(background.getPixel(128, 128)))
        assertEquals(0, Color.alpha(person.getPixel(5, 5)))
        assertEquals(Color.rgb(128, 128, 128), background.getPixel(5, 5))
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
