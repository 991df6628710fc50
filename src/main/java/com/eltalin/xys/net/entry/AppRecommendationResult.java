package com.eltalin.xys.net.entry;

import java.util.List;

public class AppRecommendationResult extends StatusResult {
    private List<AppRecommendationList> data;

    public List<AppRecommendationList> getData() {
        return data;
    }

    public void setData(List<AppRecommendationList> data) {
        this.data = data;
    }

    public static class AppRecommendationList {
        private String http;

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }
    }
}
