package com.app.raine.tangping.bean;

import java.io.Serializable;

/** A hot-post tab of the init data; tag is a cateid, or "all". */
public class HotPostTab implements Serializable {
    /**
     * The class implements Serializable, so both fields must stay serializable types.
     */
    private String name;
    private String tag;

    public String getName() { return name; }
    public String getTag() { return tag; }
}
