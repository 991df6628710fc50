// Part of the backend stand-in: the actions of the app's mall requests.
package backend;

import java.util.Map;

final class MallActions {

    private MallActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
    }
}
