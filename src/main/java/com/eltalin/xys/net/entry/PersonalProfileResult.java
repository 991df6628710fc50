package com.eltalin.xys.net.entry;

public class PersonalProfileResult {

    public static class Profile {
    }
}
