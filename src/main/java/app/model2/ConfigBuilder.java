/*
 * Builder for Config whose setters write through Config's static setters on the held message and
 * return this for chaining.
 */
package app.model2;

public final class ConfigBuilder extends MessageBuilder {
    public ConfigBuilder(ExtensionRegistry extensionRegistry) {
        super(Config.getDefaultInstance());
    }
    public ConfigBuilder() {
        super(Config.getDefaultInstance());
    }
    public final ConfigBuilder setTitle(String title) {
        // When isPrepared is set, copyOnWrite runs first and the flag is cleared, so later setters
        // on the same builder skip that step until the builder is prepared again.
        if (isPrepared) {
            copyOnWrite();
            isPrepared = false;
        }
        Config.setTitle((Config) messageInstance, title);
        return this;
    }
    public final ConfigBuilder setSubtitle(String subtitle) {
        if (isPrepared) {
            copyOnWrite();
            isPrepared = false;
        }
        Config.setSubtitle((Config) messageInstance, subtitle);
        return this;
    }
}
