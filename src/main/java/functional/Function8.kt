package functional

/**
 * Function of arity 8.
 */
interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : ab.a<R>
