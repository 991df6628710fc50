// Part of the backend stand-in: the actions of the app's mine requests.
package backend;

import java.util.Map;

final class MineActions {

    private MineActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
    }
}
