package functional

/**
 * Function of arity 2.
 */
interface Function2<P1, P2, R> : ab.a<R> {
  /**
   * Being an operator, this lets an instance be called as f(a, b).
   */
  operator fun invoke(arg1: P1, arg2: P2): R
}
