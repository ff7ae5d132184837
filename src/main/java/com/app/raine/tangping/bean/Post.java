/*
 * Carries one post between screens in two forms. As a Parcelable, the Parcel constructor reads
 * fields in exactly the order writeToParcel writes them; as a Serializable, it travels inside
 * lists. Only content and comment can change after creation. Comment is not Parcelable, so the
 * elements of nativeComment go through their Serializable form inside the Parcel.
 */
package com.app.raine.tangping.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A post as the cloud functions return it. content and comment hold JSON array text; it travels
 * in a Bundle as Parcelable and inside Serializable lists.
 */
public class Post implements Parcelable, Serializable {
    private String objectId;
    private int id;
    private String title;
    private String url;
    private String catename;
    private String cateid;
    private String datetime;
    private String shorttime;
    private String louzhu;
    private String content;
    private String comment;
    /**
     * A count held apart from the comment text and from nativeComment; nothing in this class keeps
     * them in step.
     */
    private int comments;
    private List<Comment> nativeComment;

    /**
     * Reads must match writeToParcel one for one. A field added to one side only would shift every
     * later value into the wrong field or fail reading the ints.
     */
    public Post(Parcel in) {
        objectId = in.readString();
        id = in.readInt();
        title = in.readString();
        url = in.readString();
        catename = in.readString();
        cateid = in.readString();
        datetime = in.readString();
        shorttime = in.readString();
        louzhu = in.readString();
        content = in.readString();
        comment = in.readString();
        comments = in.readInt();
        // Returns an ArrayList, or null when null was written. The class loader lets the
        // serialized Comment elements be resolved.
        nativeComment = in.readArrayList(Comment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(catename);
        dest.writeString(cateid);
        dest.writeString(datetime);
        dest.writeString(shorttime);
        dest.writeString(louzhu);
        dest.writeString(content);
        dest.writeString(comment);
        dest.writeInt(comments);
        // writeList falls back to Serializable for each Comment because Comment has no Parcelable
        // form.
        dest.writeList(nativeComment);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up CREATOR by this exact name to rebuild Post objects and arrays of them from
     * a Parcel.
     */
    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public String getObjectId() { return objectId; }
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getCatename() { return catename; }
    public String getCateid() { return cateid; }
    public String getDatetime() { return datetime; }
    public String getShorttime() { return shorttime; }
    public String getLouzhu() { return louzhu; }
    public String getContent() { return content; }
    /**
     * content and comment are the only fields with setters, so they are the only ones that change
     * after a Post is built.
     */
    public void setContent(String content) { this.content = content; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public int getComments() { return comments; }
    public List<Comment> getNativeComment() { return nativeComment; }

    /** One comment: type "text" or "img", raw is the text or the image url. */
    public static class Comment implements Serializable {
        private String type;
        private String raw;
        private String user;
        private String time;

        /** A text comment written now by user. */
        public Comment(String raw, String user) {
            this.type = "text";
            this.raw = raw;
            this.user = user;
            // The time comes from the default locale and time zone, cut to the minute, so two
            // comments made in the same minute carry the same time.
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        }

        public String getType() { return type; }
        public String getRaw() { return raw; }
        public String getUser() { return user; }
        public String getTime() { return time; }
    }
}
