/*
 * Enumerates three subject categories: ALL, PERSON and SCENE.
 */
package editing

enum class SubjectType {
    ALL,
    PERSON,
    SCENE
}
