/*
 * Abstract builder base, typed by its message and its own subclass; subclasses supply the default
 * message instance.
 */
package app.model2;

public abstract class AbstractBuilder<MessageType extends AbstractMessage<MessageType, BuilderType>, BuilderType extends AbstractBuilder<MessageType, BuilderType>>
        implements MessageLiteOrBuilder, Cloneable {
    public abstract MessageLite getDefaultInstanceForType();
}
