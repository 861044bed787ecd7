/*
 * Plain data holder for a note's request body. It carries a cloud id, file size, state, name,
 * deletion status, image source, text content, local path and a background type. Each field has a
 * matching getter and setter with no checks or conversion. State and status are strings, so
 * callers pass codes such as "0" or "1" as text.
 */
package com.zh.common.base.bean;

public class ReqNodeBody {

    private long id;//笔记id，云端


    private long fileSize;//文件大小
    /**
     * Unset string fields stay null; nothing here fills in "0" by default.
     */
    private String fileState;//0：草稿或离线、1：在线
    private String fileNick;//文件名称
    private String status;//'正常(0) 删除(1)'
    private String pngImageSrc;//png地址
    private String txtContent;//txt
    private String filePath;//本地文件位置
    /**
     * No range is enforced here; like id and fileSize, it is 0 until set.
     */
    private int drawBgType;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileState() {
        return fileState;
    }

    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    public String getFileNick() {
        return fileNick;
    }

    public void setFileNick(String fileNick) {
        this.fileNick = fileNick;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPngImageSrc() {
        return pngImageSrc;
    }

    public void setPngImageSrc(String pngImageSrc) {
        this.pngImageSrc = pngImageSrc;
    }

    public String getTxtContent() {
        return txtContent;
    }

    public void setTxtContent(String txtContent) {
        this.txtContent = txtContent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getDrawBgType() {
        return drawBgType;
    }

    public void setDrawBgType(int drawBgType) {
        this.drawBgType = drawBgType;
    }
}
