package functional

/**
 * Function of arity 9.
 */
interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : ab.a<R>
