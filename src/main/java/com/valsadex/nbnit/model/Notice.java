/*
 * Serializable holder of one teaching-affairs notice, filled through setters. Fields never set
 * stay null.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * A teaching-affairs notice. url is relative to the site root; publishDate is "yyyy-MM-dd".
 */
public class Notice implements Serializable {
    private String title;
    private String url;
    private String unit;
    /**
     * A zero-padded yyyy-MM-dd string compares in the same order as the dates it holds, so
     * String.compareTo can sort notices by publish date.
     */
    private String publishDate;
    private String deadline;
    private String timeSpan;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }
}
