/*
 * Category tab passed between components as a Parcelable. The Parcel constructor reads tabName
 * then tabId, the same order writeToParcel writes them. CREATOR is what Android uses to rebuild
 * single tabs and tab arrays.
 */
package com.app.raine.tangping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A category tab of the init data; tabId is the cateid of its posts. */
public class PostTab implements Parcelable {
    private String tabName;
    private String tabId;

    /**
     * The only constructor, so any other instance must be made by code that sets the private
     * fields directly.
     */
    public PostTab(Parcel in) {
        tabName = in.readString();
        tabId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tabName);
        dest.writeString(tabId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostTab> CREATOR = new Creator<PostTab>() {
        @Override
        public PostTab createFromParcel(Parcel in) {
            return new PostTab(in);
        }

        @Override
        public PostTab[] newArray(int size) {
            return new PostTab[size];
        }
    };

    public String getTabName() { return tabName; }
    public String getTabId() { return tabId; }
}
