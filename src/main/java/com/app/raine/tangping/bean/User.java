package com.app.raine.tangping.bean;

/** The user of this device, from the user-info query. */
public class User {
    /**
     * Has no setters. Values come only from parsing the user-info reply.
     */
    private String objectId;
    private String userName;

    public String getObjectId() { return objectId; }
    public String getUserName() { return userName; }
}
