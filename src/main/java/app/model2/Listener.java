package app.model2;

/**
 * Callback that receives a {@link Writer2}.
 */
public
interface Listener {

    /**
     * This is the single abstract method, so a lambda can implement it.
     */
    void accept(Writer2 context);

}
