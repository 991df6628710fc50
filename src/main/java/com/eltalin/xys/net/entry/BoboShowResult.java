package com.eltalin.xys.net.entry;

import java.util.List;

public class BoboShowResult extends StatusResult {
    private List<BoboShow> data;

    public List<BoboShow> getData() {
        return data;
    }

    public void setData(List<BoboShow> data) {
        this.data = data;
    }

    public static class BoboShow {
        private String cover;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
