/*
 * Serializable holder of one exam row, set field by field through setters. Any field left unset
 * stays null.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * One exam row: course text and code, kind, start and end, note, place and owner.
 */
public class Detail implements Serializable {
    private String text;
    private String code;
    private String kind;
    /**
     * start and end are kept as the text read in, not as times. Ordering or comparing exams by
     * time needs the caller to parse them.
     */
    private String start;
    private String end;
    private String note;
    private String place;
    private String owner;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
