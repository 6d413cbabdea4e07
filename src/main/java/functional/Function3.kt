package functional

/**
 * Function of arity 3.
 */
interface Function3<P1, P2, P3, R> : ab.a<R> {
  /**
   * Called as f(a, b, c), with arguments bound in declaration order.
   */
  operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
