// Stand-in for the NetEase IM SDK: internal plumbing of the in-process stand-in (not an SDK class).
package com.netease.nimlib.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Main-looper delivery, observer lists and the state every service shares. */
public final class NimCore {
    static Context context;
    static String account;

    private NimCore() {
    }

    public static Context context() {
        return context;
    }

    /** The account of the current login, or null. */
    public static String account() {
        return account;
    }

    public static void setAccount(String a) {
        account = a;
    }

    /** Runs r on the main looper, where the SDK delivers callbacks and observer events. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A list of observers of one event; register(o, false) removes o again. */
    public static final class Observers<T> {
        private final List<Observer<T>> list = new CopyOnWriteArrayList<>();

        public void register(Observer<T> observer, boolean register) {
            if (register) {
                if (!list.contains(observer)) {
                    list.add(observer);
                }
            } else {
                list.remove(observer);
            }
        }

        /** Hands the event to each observer on the main looper. */
        public void fire(final T event) {
            post(new Runnable() {
                @Override
                public void run() {
                    for (Observer<T> o : list) {
                        o.onEvent(event);
                    }
                }
            });
        }

        /** Hands each observer its own copy of the list, since observers may edit it. */
        public <E> void fireList(final List<E> events) {
            post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    for (Observer<T> o : list) {
                        o.onEvent((T) new ArrayList<>(events));
                    }
                }
            });
        }
    }

    /** Sends an extension map through JSON and back, as it travels between two clients. */
    public static Map<String, Object> overTheWire(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        try {
            return toMap(new JSONObject(new JSONObject(map).toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject o) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            map.put(k, fromJson(o.get(k)));
        }
        return map;
    }

    private static Object fromJson(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(fromJson(a.get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
