/*
 * Wraps a throwable as a callable that shows a long toast with its message.
 */
package app.monitor

import android.widget.Toast
import com.google.android.play.core.assetpacks.c2_2

class ErrorToastAction(val error: Throwable) : () -> Unit {
    override fun invoke() {
        Toast.makeText(c2_2.l(), "发生崩溃：${error.message}", Toast.LENGTH_LONG).show()
    }
}
