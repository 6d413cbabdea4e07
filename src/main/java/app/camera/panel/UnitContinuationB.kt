/*
 * Wraps a Unit continuation as a no-argument function whose invoke resumes that coroutine with
 * Unit.
 */
package app.camera.panel

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda

internal class UnitContinuationB(
    private val cont: Continuation<Unit>
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        cont.resume(Unit)
    }
}
