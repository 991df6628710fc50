/*
 * Holds a status answer whose data is one FilterData with four option lists: title, age, tariff
 * and address. All four share the nested Option type, an int id with a name, so code that handles
 * one list handles the others the same way.
 */
package com.eltalin.xys.net.entry;

import java.util.List;

public class VoicerFilterOptionsResult extends StatusResult {

    private FilterData data;

    public FilterData getData() {
        return data;
    }

    public void setData(FilterData data) {
        this.data = data;
    }

    public static class FilterData {

        /**
         * Each list is null until set and is stored and returned as the same object.
         */
        private List<Option> title;
        private List<Option> age;
        private List<Option> tariff;
        private List<Option> address;

        public List<Option> getTitle() {
            return title;
        }

        public void setTitle(List<Option> title) {
            this.title = title;
        }

        public List<Option> getAge() {
            return age;
        }

        public void setAge(List<Option> age) {
            this.age = age;
        }

        public List<Option> getTariff() {
            return tariff;
        }

        public void setTariff(List<Option> tariff) {
            this.tariff = tariff;
        }

        public List<Option> getAddress() {
            return address;
        }

        public void setAddress(List<Option> address) {
            this.address = address;
        }

        /**
         * Nested inside FilterData, so code outside names it FilterData.Option; its id is an int
         * that reads 0 when unset.
         */
        public static class Option {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
