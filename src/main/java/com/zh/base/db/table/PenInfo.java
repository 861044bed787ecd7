package com.zh.base.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity(
        nameInDb = "T_SYNC_PEN_INFO",
        indexes = {
                @Index(value = "uuid DESC", name = "IDX_UUID",unique = false)
        }
)
public class PenInfo implements Parcelable {
    @Id(autoincrement = true)
    private String   uuid; //唯一key
    private int penType;
    private int penAlpha;
    private int penColor; //画笔颜色
    private int penSize; //画笔大小
    private int maxSize; //最大笔迹值
    private int maxAlpha; //最大透明值

    @Generated(hash = 403589676)
    public PenInfo(String uuid, int penType, int penAlpha, int maxAlpha,
                   int penColor, int penSize, int maxSize) {
        this.uuid = uuid;
        this.penType = penType;
        this.penAlpha = penAlpha;
        this.maxAlpha = maxAlpha;
        this.penColor = penColor;
        this.penSize = penSize;
        this.maxSize = maxSize;
    }
    @Generated(hash = 1394765660)
    public PenInfo() {
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public int getPenType() {
        return this.penType;
    }
    public void setPenType(int penType) {
        this.penType = penType;
    }
    public int getPenAlpha() {
        return this.penAlpha;
    }
    public void setPenAlpha(int penAlpha) {
        this.penAlpha = penAlpha;
    }
    public int getPenColor() {
        return this.penColor;
    }
    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }
    public int getPenSize() {
        return this.penSize;
    }
    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }
    public int getMaxAlpha() {
        return this.maxAlpha;
    }
    public void setMaxAlpha(int maxAlpha) {
        this.maxAlpha = maxAlpha;
    }
    public int getMaxSize() {
        return this.maxSize;
    }
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
   

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeInt(this.penType);
        dest.writeInt(this.penAlpha);
        dest.writeInt(this.maxAlpha);
        dest.writeInt(this.penColor);
        dest.writeInt(this.penSize);
        dest.writeInt(this.maxSize);
    }

    protected PenInfo(Parcel in) {
        this.uuid = in.readString();
        this.penType = in.readInt();
        this.penAlpha = in.readInt();
        this.maxAlpha = in.readInt();
        this.penColor = in.readInt();
        this.penSize = in.readInt();
        this.maxSize = in.readInt();
    }

    public static final Creator<PenInfo> CREATOR = new Creator<PenInfo>() {
        @Override
        public PenInfo createFromParcel(Parcel source) {
            return new PenInfo(source);
        }

        @Override
        public PenInfo[] newArray(int size) {
            return new PenInfo[size];
        }
    };
}
