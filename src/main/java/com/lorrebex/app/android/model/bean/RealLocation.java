/*
 * Mirrors the nested answer of a reverse-geocoding lookup. result holds the whole address as text
 * and an addressComponent with province, city and district kept apart. Any level stays null unless
 * it was filled, so reading a district means checking getResult and getAddressComponent first.
 */
package com.lorrebex.app.android.model.bean;

/**
 * Answer of the map service's reverse geocoding: the address found for a position.
 */
public class RealLocation {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The address: as one text and by its parts.
     */
    public static class ResultBean {

        private String formatted_address;
        private AddressComponentBean addressComponent;

        public String getFormatted_address() {
            return formatted_address;
        }

        public AddressComponentBean getAddressComponent() {
            return addressComponent;
        }

        /**
         * The parts of the address.
         */
        public static class AddressComponentBean {

            private String province;
            private String city;
            private String district;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }
        }
    }
}
