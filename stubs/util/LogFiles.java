/*
 * Stand-in for the web engine's log-file holder: the folder the engine's logs are written to,
 * set once utils.Logger is bound to a context.
 */
package util;

import java.io.File;

public class LogFiles {
    public static volatile File logDir;
}
