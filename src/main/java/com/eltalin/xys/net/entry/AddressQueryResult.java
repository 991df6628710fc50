/*
 * Response extending StatusResult with a list of AddressQuery entries. Each entry holds a name,
 * tel and address string plus two int values, with nothing beyond plain getters and setters.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class AddressQueryResult extends StatusResult {
    /**
     * Null until setData is called; the setter keeps the given list reference rather than copying
     * it.
     */
    private List<AddressQuery> data;

    public List<AddressQuery> getData() {
        return data;
    }

    public void setData(List<AddressQuery> data) {
        this.data = data;
    }

    public static class AddressQuery {
        private String name;
        private String tel;
        private String address;

        /**
         * The int fields read 0 when never set, since Java zero-fills them.
         */
        private int addressId;
        /**
         * Kept as an int rather than a boolean, so any int value is accepted as is.
         */
        private int default1;

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public int getDefault1() {
            return default1;
        }

        public void setDefault1(int default1) {
            this.default1 = default1;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
