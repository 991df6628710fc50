// Part of the backend stand-in: the actions of the app's user requests.
package backend;

import java.util.Map;

final class UserActions {

    private UserActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
    }
}
