package com.app.raine.tangping.bean;

/** The reply of "get_post_hot_all": hot posts of the last 6, 24 and 48 hours. */
public class HotPostList {
    /**
     * Each array is null when its key is missing from the reply.
     */
    private Post[] remen6;
    private Post[] remen24;
    private Post[] remen48;

    public Post[] getRemen6() { return remen6; }
    public Post[] getRemen24() { return remen24; }
    public Post[] getRemen48() { return remen48; }
}
