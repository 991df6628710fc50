/*
 * Wraps a list of ClassifiFilterPrice entries, each a pair of int bounds named min and max.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class ClassifyFilterPriceResult extends StatusResult {
    private List<ClassifiFilterPrice> data;

    public List<ClassifiFilterPrice> getData() {
        return data;
    }

    public void setData(List<ClassifiFilterPrice> data) {
        this.data = data;
    }

    public static class ClassifiFilterPrice {
        /**
         * No check ties min to max: setMin and setMax store any values, so min above max, or
         * negative bounds, pass through unchanged.
         */
        private int min;
        private int max;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }
}
