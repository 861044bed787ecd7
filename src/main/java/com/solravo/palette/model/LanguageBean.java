/*
 * Holds one language entry (a resource name, a display name, a type string and a selected flag)
 * and makes it Parcelable so it can be passed through a Parcel. writeToParcel and the Parcel
 * constructor must use the same field order.
 */
package com.solravo.palette.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageBean implements Parcelable {

    private String resName;
    private String languageName;
    private boolean isChoice;

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getLanguageName() {
        return languageName;
    }

    public void setLanguageName(String languageName) {
        this.languageName = languageName;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public LanguageBean() {
    }

    /**
     * Sets all four fields; the three-argument constructor below leaves isChoice at its default
     * false.
     */
    public LanguageBean(String resName, String languageName, String type, boolean isChoice) {
        this.resName = resName;
        this.languageName = languageName;
        this.type = type;
        this.isChoice = isChoice;
    }

    public LanguageBean(String resName, String languageName, String type) {
        this.resName = resName;
        this.languageName = languageName;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resName);
        dest.writeString(this.languageName);
        // The flag is written as the byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: resName, languageName, isChoice,
     * type. Reordering only one side would shift every later value.
     */
    protected LanguageBean(Parcel in) {
        this.resName = in.readString();
        this.languageName = in.readString();
        this.isChoice = in.readByte() != 0;
        this.type = in.readString();
    }

    /**
     * Android calls this CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<LanguageBean> CREATOR = new Creator<LanguageBean>() {
        @Override
        public LanguageBean createFromParcel(Parcel source) {
            return new LanguageBean(source);
        }

        @Override
        public LanguageBean[] newArray(int size) {
            return new LanguageBean[size];
        }
    };
}
