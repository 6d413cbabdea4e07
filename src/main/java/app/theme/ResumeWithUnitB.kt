/*
 * Wraps a Unit continuation so calling this function resumes the suspended coroutine.
 */
package app.theme

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeWithUnitB(private val cont: Continuation<Unit>) : () -> Unit {
    override fun invoke() {
        cont.resume(Unit)
    }
}
