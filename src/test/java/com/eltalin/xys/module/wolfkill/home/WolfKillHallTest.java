package com.eltalin.xys.module.wolfkill.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eltalin.xys.AppTestSupport;
import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.activity.MainActivity;
import com.eltalin.xys.module.wolfkill.WolfKillPersonalActivity;
import com.eltalin.xys.module.wolfkill.WolfKillPlayHistoryListActivity;
import com.eltalin.xys.module.wolfkill.WolfKillResultActivity;
import com.eltalin.xys.module.wolfkill.WolfKillWebActivity;
import com.eltalin.xys.module.wolfkill.WolfRankingActivity;
import com.eltalin.xys.module.wolfkill.room.WolfKillRoomActivity;
import com.eltalin.xys.service.TcpService;
import com.eltalin.xys.socket.SocketClient;
import com.eltalin.xys.module.wolfkill.view.QuitConfirmDialogFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import backend.BackendServer;
import gameserver.GameServer;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wolfkill hall (create, search, join a room) and playing in the room, on the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WolfKillHallTest {

    /** One game server for the class: the app's game connection (a singleton that reconnects by itself) stays on it. */
    private static GameServer game;
    private BackendServer backend;
    private Socket other;
    private final List<Socket> players = new java.util.ArrayList<Socket>();
    /** The users of other and players. */
    private final List<Integer> others = new java.util.ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        if (game == null) {
            game = GameServer.start(backend);
        }
        game.useBackend(backend);
        SocketClient.setAddress(game.getHost(), game.getPort());
    }

    @After
    public void tearDown() throws Exception {
        if (other != null) {
            other.close();
        }
        for (Socket s : players) {
            s.close();
        }
        // the server tells the app's connection of each one that left; a last frame behind those tells when the app has
        // handled them, as a frame handled after the test would reach the next one before its application exists
        AppTestSupport.waitFor(() -> others.stream().noneMatch(game::loggedIn));
        if (!others.isEmpty() && game.loggedIn(10001)) {
            final boolean[] handled = {false};
            RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handled[0] = true;
                }
            }, new android.content.IntentFilter("test.end"), Context.RECEIVER_NOT_EXPORTED);
            game.push(10001, "test.end", new JsonObject());
            AppTestSupport.waitFor(() -> handled[0]);
        }
        backend.stop();
    }

    /** Logs in 10001, opens the hall from the Mine tab and waits until the game server has the user. */
    private Activity openHall() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_mycenter_wolf_game).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WolfKillHomeActivity.class.getName(), intent.getComponent().getClassName());
        bindTcpService();
        Activity hall = Robolectric.buildActivity(WolfKillHomeActivity.class, intent).setup().get();
        AppTestSupport.waitFor(() -> game.loggedIn(10001));
        topActivity(hall);
        return hall;
    }

    /** What Android does for bindService: creates TcpService and hands its binder to the connection. */
    private static void bindTcpService() {
        Application app = RuntimeEnvironment.getApplication();
        TcpService service = Robolectric.buildService(TcpService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TcpService.class),
                service.onBind(new Intent(app, TcpService.class)));
    }

    /** The task's top activity, as the hall asks the system before opening the room. */
    private static void topActivity(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** A view of the hall fragment (the activity's own layout holds same-named views under the fragment's container). */
    private static android.view.View hallView(Activity hall, int id) {
        return hall.findViewById(R.id.container).findViewById(id);
    }

    private static Intent waitForStarted(Activity activity) throws Exception {
        AppTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Another player on his own connection: logs in and sends the line. */
    private void otherPlayer(int uid, String request) throws Exception {
        if (other == null) {
            other = new Socket(game.getHost(), game.getPort());
            others.add(uid);
            send("{\"action\":\"login\",\"uid\":" + uid + ",\"sign\":\"x\"}");
        }
        send(request);
    }

    private void send(String line) throws Exception {
        Writer w = new OutputStreamWriter(other.getOutputStream(), StandardCharsets.UTF_8);
        w.write(line + "\n");
        w.flush();
    }

    @Test
    public void createARoomAndEnterIt() throws Exception {
        Activity hall = openHall();
        AppTestSupport.waitFor(() -> "ID: 10001".equals(((TextView) hallView(hall, R.id.txt_user_id)).getText().toString()));
        hallView(hall, R.id.layout_create_room).performClick();
        Intent room = waitForStarted(hall);
        assertEquals(WolfKillRoomActivity.class.getName(), room.getComponent().getClassName());
        int roomId = game.lastRoomId();
        assertEquals(String.valueOf(roomId), room.getStringExtra("roomId"));
        assertEquals(10001, game.seats(roomId)[1]);
        JsonObject list = new JsonParser().parse(room.getStringExtra("list")).getAsJsonObject();
        assertEquals("小明", list.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("nickname").getAsString());
    }

    /** A recommended voicer shows as not yet invited; inviting him makes a room and sends him, by IM, the invitation to it. */
    @Test
    public void inviteARecommendedVoicer() throws Exception {
        Activity hall = openHall();
        ViewGroup voicers = (ViewGroup) hallView(hall, R.id.rv_sayu);
        AppTestSupport.waitFor(() -> AppTestSupport.texts(voicers).contains("语音小雨"));
        View invite = rowWith(voicers, "语音小雨").findViewById(R.id.btn_inviate);
        assertEquals("邀请一起玩", ((TextView) invite).getText().toString());
        invite.performClick();
        Intent room = waitForStarted(hall);
        assertEquals(WolfKillRoomActivity.class.getName(), room.getComponent().getClassName());

        List<IMMessage> sent = new java.util.ArrayList<IMMessage>();
        NIMClient.getService(MsgService.class).pullMessageHistoryEx(MessageBuilder.createEmptyMessage("10002", SessionTypeEnum.P2P, 0),
                Long.MAX_VALUE, 10, QueryDirectionEnum.QUERY_NEW, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        sent.addAll(result);
                    }
                });
        AppTestSupport.waitFor(() -> !sent.isEmpty());
        assertEquals("[游戏邀请]", sent.get(0).getContent());
        assertEquals(String.valueOf(game.lastRoomId()), ((java.util.Map<?, ?>) sent.get(0).getRemoteExtension().get("memberinfo")).get("roomNumber"));
    }

    /** Search: the room number typed in SearchRoomActivity is entered; a number with no room only toasts. */
    @Test
    public void searchARoomByItsNumber() throws Exception {
        int before = game.lastRoomId(); // read before the request: the server may answer at once
        otherPlayer(10002, "{\"action\":\"room.create\",\"type\":1,\"sign\":\"x\"}");
        AppTestSupport.waitFor(() -> game.lastRoomId() > before);
        int roomId = game.lastRoomId();
        Activity hall = openHall();
        hallView(hall, R.id.layout_search_room).performClick();
        Intent search = shadowOf(hall).getNextStartedActivity();
        assertEquals(SearchRoomActivity.class.getName(), search.getComponent().getClassName());

        Activity searchScreen = Robolectric.buildActivity(SearchRoomActivity.class, search).setup().get();
        ((TextView) searchScreen.findViewById(R.id.edit_search)).setText(String.valueOf(roomId));
        searchScreen.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(searchScreen).getResultIntent();
        shadowOf(hall).receiveResult(search, 120, result);

        Intent room = waitForStarted(hall);
        assertEquals(WolfKillRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(10001, game.seats(roomId)[1]);
        // the request is signed: MD5 of its fields and the user's sign key, upper case
        String enter = game.received().stream().filter(l -> l.contains("room.enter") && l.contains(":" + roomId + ",")).findFirst().get();
        String key = com.eltalin.xys.manage.config.SystemConfigManage.getInstance().getSign();
        assertTrue(enter.contains("\"sign\":\"" + md5("action=room.enter&roomId=" + roomId + "&roomType=1&sign=" + key) + "\""));
    }

    private static String md5(String text) throws Exception {
        byte[] d = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : d) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** In the room: the player list shows the seats, another player's entering and readying show up, and quitting frees the seat. */
    @Test
    public void playInTheRoom() throws Exception {
        Activity hall = openHall();
        hallView(hall, R.id.layout_create_room).performClick();
        Intent roomIntent = waitForStarted(hall);
        bindTcpService();
        org.robolectric.android.controller.ActivityController<WolfKillRoomActivity> screen = Robolectric.buildActivity(WolfKillRoomActivity.class, roomIntent).setup();
        Activity room = screen.get();
        int roomId = game.lastRoomId();
        assertEquals(roomId + " 房间", ((TextView) room.findViewById(R.id.txt_room_number)).getText().toString());
        assertEquals("开始", ((TextView) room.findViewById(R.id.txt_cancel)).getText().toString());
        assertTrue(AppTestSupport.texts(room.findViewById(R.id.rv_left_player)).contains("小明"));

        otherPlayer(10002, "{\"action\":\"room.enter\",\"roomId\":" + roomId + ",\"roomType\":1,\"sign\":\"x\"}");
        AppTestSupport.waitFor(() -> AppTestSupport.texts(room.findViewById(R.id.rv_left_player)).contains("语音小雨"));

        long starts = game.received().stream().filter(l -> l.contains("room.start")).count(); // the class's server: other tests' games
        room.findViewById(R.id.txt_cancel).performClick(); // the owner starts: too few players
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppTestSupport.toastTexts().contains("至少需要6名玩家才能开始"));
        assertEquals(starts, game.received().stream().filter(l -> l.contains("room.start")).count());

        otherPlayer(10002, "{\"action\":\"room.quit\",\"sign\":\"x\"}");
        AppTestSupport.waitFor(() -> !AppTestSupport.texts(room.findViewById(R.id.rv_left_player)).contains("语音小雨"));
        assertEquals(0, game.seats(roomId)[2]);

        assertEquals("确定要退出吗？", quitDialogText(room)); // the user quits: the room closes, with no throw after it
        room.getFragmentManager().findFragmentByTag(QuitConfirmDialogFragment.class.getName()).getView()
                .findViewById(R.id.dialog_confirm_confirm_button).performClick();
        assertTrue(room.isFinishing());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the voice room's leave answer, the delayed player list
        AppTestSupport.waitFor(() -> game.seats(roomId) == null); // its last player gone, the room is closed
    }

    /** The player's totals (from his games), the wins ranking and a rules page of the guide, from the hall. */
    @Test
    public void statsAndRanking() throws Exception {
        Activity hall = openHall();
        hallView(hall, R.id.layout_personal_info).performClick();
        Intent personal = shadowOf(hall).getNextStartedActivity();
        assertEquals(WolfKillPersonalActivity.class.getName(), personal.getComponent().getClassName());
        Activity stats = Robolectric.buildActivity(WolfKillPersonalActivity.class, personal).setup().get();
        AppTestSupport.waitFor(() -> "50%".equals(((TextView) stats.findViewById(R.id.txt_win_rate)).getText().toString()));
        assertEquals("2", ((TextView) stats.findViewById(R.id.txt_count)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(R.id.txt_win)).getText().toString());
        assertEquals("1", ((TextView) stats.findViewById(R.id.txt_lose)).getText().toString());

        hallView(hall, R.id.layout_ranking).performClick();
        Intent ranking = shadowOf(hall).getNextStartedActivity();
        assertEquals(WolfRankingActivity.class.getName(), ranking.getComponent().getClassName());
        Activity board = Robolectric.buildActivity(WolfRankingActivity.class, ranking).setup().get();
        AppTestSupport.waitFor(() -> AppTestSupport.texts(board.findViewById(R.id.rv_wewolf_result)).contains("胜场:2"));
        assertEquals("胜场:2", ((TextView) board.findViewById(R.id.txt_win_no_one)).getText().toString());

        hallView(hall, R.id.layout_user_guide).performClick();
        View guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        guide.findViewById(R.id.layout_penalty).performClick();
        String page = shadowOf((WebView) guide.findViewById(R.id.webView)).getLastLoadedUrl(); // the WebView draws nothing here: read its file
        java.util.Scanner in = new java.util.Scanner(hall.getAssets().open(page.replace("file:///android_asset/", "")), "UTF-8");
        assertTrue(in.useDelimiter("\\A").next().contains("中途退出游戏将受到“裁决之刃”惩罚"));
    }

    /** The shown row of a list whose texts hold the text. */
    private static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTestSupport.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The games listed under the stats, newest first; a won game's row opens its result, the winners' side first. */
    @Test
    public void historyOpensAGamesResult() throws Exception {
        Activity hall = openHall();
        hallView(hall, R.id.layout_personal_info).performClick();
        Activity stats = Robolectric.buildActivity(WolfKillPersonalActivity.class, shadowOf(hall).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView list = stats.findViewById(R.id.rv_personal_info);
        AppTestSupport.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the rows under the stats header
            return AppTestSupport.texts(list).contains("胜利");
        });
        List<String> texts = AppTestSupport.texts(list);
        assertTrue(texts.indexOf("游戏720分钟") < texts.indexOf("游戏660分钟"));
        assertTrue(texts.contains("获得游戏经验值: EXP10"));

        rowWith(list, "胜利").performClick();
        Intent result = shadowOf(stats).getNextStartedActivity();
        assertEquals(WolfKillResultActivity.class.getName(), result.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WolfKillResultActivity.class, result).setup().get();
        AppTestSupport.waitFor(() -> "好人阵营".equals(((TextView) screen.findViewById(R.id.tv_win)).getText().toString()));
        assertEquals(java.util.Arrays.asList("1", "小明", "3", "Lily", "5"), AppTestSupport.texts(screen.findViewById(R.id.rv_win)));
        assertEquals(java.util.Arrays.asList("出局", "2", "语音小雨", "出局", "4", "阿强"), AppTestSupport.texts(screen.findViewById(R.id.rv_loser)));
    }

    /** A game the wolves won lists the wolves as winners; with no game id the screen only toasts and asks nothing. */
    @Test
    public void resultOfAWolvesWinAndOfNoGame() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WolfKillResultActivity.startActivity(main, 2);
        Activity won = Robolectric.buildActivity(WolfKillResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.waitFor(() -> "狼人阵营".equals(((TextView) won.findViewById(R.id.tv_win)).getText().toString()));
        assertEquals(java.util.Arrays.asList("3", "Lily"), AppTestSupport.texts(won.findViewById(R.id.rv_win)));
        assertEquals("好人阵营", ((TextView) won.findViewById(R.id.tv_loser)).getText().toString());

        Activity none = Robolectric.buildActivity(WolfKillResultActivity.class, new Intent(main, WolfKillResultActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取战绩详情失败！", AppTestSupport.toastText());
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.rv_win)).getChildCount());
    }

    /** The history list screen pages the user's games (nothing in the app opens it: built as its caller would). */
    @Test
    public void historyListShowsTheGames() throws Exception {
        AppTestSupport.logIn("13800000001", "123456");
        Activity history = Robolectric.buildActivity(WolfKillPlayHistoryListActivity.class).setup().get();
        ViewGroup list = history.findViewById(R.id.rv_history);
        AppTestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals("失败", AppTestSupport.texts(list.getChildAt(0)).get(0));
        assertTrue(AppTestSupport.texts(list.getChildAt(1)).contains("2026-12-01 20:00"));
    }

    /** The rules web screen opens its page (asserted on the WebView, never fetched). */
    @Test
    public void rulesWebScreenOpensItsPage() throws Exception {
        Activity web = Robolectric.buildActivity(WolfKillWebActivity.class).setup().get();
        assertEquals("http://www.baidu.com", shadowOf((WebView) web.findViewById(R.id.web_wolfkill)).getLastLoadedUrl());
    }

    /** The room 10001 made, with 10002 in seat 2, as the hall opens it. */
    private Activity roomWithTwoPlayers() throws Exception {
        Activity hall = openHall();
        hallView(hall, R.id.layout_create_room).performClick();
        Intent roomIntent = waitForStarted(hall);
        bindTcpService();
        Activity room = Robolectric.buildActivity(WolfKillRoomActivity.class, roomIntent).setup().get();
        otherPlayer(10002, "{\"action\":\"room.enter\",\"roomId\":" + game.lastRoomId() + ",\"roomType\":1,\"sign\":\"x\"}");
        AppTestSupport.waitFor(() -> AppTestSupport.texts(room.findViewById(R.id.rv_left_player)).contains("语音小雨"));
        return room;
    }

    /** The game's push to 10001, then the looper until the room shows the condition. */
    private void push(String action, String data, java.util.concurrent.Callable<Boolean> shown) throws Exception {
        game.push(10001, action, new JsonParser().parse(data));
        AppTestSupport.waitFor(shown);
    }

    private static String text(Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private static View seat(Activity room, int seat) {
        return ((ViewGroup) room.findViewById(R.id.rv_left_player)).getChildAt(seat - 1);
    }

    /** The last request of that action the game server got from the app, once it has come. */
    private JsonObject sent(String action, int count) throws Exception {
        AppTestSupport.waitFor(() -> game.received().stream().filter(l -> l.contains("\"" + action + "\"")).count() >= count);
        List<String> lines = game.received();
        for (int i = lines.size() - 1; ; i--) {
            if (lines.get(i).contains("\"" + action + "\"")) {
                return new JsonParser().parse(lines.get(i)).getAsJsonObject();
            }
        }
    }

    private static String signOf(String fields) throws Exception {
        return md5(fields + "&sign=" + com.eltalin.xys.manage.config.SystemConfigManage.getInstance().getSign());
    }

    /** The quit dialog's text after the back key in the room. */
    private static String quitDialogText(Activity room) throws Exception {
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment dialog = room.getFragmentManager().findFragmentByTag(QuitConfirmDialogFragment.class.getName());
        return ((TextView) dialog.getView().findViewById(R.id.dialog_confirm_content_text)).getText().toString();
    }

    /**
     * A round as the game's pushes drive the room: the role card, the night where the wolf picks his victim
     * among the seats the game offers (a signed vote.poll of type 11), the day with the police campaign, the day's
     * vote (type 1), the end; quitting mid-game warns of the penalty.
     */
    @Test
    public void playARound() throws Exception {
        Activity room = roomWithTwoPlayers();
        push("room.start", "{\"list\":[]}", () -> com.eltalin.xys.module.wolfkill.room.WolfKillRoomFragment.getInstance().getIsStart());
        push("room.allotRole", "{\"list\":[{\"seat\":1,\"role\":1,\"name\":\"狼人\",\"word\":\"每晚可以杀死一名玩家\"}]}",
                () -> "开始分配角色".equals(text(room, R.id.txt_instruction)));
        assertEquals("位置:1", text(room, R.id.tv_role_card_position));
        assertEquals(View.GONE, room.findViewById(R.id.txt_cancel).getVisibility());

        push("room.startGameNight", "{\"days\":1}", () -> "第1天 晚上".equals(text(room, R.id.txt_day)));
        assertEquals(View.GONE, room.findViewById(R.id.tv_send).getVisibility()); // the living wolf may talk at night
        push("room.pollWolf", "[{\"seat\":1,\"isPoll\":0},{\"seat\":2,\"isPoll\":1}]",
                () -> "狼人请选择目标".equals(text(room, R.id.txt_instruction)));
        assertEquals(View.GONE, seat(room, 1).findViewById(R.id.cover).getVisibility());
        assertEquals(View.VISIBLE, seat(room, 2).findViewById(R.id.cover).getVisibility());
        seat(room, 2).findViewById(R.id.cover).performClick();
        JsonObject kill = sent("vote.poll", 1);
        assertEquals(11, kill.get("type").getAsInt());
        assertEquals(2, kill.get("seat").getAsInt());
        assertEquals(signOf("action=vote.poll&type=11&seat=2"), kill.get("sign").getAsString());

        push("vote.startGameDay", "{}", () -> "第1天 白天".equals(text(room, R.id.txt_day)));
        android.widget.PopupWindow campaign = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        campaign.getContentView().findViewById(R.id.btn_confirm).performClick();
        JsonObject join = sent("room.campaign", 1);
        assertEquals(1, join.get("type").getAsInt());
        assertEquals(signOf("action=room.campaign&type=1"), join.get("sign").getAsString());

        push("room.pollDaylist", "[{\"seat\":2,\"isPoll\":1}]", () -> seat(room, 2).findViewById(R.id.img_action).getVisibility() == View.VISIBLE);
        seat(room, 2).findViewById(R.id.img_action).performClick();
        JsonObject vote = sent("vote.poll", 2);
        assertEquals(1, vote.get("type").getAsInt());
        assertEquals(signOf("action=vote.poll&type=1&seat=2"), vote.get("sign").getAsString());
        assertEquals("中途退出游戏将受到“裁决之刃”惩罚", quitDialogText(room));

        push("vote.tellResult", "{\"gameOver\":2,\"list\":[{\"seat\":1,\"role\":1,\"isdie\":0},{\"seat\":2,\"role\":2,\"isdie\":1}]}",
                () -> !com.eltalin.xys.module.wolfkill.room.WolfKillRoomFragment.getInstance().getIsStart());
        View result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(java.util.Arrays.asList("1"), AppTestSupport.texts(result.findViewById(R.id.rv_wolf))); // by seat
        assertEquals(java.util.Arrays.asList("出局", "2"), AppTestSupport.texts(result.findViewById(R.id.rv_good))); // the dead carry the mark
    }

    /** A player who died is marked, may no longer talk by day, and may quit without the penalty warning. */
    @Test
    public void aDeadPlayerIsSilencedAndMayQuit() throws Exception {
        Activity room = roomWithTwoPlayers();
        push("room.allotRole", "{\"list\":[{\"seat\":1,\"role\":5,\"name\":\"平民\",\"word\":\"白天投票\"}]}",
                () -> "开始分配角色".equals(text(room, R.id.txt_instruction)));
        push("room.startGameNight", "{\"days\":1}", () -> "第1天 晚上".equals(text(room, R.id.txt_day)));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_send).getVisibility()); // only wolves talk at night
        push("vote.tellResult", "{\"gameOver\":0,\"list\":[{\"seat\":1,\"role\":5,\"isdie\":1}]}",
                () -> seat(room, 1).findViewById(R.id.img_death).getVisibility() == View.VISIBLE);
        push("vote.GameDay", "{\"days\":2}", () -> "第2天 白天".equals(text(room, R.id.txt_day)));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_send).getVisibility());
        assertEquals("确定要退出吗？", quitDialogText(room));
    }

    /** Players on their own connections who enter the room and get ready. */
    private void readyPlayers(int roomId, int... uids) throws Exception {
        for (int uid : uids) {
            Socket s = new Socket(game.getHost(), game.getPort());
            players.add(s);
            others.add(uid);
            Writer w = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            w.write("{\"action\":\"login\",\"uid\":" + uid + ",\"sign\":\"x\"}\n");
            w.write("{\"action\":\"room.enter\",\"roomId\":" + roomId + ",\"roomType\":1,\"sign\":\"x\"}\n");
            w.write("{\"action\":\"room.ready\",\"type\":1,\"sign\":\"x\"}\n");
            w.flush();
        }
    }

    /**
     * Rejoin: the connection of a player in a started game drops; on its login again the game asks him back
     * ("reconnection"), the hall asks the user, and on his yes re-enters the room (room.reEnter) and opens it as a re-entry.
     */
    @Test
    public void rejoinAGameAfterTheConnectionDropped() throws Exception {
        Activity hall = openHall();
        hallView(hall, R.id.layout_create_room).performClick();
        waitForStarted(hall);
        int roomId = game.lastRoomId();
        readyPlayers(roomId, 10002, 10003, 10004, 10005, 20001);
        AppTestSupport.waitFor(() -> game.seats(roomId)[6] != 0);
        new com.eltalin.xys.module.wolfkill.room.RoomPresenter(null, "", null).startGame(); // as the owner's 开始 sends it
        AppTestSupport.waitFor(() -> game.received().stream().anyMatch(l -> l.contains("room.start")));

        SocketClient.getInstance().send("x"); // a line the server can't read: it drops the connection
        Activity main = MainActivity.getContext();
        AppTestSupport.waitFor(() -> main.getFragmentManager().findFragmentByTag(
                com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment.class.getName()) != null);
        View dialog = main.getFragmentManager().findFragmentByTag(
                com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment.class.getName()).getView();
        assertEquals("您正在游戏中，进入游戏房间吗？", ((TextView) dialog.findViewById(R.id.dialog_confirm_content_text)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm_confirm_button).performClick();

        JsonObject reEnter = sent("room.reEnter", 1);
        assertEquals(roomId, reEnter.get("roomId").getAsInt());
        Intent room = waitForStarted(hall);
        assertEquals(WolfKillRoomActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("isReEnter", false));
        assertEquals(10001, game.seats(roomId)[1]);
        // the dropped connection's event loop ends: only the new connection's one is left
        AppTestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("nioEventLoopGroup")).count() == 1);
    }

    /** Leaving the hall (its onDestroy disconnects) closes the game connection for good, where a dropped one comes back. */
    @Test
    public void leavingTheHallClosesTheConnection() throws Exception {
        openHall();
        SocketClient.getInstance().disconnect();
        AppTestSupport.waitFor(() -> !game.loggedIn(10001));
        Thread.sleep(2500); // longer than the second the client waits before it reconnects
        assertFalse(game.loggedIn(10001));
    }
}
