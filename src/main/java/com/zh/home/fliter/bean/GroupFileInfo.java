/*
 * Groups file records under a title and a nullable timestamp, and lets the group pass through an
 * Android Parcel. writeToParcel writes the fields, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.zh.home.fliter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zh.base.db.table.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupFileInfo implements Parcelable {
    private String groupTitle;
    private Long timeStamp;
    /**
     * Starts as an empty list, so getGroupList returns a non-null list on a newly built group
     * until setGroupList replaces it.
     */
    private List<FileInfo> groupList = new ArrayList<>();

    public GroupFileInfo(){

    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<FileInfo> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<FileInfo> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupTitle);
        // writeValue rather than writeLong lets a null timeStamp survive the round trip, so the
        // reader must use readValue to match.
        dest.writeValue(this.timeStamp);
        dest.writeTypedList(this.groupList);
    }

    protected GroupFileInfo(Parcel in) {
        this.groupTitle = in.readString();
        this.timeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.groupList = in.createTypedArrayList(FileInfo.CREATOR);
    }

    public static final Creator<GroupFileInfo> CREATOR = new Creator<GroupFileInfo>() {
        @Override
        public GroupFileInfo createFromParcel(Parcel source) {
            return new GroupFileInfo(source);
        }

        @Override
        public GroupFileInfo[] newArray(int size) {
            return new GroupFileInfo[size];
        }
    };
}
