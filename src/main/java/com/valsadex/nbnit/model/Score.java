/*
 * Serializable bag of text columns shared by several table parsers, filled through setters; it has
 * no logic. As with the other model classes, it declares no serialVersionUID, so changing its
 * fields breaks reading copies serialized before the change.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * One row of a score, level-exam or elective table. Which fields are set depends on the page
 * it was parsed from; the elective rows keep their extra columns in extra1 to extra5.
 */
public class Score implements Serializable {
    /**
     * Every field starts null, with flag false, and stays so unless the parser for that page sets
     * it. Code reading a column that its page lacks gets null, not an empty string.
     */
    private String code;
    private String name;
    private String property;
    /**
     * credit and score are text, not numbers. To add credits, a caller must parse them, e.g.
     * Double.parseDouble("2.5") gives 2.5, and a cell that is not numeric would throw
     * NumberFormatException there.
     */
    private String credit;
    private String score;
    private String category;
    private String term;
    private String credentials;
    private String date;
    private String listening;
    private String reading;
    private String writing;
    private String composite;
    /**
     * point is also text, so any average over several rows needs the same parsing and null check
     * as credit.
     */
    private String point;
    /**
     * makeupScore sits beside score as a separate column; nothing here merges the two.
     */
    private String makeupScore;
    private String offer;
    private String remark;
    private String rebuild;
    /**
     * Primitive, so it reads false until setFlag is called, unlike the String fields, which read
     * null.
     */
    private boolean flag;
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getListening() {
        return listening;
    }

    public void setListening(String listening) {
        this.listening = listening;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getWriting() {
        return writing;
    }

    public void setWriting(String writing) {
        this.writing = writing;
    }

    public String getComposite() {
        return composite;
    }

    public void setComposite(String composite) {
        this.composite = composite;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getMakeupScore() {
        return makeupScore;
    }

    public void setMakeupScore(String makeupScore) {
        this.makeupScore = makeupScore;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRebuild() {
        return rebuild;
    }

    public void setRebuild(String rebuild) {
        this.rebuild = rebuild;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }

    public String getExtra4() {
        return extra4;
    }

    public void setExtra4(String extra4) {
        this.extra4 = extra4;
    }

    public void setExtra5(String extra5) {
        this.extra5 = extra5;
    }
}
