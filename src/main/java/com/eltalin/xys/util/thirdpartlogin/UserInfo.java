package com.eltalin.xys.util.thirdpartlogin;

/**
 * A new user's profile from a third-party sign-in, handed to OnLoginListener.onRegister.
 */
public class UserInfo {
}
