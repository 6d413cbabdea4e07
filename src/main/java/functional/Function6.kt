package functional

/**
 * Function of arity 6.
 */
interface Function6<P1, P2, P3, P4, P5, P6, R> : ab.a<R>
