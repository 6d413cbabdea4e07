/*
 * Builder started from ModelDefaults' default instance, with no setters of its own.
 */
package app.model2;

public final class ModelBuilder extends MessageBuilder {
    public ModelBuilder() {
        super(ModelDefaults.getDefaultInstance());
    }
}
