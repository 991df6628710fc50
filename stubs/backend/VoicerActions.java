// Part of the backend stand-in: the actions of the app's voicer requests.
package backend;

import java.util.Map;

final class VoicerActions {

    private VoicerActions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
    }
}
