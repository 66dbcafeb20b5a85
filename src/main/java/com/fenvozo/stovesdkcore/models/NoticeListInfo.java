/*
 * Describes one notice entry: a sequence, sub-sequence, order value and URL, plus an optional
 * PopupUIControl. It can pass between Android components as a Parcelable and be sorted by its
 * order value. The Parcel constructor and CREATOR both go through readFromParcel, which mirrors
 * writeToParcel field for field. compareTo sorts entries in ascending notice_ord order.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressWarnings("UnusedDeclaration")
public class NoticeListInfo implements Parcelable, Comparable<NoticeListInfo> {
    private String notice_seq;
    private int notice_ord;
    private String notice_seq_sub;
    private String notice_url;

    /**
     * Public and also exposed through a getter and setter. It may be null, because writeParcelable
     * and readParcelable carry a null marker for it.
     */
    public PopupUIControl control;


    public NoticeListInfo(String notice_seq, int notice_ord, String notice_seq_sub, String notice_url) {
        this.notice_seq = notice_seq;
        this.notice_ord = notice_ord;
        this.notice_seq_sub = notice_seq_sub;
        this.notice_url = notice_url;
    }
    public NoticeListInfo() {}
    public NoticeListInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Used by Parcel to rebuild instances: createFromParcel goes through the Parcel constructor
     * and therefore through readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        public NoticeListInfo createFromParcel(Parcel in) {
            return new NoticeListInfo(in);
        }
        public NoticeListInfo[] newArray(int size) {
            return new NoticeListInfo[size];
        }
    };
    public String getNotice_seq() {
        return notice_seq;
    }
    public void setNotice_seq(String notice_seq) {
        this.notice_seq = notice_seq;
    }
    public int getNotice_ord() {
        return notice_ord;
    }
    public void setNotice_ord(int notice_ord) {
        this.notice_ord = notice_ord;
    }
    public String getNotice_seq_sub() {
        return notice_seq_sub;
    }
    public void setNotice_seq_sub(String notice_seq_sub) {
        this.notice_seq_sub = notice_seq_sub;
    }

    public String getNotice_url() {
        return notice_url;
    }

    public void setNotice_url(String notice_url) {
        this.notice_url = notice_url;
    }

    public PopupUIControl getControl() {
        return control;
    }

    public void setControl(PopupUIControl control) {
        this.control = control;
    }


    /**
     * Write order is seq, seq_sub, ord, url, control. readFromParcel reads in the same order, so
     * both must change together or fields shift.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(notice_seq);
        out.writeString(notice_seq_sub);
        out.writeInt(notice_ord);
        out.writeString(notice_url);
        out.writeParcelable(control, flags);
    }

    private void readFromParcel(Parcel in) {
        notice_seq = in.readString();
        notice_seq_sub = in.readString();
        notice_ord = in.readInt();
        notice_url = in.readString();
        // Passes PopupUIControl's class loader so the nested object's class can be found when it
        // is read back.
        control = in.readParcelable(PopupUIControl.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public int compareTo(@NonNull NoticeListInfo o) {
        int otherOrd = o.getNotice_ord();
        // Gives ascending order: with ords 3 and 1 the result is 2, so the entry with ord 1 sorts
        // first. Equal ords give 0, and there is no other tie-break.
        return this.notice_ord - otherOrd;
    }
}
