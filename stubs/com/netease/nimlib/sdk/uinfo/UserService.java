// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.uinfo.UserService.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles: the IM server's (set through NimPeer.setUserInfo) and this device's cache, which
 * fetchUserInfo fills and getUserInfo reads.
 */
public class UserService {
    private final Map<String, NimUserInfo> server = new HashMap<>();
    private final Map<String, NimUserInfo> cache = new HashMap<>();

    UserService() {
    }

    /** The cached profile, or null until fetchUserInfo has brought it. */
    public NimUserInfo getUserInfo(String account) {
        return cache.get(account);
    }

    /**
     * Completes the future before returning it, from the in-memory server map; the NIM SDK asks
     * the IM server and completes later.
     */
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            NimUserInfo info = server.get(account);
            if (info != null) {
                cache.put(account, info);
                found.add(info);
            }
        }
        InvocationFuture<List<NimUserInfo>> future = new InvocationFuture<>();
        future.success(found);
        return future;
    }

    /** Stand-in plumbing (NimPeer calls it): the IM server's profile of an account. */
    public void putServerInfo(NimUserInfo info) {
        server.put(info.getAccount(), info);
    }
}
