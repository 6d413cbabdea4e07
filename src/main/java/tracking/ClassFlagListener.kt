/*
 * Sets the shared boolean flag when a looked-up class id equals EventKeys.TYPE_NAME, and returns
 * null so the lookup result is not replaced.
 */
package tracking

import events.EventKeys
import intercept.Interceptor
import kotlin.jvm.internal.Ref
import naming.ClassId
import session.Session

internal class ClassFlagListener(
    val flag: Ref.BooleanRef,
) : Interceptor.Listener {

    override fun onLookup(classId: ClassId, session: Session): Interceptor.Result? {
        if (classId == EventKeys.TYPE_NAME) {
            flag.element = true
        }
        return null
    }

    override fun onDone() {}
}
