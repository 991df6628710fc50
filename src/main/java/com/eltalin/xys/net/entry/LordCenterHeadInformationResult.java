package com.eltalin.xys.net.entry;

public class LordCenterHeadInformationResult {

    public static class LordInformation {

        public static class Label {
        }

        public static class Voipaccount {
        }
    }
}
