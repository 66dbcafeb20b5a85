/*
 * Describes how a popup should look: which buttons and bars are visible, the close-button images
 * for the normal and pressed states, and a disallowed-day count. The outer class and its three
 * nested types are all Parcelable. In each one, the Parcel constructor reads fields in exactly the
 * order writeToParcel writes them. Nested objects are written with writeParcelable and read back
 * with their own class loader. In this way PopupUIInfo, its PopupButtonStatus and CloseButtonData,
 * and their ButtonInfo images are rebuilt level by level.
 */
package com.fenvozo.stovesdkcore.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("UnusedDeclaration")
public class PopupUIInfo implements Parcelable {
    private PopupButtonStatus visible;
    private CloseButtonData close_button_image;
    /**
     * A plain int, written and read after the two nested objects; it is 0 when never set.
     */
    private int disallowed_day;

    public PopupUIInfo() {}

    /**
     * Reads visible, then close_button_image, then disallowed_day. This order must match
     * writeToParcel, or the int would be taken from bytes that belong to a nested object.
     */
    public PopupUIInfo(Parcel in) {
        visible = in.readParcelable(PopupButtonStatus.class.getClassLoader());
        close_button_image = in.readParcelable(CloseButtonData.class.getClassLoader());
        disallowed_day = in.readInt();
    }

    public static final Creator<PopupUIInfo> CREATOR = new Creator<PopupUIInfo>() {
        @Override
        public PopupUIInfo createFromParcel(Parcel in) {
            return new PopupUIInfo(in);
        }

        @Override
        public PopupUIInfo[] newArray(int size) {
            return new PopupUIInfo[size];
        }
    };

    public PopupButtonStatus getVisible() {
        return visible;
    }

    public void setVisible(PopupButtonStatus visible) {
        this.visible = visible;
    }

    public CloseButtonData getCloseButtonImage() {
        return close_button_image;
    }

    public void setCloseButtonImage(CloseButtonData close_button_image) {
        this.close_button_image = close_button_image;
    }

    public int getDisallowed_day() {
        return disallowed_day;
    }

    public void setDisallowed_day(int disallowed_day) {
        this.disallowed_day = disallowed_day;
    }

    /**
     * Returns 0 because no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(visible, flags);
        dest.writeParcelable(close_button_image, flags);
        dest.writeInt(disallowed_day);
    }

    /**
     * Describes the close button's look: an int type plus ButtonInfo images for the normal and
     * pressed states. Either image may be null, since writeParcelable and readParcelable carry
     * null.
     */
    public static class CloseButtonData implements Parcelable {
        public CloseButtonData() {}
        private int type;
        private ButtonInfo normal;
        private ButtonInfo pressed;

        // de-parcel object
        protected CloseButtonData(Parcel in) {
            // Reads type, normal, then pressed, the same order writeToParcel below writes them.
            type = in.readInt();
            normal = in.readParcelable(ButtonInfo.class.getClassLoader());
            pressed = in.readParcelable(ButtonInfo.class.getClassLoader());
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeParcelable(normal, flags);
            dest.writeParcelable(pressed, flags);
        }

        public static final Creator<CloseButtonData> CREATOR = new Creator<CloseButtonData>() {
            @Override
            public CloseButtonData createFromParcel(Parcel in) {
                return new CloseButtonData(in);
            }

            @Override
            public CloseButtonData[] newArray(int size) {
                return new CloseButtonData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ButtonInfo getNormal() {
            return normal;
        }

        /**
         * The parameter is named type, but it sets the normal image, not the type field;
         * setPressed does the same for the pressed image.
         */
        public void setNormal(ButtonInfo type) {
            this.normal = type;
        }

        public ButtonInfo getPressed() {
            return pressed;
        }

        public void setPressed(ButtonInfo type) {
            this.pressed = type;
        }
    }

    /**
     * Holds seven visibility flags: close button, navigation bar, back, forward, refresh, home and
     * the disallowed button. With the no-argument constructor, every flag starts as false.
     */
    public static class PopupButtonStatus implements Parcelable {
        public PopupButtonStatus() {}
        public PopupButtonStatus(Parcel in) {
            // Each boolean is read back as one byte, where any nonzero value means true, in the
            // same seven-field order writeToParcel uses. A new flag has to be added at the same
            // position in both methods.
            close_button = in.readByte() != 0;
            navigation_bar = in.readByte() != 0;
            back_button = in.readByte() != 0;
            forward_button = in.readByte() != 0;
            refresh_button = in.readByte() != 0;
            home_button = in.readByte() != 0;
            disallowed_button = in.readByte() != 0;
        }

        public static final Creator<PopupButtonStatus> CREATOR = new Creator<PopupButtonStatus>() {
            @Override
            public PopupButtonStatus createFromParcel(Parcel in) {
                return new PopupButtonStatus(in);
            }

            @Override
            public PopupButtonStatus[] newArray(int size) {
                return new PopupButtonStatus[size];
            }
        };

        public boolean isCloseButton() {
            return close_button;
        }

        public void setCloseButton(boolean close_button) {
            this.close_button = close_button;
        }

        public boolean isNavigationBar() {
            return navigation_bar;
        }

        public void setNavigationBar(boolean navigation_bar) {
            this.navigation_bar = navigation_bar;
        }

        public boolean isBackButton() {
            return back_button;
        }

        public void setBackButton(boolean back_button) {
            this.back_button = back_button;
        }

        public boolean isForwardButton() {
            return forward_button;
        }

        public void setForwardButton(boolean forward_button) {
            this.forward_button = forward_button;
        }

        public boolean isRefreshButton() {
            return refresh_button;
        }

        public void setRefreshButton(boolean refresh_button) {
            this.refresh_button = refresh_button;
        }

        public boolean isHomeButton() {
            return home_button;
        }

        public void setHomeButton(boolean home_button) {
            this.home_button = home_button;
        }

        public boolean isDisallowedButton() {
            return disallowed_button;
        }

        public void setDisallowedButton(boolean disallowed_button) {
            this.disallowed_button = disallowed_button;
        }

        /**
         * These fields are declared after the accessors. Declaration order has no effect on the
         * parcel layout, which is set only by the read and write sequences.
         */
        private boolean close_button;
        private boolean navigation_bar;
        private boolean back_button;
        private boolean forward_button;
        private boolean refresh_button;
        private boolean home_button;
        private boolean disallowed_button;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are written as the bytes 1 or 0. For example, close_button true and
            // navigation_bar false produce byte 1 followed by byte 0.
            dest.writeByte((byte) (close_button ? 1 : 0));
            dest.writeByte((byte) (navigation_bar ? 1 : 0));
            dest.writeByte((byte) (back_button ? 1 : 0));
            dest.writeByte((byte) (forward_button ? 1 : 0));
            dest.writeByte((byte) (refresh_button ? 1 : 0));
            dest.writeByte((byte) (home_button ? 1 : 0));
            dest.writeByte((byte) (disallowed_button ? 1 : 0));
        }
    }

    /**
     * Identifies one button image by a file id and a file URL, both Strings that may be null.
     * CloseButtonData uses it for its normal and pressed images.
     */
    public static class ButtonInfo implements Parcelable {
        private String file_id;
        private String file_url;

        public ButtonInfo() {}

        protected ButtonInfo(Parcel in) {
            // file_id is read before file_url, matching the order in writeToParcel.
            file_id = in.readString();
            file_url = in.readString();
        }

        public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
            @Override
            public ButtonInfo createFromParcel(Parcel in) {
                return new ButtonInfo(in);
            }

            @Override
            public ButtonInfo[] newArray(int size) {
                return new ButtonInfo[size];
            }
        };

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(file_id);
            dest.writeString(file_url);
        }

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
