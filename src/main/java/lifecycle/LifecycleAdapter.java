package lifecycle;

/**
 * Empty {@link ObserverCallback} implementation.
 */
public class LifecycleAdapter implements ObserverCallback { }
