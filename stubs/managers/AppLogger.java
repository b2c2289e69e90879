package managers;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-reporting SDK's breadcrumb log (getInstance().log(message) shape): the
 * messages are only kept here, in memory; nothing is sent anywhere.
 */
public final class AppLogger {
    private static final AppLogger instance = new AppLogger();
    public final Logger logger = new Logger();

    public static AppLogger getInstance() {
        return instance;
    }

    public static final class Logger {
        public final List<String> messages = new ArrayList<>();

        public synchronized void log(String message) {
            messages.add(message);
        }
    }
}
