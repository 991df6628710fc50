// Part of the backend stand-in: the actions of the app's circle requests.
package backend;

import java.util.Map;

final class CircleActions {

    private CircleActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
    }
}
