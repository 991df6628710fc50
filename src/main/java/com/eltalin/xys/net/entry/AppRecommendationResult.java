/*
 * Response extending StatusResult with a list of AppRecommendationList entries. Each entry holds
 * four strings: name, description, icon and http.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AppRecommendationResult extends StatusResult {
    /**
     * Null until setData is called; the list reference is kept as given.
     */
    private List<AppRecommendationList> data;

    public List<AppRecommendationList> getData() {
        return data;
    }

    public void setData(List<AppRecommendationList> data) {
        this.data = data;
    }

    public static class AppRecommendationList {
        private String name;
        private String description;
        private String icon;

        /**
         * Held as a plain String; nothing here parses or checks its contents.
         */
        private String http;

        public String getHttp() {
            return http;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
