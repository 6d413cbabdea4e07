package functional

/**
 * Function of arity 5.
 */
interface Function5<P1, P2, P3, P4, P5, R> : ab.a<R>
