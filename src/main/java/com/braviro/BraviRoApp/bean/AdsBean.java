/*
 * A serializable holder for one ad's seven text fields, each with a plain getter and setter.
 * Nothing here checks, converts or derives any value: callers get back exactly the string that was
 * last set, or null if it was never set.
 */
package com.braviro.BraviRoApp.bean;

import java.io.Serializable;

public class AdsBean implements Serializable {

    private String app_ad_cont;

    private String app_ad_id;

    /**
     * Separate from app_ad_thumb; neither setter fills in the other.
     */
    private String app_ad_img;

    /**
     * Kept as a String rather than a boolean; nothing in this class parses it or tests its value.
     */
    private String app_ad_is_show;

    private String app_ad_thumb;

    private String app_ad_title;

    private String app_ad_url;

    public String getApp_ad_title() {
        return app_ad_title;
    }

    public void setApp_ad_title(String app_ad_title) {
        this.app_ad_title = app_ad_title;
    }

    public String getApp_ad_thumb() {
        return app_ad_thumb;
    }

    public void setApp_ad_thumb(String app_ad_thumb) {
        this.app_ad_thumb = app_ad_thumb;
    }

    public String getApp_ad_cont() {
        return app_ad_cont;
    }

    public void setApp_ad_cont(String app_ad_cont) {
        this.app_ad_cont = app_ad_cont;
    }

    public String getApp_ad_id() {
        return app_ad_id;
    }

    public void setApp_ad_id(String app_ad_id) {
        this.app_ad_id = app_ad_id;
    }

    public String getApp_ad_img() {
        return app_ad_img;
    }

    public void setApp_ad_img(String app_ad_img) {
        this.app_ad_img = app_ad_img;
    }

    public String getApp_ad_url() {
        return app_ad_url;
    }

    public void setApp_ad_url(String app_ad_url) {
        this.app_ad_url = app_ad_url;
    }

    public String getApp_ad_is_show() {
        return app_ad_is_show;
    }

    public void setApp_ad_is_show(String app_ad_is_show) {
        this.app_ad_is_show = app_ad_is_show;
    }

}
