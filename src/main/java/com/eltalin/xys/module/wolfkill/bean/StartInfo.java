/*
 * SocketData subtype whose nested Data wraps a List of Role; callers go through
 * getData().getList(), and both the wrapper and the list are null until their setters run.
 */
package com.eltalin.xys.module.wolfkill.bean;

import com.eltalin.xys.socket.SocketData;
import java.util.List;

public class StartInfo extends SocketData {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private List<Role> list;

        public List<Role> getList() {
            return list;
        }

        public void setList(List<Role> list) {
            this.list = list;
        }
    }
}
