/*
 * Each controller built for a MainActivity adds itself to the static REGISTRY's set, so the set
 * holds every controller until one is detached. Adds lock on the registry object.
 */
package wifi;

import java.util.HashSet;

import state.StateHolder;
import suite.core.presentation.activities.MainActivity;

/**
 * A controller of the activity's Wi-Fi state, kept in a registry while the activity lives. Its
 * status stays false: what would turn it true is not known.
 */
public class WifiStateController {

    public static class Registry {
        public final Controllers controllers = new Controllers();
    }

    /**
     * A HashSet of Object, so controllers are compared by identity and adding the same controller
     * twice keeps a single entry.
     */
    public static class Controllers extends HashSet<Object> {
        /** Detaches a controller. */
        public void detach(Object controller) {
            // Passing a controller that is not in the set does nothing.
            remove(controller);
        }
    }

    public static final Registry REGISTRY = new Registry();

    public final StateHolder state = new StateHolder();
    public final Registry registry = REGISTRY;

    public WifiStateController(MainActivity activity) {
        synchronized (registry) {
            registry.controllers.add(this);
        }
    }
}
