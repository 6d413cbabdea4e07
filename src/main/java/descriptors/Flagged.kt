/*
 * Extends bc.c_2 with a read-only isSimple flag.
 */
package descriptors

interface Flagged : bc.c_2 {
  val isSimple: Boolean
}
