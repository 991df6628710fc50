/*
 * Response extending StatusResult with a list of BrandDetail entries, each holding a logo string,
 * an int brandId and a name string.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class BrandListResult extends StatusResult {
    private List<BrandDetail> data;

    public List<BrandDetail> getData() {
        return data;
    }

    public void setData(List<BrandDetail> data) {
        this.data = data;
    }

    /**
     * Nested type unrelated to the separate BrandDetailResult class, which adds no fields to
     * StatusResult.
     */
    public static class BrandDetail {
        private String brandLogo;

        /**
         * Reads 0 when never set; the string fields read null.
         */
        private int brandId;
        private String brandName;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }
    }
}
