/*
 * Nests three levels for choosing an address: a province lists CitiesBean entries, and each city
 * lists its districts as NameAndId. Only getters exist, and they return the stored lists, so
 * changing a returned list changes the bean.
 */
package com.lorrebex.app.android.model.bean;

import java.util.List;

/**
 * A province of the bundled city list, with its cities and their districts.
 */
public class City {

    private String name;
    private List<CitiesBean> cities;

    public String getName() {
        return name;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    /**
     * A city and its districts.
     */
    public static class CitiesBean {

        private String name;
        private List<NameAndId> districts;

        public String getName() {
            return name;
        }

        public List<NameAndId> getDistricts() {
            return districts;
        }
    }
}
