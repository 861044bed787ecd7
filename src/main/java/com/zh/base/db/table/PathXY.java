/*
 * Holds one point of a stroke with its pressure, state, coordinates, type and raw text, and lets
 * it pass between Android components as a Parcelable; it carries no greenDAO annotations, so it is
 * not stored as a table itself.
 */
package com.zh.base.db.table;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Comments: 笔迹详情类
 */
public class PathXY implements Parcelable {
    private float pressure;
    private byte state;
    private float x;
    private float y;
    private int type;      //笔迹类型
    private String pathInfo; //笔迹原本内容

    public float getPressure() {
        return pressure;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPathInfo() {
        return pathInfo;
    }

    public void setPathInfo(String pathInfo) {
        this.pathInfo = pathInfo;
    }

    public PathXY(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here, float, byte, float, float, int, string, must match the reading
        // constructor exactly, or every later field is read from the wrong bytes.
        dest.writeFloat(this.pressure);
        dest.writeByte(this.state);
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeInt(this.type);
        // writeString accepts null and readString gives null back, so a missing pathInfo survives
        // the round trip.
        dest.writeString(this.pathInfo);
    }

    protected PathXY(Parcel in) {
        this.pressure = in.readFloat();
        this.state = in.readByte();
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.type = in.readInt();
        this.pathInfo = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray supports typed arrays
     * of points.
     */
    public static final Creator<PathXY> CREATOR = new Creator<PathXY>() {
        @Override
        public PathXY createFromParcel(Parcel source) {
            return new PathXY(source);
        }

        @Override
        public PathXY[] newArray(int size) {
            return new PathXY[size];
        }
    };
}
