/*
 * Arity-4 function type extending ab.a, called as f(a, b, c, d).
 */
package functional

/**
 * Function of arity 4.
 */
interface Function4<P1, P2, P3, P4, R> : ab.a<R> {
  operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4): R
}
