package com.valsadex.nbnit.model;

import java.io.Serializable;

/**
 * A dormitory member on the roll-call form; state is whether the member is checked in.
 */
public class WdmMember implements Serializable {
    private String username;
    private String userid;
    /**
     * This is false, meaning not checked in, until setState is called.
     */
    private boolean state;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
