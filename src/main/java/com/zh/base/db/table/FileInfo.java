package com.zh.base.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Comments: 笔记详情表 实体类
 */
@Entity(
        nameInDb = "T_SYNC_NOTE",
        indexes = {
                @Index(value = "uuid DESC", name = "IDX_UUID",unique = false)
        }
)
public class FileInfo implements Parcelable{

    @Id(autoincrement = true)
    private Long id;

    private String parentId;  // 父文件id
    private String userId; //用户id
    private String fileNick; //文件别名,目录名称
    private String fileName; //文件名
    private Long fileSize; //文件大小
    private Long videoFileSize; //录音大小
    private String status; // 0:正常、 -1：回收站数据、-2：彻底删除数据
    private String filePath; //文件路径
    private String fileKey;  // ossKey
    private String videoPath; // 录音路径
    private String drawType; //绘制的类型
    private String pngImageSrc; //对应导出的png图片
    private String txtSrc; // 对应的txt文件地址
    private String txtContent; //文件转换的txt文本内容

    @Unique
    private String uuid;
    private Long createTimeStamp;
    private Long timeStamp;
    /** 当前文件类型：1：数据文件、2：目录文件、*/
    private String fileType;
    private String fileDate;
    private String fileState;
    private int drawBgType;
    private String drawBgImageSrc; //背景图片路径
    private String pdfSrc; //转换的pdf地址
    private String isOfflineNote; //是否是离线笔记  0:不是  1:是
    @Transient
    private boolean isChoice;
    @Transient
    private String pinyin;

    @Generated(hash = 746808147)
    public FileInfo(String uuid, Long id, String parentId, String userId, String fileNick, String fileName, Long createTimeStamp,
            Long fileSize, Long videoFileSize, String fileType, String fileDate, String status, Long timeStamp, String filePath, String fileKey,
            String videoPath, String fileState, String drawType, int drawBgType, String drawBgImageSrc, String isOfflineNote,  String pngImageSrc, String txtSrc, String txtContent,
            String pdfSrc ) {
        this.uuid = uuid;
        this.id = id;
        this.parentId = parentId;
        this.userId = userId;
        this.fileNick = fileNick;
        this.fileName = fileName;
        this.createTimeStamp = createTimeStamp;
        this.fileSize = fileSize;
        this.videoFileSize = videoFileSize;
        this.fileType = fileType;
        this.fileDate = fileDate;
        this.status = status;
        this.timeStamp = timeStamp;
        this.filePath = filePath;
        this.fileKey = fileKey;
        this.videoPath = videoPath;
        this.fileState = fileState;
        this.drawType = drawType;
        this.drawBgType = drawBgType;
        this.drawBgImageSrc = drawBgImageSrc;
        this.isOfflineNote = isOfflineNote;
        this.pngImageSrc = pngImageSrc;
        this.txtSrc = txtSrc;
        this.txtContent = txtContent;
        this.pdfSrc = pdfSrc;
    }
    @Generated(hash = 556375372)
    public FileInfo() {
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getParentId() {
        return this.parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getFileNick() {
        return this.fileNick;
    }
    public void setFileNick(String fileNick) {
        this.fileNick = fileNick;
    }
    public String getFileName() {
        return this.fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public Long getCreateTimeStamp() {
        return this.createTimeStamp;
    }
    public void setCreateTimeStamp(Long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }
    public Long getFileSize() {
        return this.fileSize;
    }
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
    public Long getVideoFileSize() {
        return this.videoFileSize;
    }
    public void setVideoFileSize(Long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }
    public String getFileType() {
        return this.fileType;
    }
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
    public String getFileDate() {
        return this.fileDate;
    }
    public void setFileDate(String fileDate) {
        this.fileDate = fileDate;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public Long getTimeStamp() {
        return this.timeStamp;
    }
    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public String getFilePath() {
        return this.filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public String getFileKey() {
        return this.fileKey;
    }
    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
    public String getVideoPath() {
        return this.videoPath;
    }
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
    public String getFileState() {
        return this.fileState;
    }
    public void setFileState(String fileState) {
        this.fileState = fileState;
    }
    public String getDrawType() {
        return this.drawType;
    }
    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }
    public int getDrawBgType() {
        return this.drawBgType;
    }
    public void setDrawBgType(int drawBgType) {
        this.drawBgType = drawBgType;
    }
    public String getDrawBgImageSrc() {
        return this.drawBgImageSrc;
    }
    public void setDrawBgImageSrc(String drawBgImageSrc) {
        this.drawBgImageSrc = drawBgImageSrc;
    }
    public String getIsOfflineNote() {
        return this.isOfflineNote;
    }
    public void setIsOfflineNote(String isOfflineNote) {
        this.isOfflineNote = isOfflineNote;
    }
    public String getPngImageSrc() {
        return this.pngImageSrc;
    }
    public void setPngImageSrc(String pngImageSrc) {
        this.pngImageSrc = pngImageSrc;
    }
    public String getTxtSrc() {
        return this.txtSrc;
    }
    public void setTxtSrc(String txtSrc) {
        this.txtSrc = txtSrc;
    }
    public String getTxtContent() {
        return this.txtContent;
    }
    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }
    public String getPdfSrc() {
        return this.pdfSrc;
    }
    public void setPdfSrc(String pdfSrc) {
        this.pdfSrc = pdfSrc;
    }
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeValue(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.userId);
        dest.writeString(this.fileNick);
        dest.writeString(this.fileName);
        dest.writeValue(this.createTimeStamp);
        dest.writeValue(this.fileSize);
        dest.writeValue(this.videoFileSize);
        dest.writeString(this.fileType);
        dest.writeString(this.fileDate);
        dest.writeString(this.status);
        dest.writeValue(this.timeStamp);
        dest.writeString(this.filePath);
        dest.writeString(this.fileKey);
        dest.writeString(this.videoPath);
        dest.writeString(this.fileState);
        dest.writeString(this.drawType);
        dest.writeInt(this.drawBgType);
        dest.writeString(this.drawBgImageSrc);
        dest.writeString(this.isOfflineNote);
        dest.writeString(this.pngImageSrc);
        dest.writeString(this.txtSrc);
        dest.writeString(this.txtContent);
        dest.writeString(this.pdfSrc);
        dest.writeByte(this.isChoice ? (byte) 1 : (byte) 0);
        dest.writeString(this.pinyin);
    }

    protected FileInfo(Parcel in) {
        this.uuid = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.parentId = in.readString();
        this.userId = in.readString();
        this.fileNick = in.readString();
        this.fileName = in.readString();
        this.createTimeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.fileSize = (Long) in.readValue(Long.class.getClassLoader());
        this.videoFileSize = (Long) in.readValue(Long.class.getClassLoader());
        this.fileType = in.readString();
        this.fileDate = in.readString();
        this.status = in.readString();
        this.timeStamp = (Long) in.readValue(Long.class.getClassLoader());
        this.filePath = in.readString();
        this.fileKey = in.readString();
        this.videoPath = in.readString();
        this.fileState = in.readString();
        this.drawType = in.readString();
        this.drawBgType = in.readInt();
        this.drawBgImageSrc = in.readString();
        this.isOfflineNote = in.readString();
        this.pngImageSrc = in.readString();
        this.txtSrc = in.readString();
        this.txtContent = in.readString();
        this.pdfSrc = in.readString();
        this.isChoice = in.readByte() != 0;
        this.pinyin = in.readString();
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
