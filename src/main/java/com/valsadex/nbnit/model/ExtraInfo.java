/*
 * Serializable holder of one training-plan row, with ten text columns filled through setters. A
 * row with fewer columns leaves the remaining parts null. Nothing ties a part number to a meaning
 * beyond the column order given in the class comment.
 */
package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * One training-plan row; part1 to part10 are its columns in the order the plan list shows them.
 */
public class ExtraInfo implements Serializable {
    /**
     * Each part is independent plain text; no column is derived from another.
     */
    private String part1;
    private String part2;
    private String part3;
    private String part4;
    private String part5;
    private String part6;
    private String part7;
    private String part8;
    private String part9;
    private String part10;

    public String getPart1() {
        return part1;
    }

    public void setPart1(String part1) {
        this.part1 = part1;
    }

    public String getPart2() {
        return part2;
    }

    public void setPart2(String part2) {
        this.part2 = part2;
    }

    public void setPart3(String part3) {
        this.part3 = part3;
    }

    public String getPart4() {
        return part4;
    }

    public void setPart4(String part4) {
        this.part4 = part4;
    }

    public String getPart5() {
        return part5;
    }

    public void setPart5(String part5) {
        this.part5 = part5;
    }

    public String getPart6() {
        return part6;
    }

    public void setPart6(String part6) {
        this.part6 = part6;
    }

    public String getPart7() {
        return part7;
    }

    public void setPart7(String part7) {
        this.part7 = part7;
    }

    public String getPart8() {
        return part8;
    }

    public void setPart8(String part8) {
        this.part8 = part8;
    }

    public String getPart9() {
        return part9;
    }

    public void setPart9(String part9) {
        this.part9 = part9;
    }

    public String getPart10() {
        return part10;
    }

    public void setPart10(String part10) {
        this.part10 = part10;
    }
}
