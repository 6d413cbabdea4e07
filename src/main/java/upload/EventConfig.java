package upload;

import config.Config;
import config.Listener;

/** The settings and the listener an app event is built with. */
public class EventConfig {
    public Config config;
    public Listener listener;
}
