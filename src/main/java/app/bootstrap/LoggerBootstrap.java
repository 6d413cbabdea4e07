/*
 * Under a lock on the registry class, checks that both required properties are flagged as set and
 * builds a Firelog description. It then creates the shared factory if none exists and fetches a
 * logger for that description. The lookup result is kept only in a local variable.
 */
package app.bootstrap;

import firelog.Firelog;
import firelog.FirelogFactory;
import firelog.FirelogLogger;
import firelog.FirelogRegistry;

import logging.LoggerOptions;

public final class LoggerBootstrap {

    public LoggerBootstrap(LoggerOptions options) {
        synchronized (FirelogRegistry.class) {
            // one bit per required property that has been set
            byte setProperties = (byte) ((byte) 1 | 2);
            // Each clear bit adds the name of a missing property to the message; a value of 1, for
            // example, would yield "Missing required properties: firelogEventType".
            if (setProperties != 3) {
                StringBuilder builder = new StringBuilder();
                if ((setProperties & 1) == 0) {
                    builder.append(" enableFirelog");
                }
                if ((setProperties & 2) == 0) {
                    builder.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
            }
            Firelog firelog = new Firelog("common", true, 1);
            synchronized (FirelogRegistry.class) {
                // The factory is created lazily inside the lock, so concurrent bootstraps share
                // one instance; the nested lock on the same class is re-entrant.
                if (FirelogRegistry.factory == null) {
                    FirelogRegistry.factory = new FirelogFactory();
                }
                FirelogLogger firelogLogger = (FirelogLogger) FirelogRegistry.factory.get(firelog);
            }
        }
    }
}
