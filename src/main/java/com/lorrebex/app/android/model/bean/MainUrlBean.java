/*
 * Groups the home-page links: three URL strings and three nested HomePageUrlSingleBean objects,
 * one each for reservation, brand and open-class data. The nested objects stay null until set, so
 * a chain such as getBrand_data().getLink() needs a null check first.
 */
package com.lorrebex.app.android.model.bean;

public class MainUrlBean {

    /**
     * Plain strings are stored as given; nothing here checks their format or whether they are
     * empty.
     */
    private String url;
    private String brand_url;
    private String open_class_url;
    /**
     * Holds a reference to the passed object, so later changes to that object show through this
     * getter.
     */
    private HomePageUrlSingleBean reservation_data;
    private HomePageUrlSingleBean brand_data;
    private HomePageUrlSingleBean open_class_data;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    public String getOpen_class_url() {
        return open_class_url;
    }

    public void setOpen_class_url(String open_class_url) {
        this.open_class_url = open_class_url;
    }

    public HomePageUrlSingleBean getReservation_data() {
        return reservation_data;
    }

    public void setReservation_data(HomePageUrlSingleBean reservation_data) {
        this.reservation_data = reservation_data;
    }

    public HomePageUrlSingleBean getBrand_data() {
        return brand_data;
    }

    public void setBrand_data(HomePageUrlSingleBean brand_data) {
        this.brand_data = brand_data;
    }

    public HomePageUrlSingleBean getOpen_class_data() {
        return open_class_data;
    }

    public void setOpen_class_data(HomePageUrlSingleBean open_class_data) {
        this.open_class_data = open_class_data;
    }
}
