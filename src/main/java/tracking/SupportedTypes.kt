/*
 * Holds a set of ClassIds built from six EventNames entries, with any duplicates collapsed by the
 * set, and a separate ClassId for EventNames.Unit.
 */
package tracking

import events.EventNames
import naming.ClassId

object SupportedTypes {

    val supportedClassIds: Set<ClassId> = listOf(
        EventNames.APP_SESSION_START,
        EventNames.APP_FOREGROUND,
        EventNames.APP_BACKGROUND,
        EventNames.DB_CONNECTION_OPENED,
        EventNames.DB_CONNECTION_CLOSED,
        EventNames.DB_FILE_CREATED,
    ).mapTo(mutableSetOf()) { ClassId.of(it) }

    val unitClassId = ClassId.of(EventNames.Unit)
}
