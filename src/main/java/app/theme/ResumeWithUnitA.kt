/*
 * Adapts a Unit continuation into a function that resumes it when invoked.
 */
package app.theme

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeWithUnitA(private val cont: Continuation<Unit>) : () -> Unit {
    override fun invoke() {
        cont.resume(Unit)
    }
}
