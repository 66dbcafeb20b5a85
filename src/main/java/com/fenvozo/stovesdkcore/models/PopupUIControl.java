/*
 * Wraps a single PopupUIInfo so it can be carried inside a Parcel. writeToParcel and the protected
 * Parcel constructor write and read that one nested object, and CREATOR uses the constructor to
 * rebuild instances.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("UnusedDeclaration")
public class PopupUIControl implements Parcelable {
    /**
     * May be null; writeParcelable then stores a null marker and readParcelable returns null.
     */
    public PopupUIInfo ui;

    protected PopupUIControl(Parcel in) {
        ui = in.readParcelable(PopupUIInfo.class.getClassLoader());
    }

    public static final Creator<PopupUIControl> CREATOR = new Creator<PopupUIControl>() {
        @Override
        public PopupUIControl createFromParcel(Parcel in) {
            return new PopupUIControl(in);
        }

        @Override
        public PopupUIControl[] newArray(int size) {
            return new PopupUIControl[size];
        }
    };

    public PopupUIControl() {}

    public PopupUIInfo getUi() {
        return ui;
    }

    public void setUi(PopupUIInfo ui) {
        this.ui = ui;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ui, flags);
    }
}
