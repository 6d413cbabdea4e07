package functional

/**
 * Function of arity 1.
 */
interface Function1<P1, R> : ab.a<R> {
  /**
   * Declared as an operator, so an instance can be called directly as f(x).
   */
  operator fun invoke(arg1: P1): R
}
