package com.eltalin.xys.module.wolfkill.home;

public class EnterRoomDetail {

    public static class ReEnterPlayer {
    }

    public static class ReEnterRoomResult {
    }

    public static class RoomDetailResult {
    }
}
