/*
 * Serializable roll-call record of three strings, filled through setters. It keeps the default
 * identity equals, so two records with the same url are still different objects in collections.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * One roll-call record: its id (url), state and date.
 */
public class WdmHistory implements Serializable {
    private String url;
    private String state;
    private String date;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
