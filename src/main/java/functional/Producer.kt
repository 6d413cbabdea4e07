package functional

/**
 * Produces a value of type [R].
 */
interface Producer<R> : ab.a<R> {

  /**
   * Takes no argument, unlike the FunctionN interfaces that extend ab.a too.
   */
  fun produce(): R
}
