/*
 * Optional integer position and size of a person region, all nullable.
 */
package app.resource2

data class PersonInfo(
   var x: Int? = null,
   var y: Int? = null,
   var width: Int? = null,
   var height: Int? = null
)
