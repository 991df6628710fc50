// Part of the backend stand-in: the table of actions it answers, one register call per area of the
// app.
package backend;

import java.util.Map;

final class Actions {

    private Actions() {
    }

    static void register(Map<String, BackendServer.Action> actions) {
        UserActions.register(actions);
        VoicerActions.register(actions);
        MineActions.register(actions);
        CircleActions.register(actions);
        MallActions.register(actions);
        GameActions.register(actions);
    }
}
