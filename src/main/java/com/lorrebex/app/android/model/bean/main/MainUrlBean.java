/*
 * Groups three link strings with three nested HomePageUrlSingleBean objects for the main page
 * request. Each nested object carries uid, userid, avatar, nick, id and location, as the sample
 * shows. The bean only stores references: getters return exactly what the setters received and no
 * link is built or altered here. The sample links already embed uid and userid as query
 * parameters.
 */
package com.lorrebex.app.android.model.bean.main;

import com.lorrebex.app.android.model.bean.home.HomePageUrlSingleBean;

/**
 * Main页面接口数据模型类
 */
public class MainUrlBean {

    /**
     * url : http://game.example/minigame/index.html?uid=xxxxxxxx
     * brand_url : http://brand.example/common/index.html?userid=XXXXXXXX&uid=xxxxxxxx
     * open_class_url : http://openclass.example/list?userid=XXXXXXXX&uid=xxxxxxxx
     * reservation_data : {"uid":"","userid":"","avatar":"","nick":"","id":0,"location":""}
     * brand_data : {"uid":"","userid":"","avatar":"","nick":"","id":0,"location":""}
     * open_class_data : {"uid":"","userid":"","avatar":"","nick":"","id":0,"location":""}
     */

    private String url;
    private String brand_url;
    private String open_class_url;
    /**
     * The three nested objects share one type and stay null until set, so callers should check for
     * null before reading their fields.
     */
    private HomePageUrlSingleBean reservation_data;
    private HomePageUrlSingleBean brand_data;
    private HomePageUrlSingleBean open_class_data;

    /**
     * Returns the stored string as given, with no validation or encoding.
     */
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
