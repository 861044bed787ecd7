/*
 * Server answer holding the user's cloud note rows, reached as getData().getBussData(). Each row
 * gives read-only access to its ids, names, creation time, size figures, file and media locations,
 * and drawing background settings. The type extends BaseResponse on itself, so the shared response
 * functions cast and pass it on as it is.
 */
package com.zh.common.base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's cloud notes: data.bussData is a list of note rows.
 */
public class SpaceInfoBean extends BaseResponse<SpaceInfoBean> {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Stays null, not an empty list, when the answer carries no bussData, so check before
         * iterating.
         */
        private List<BussDataBean> bussData;

        public List<BussDataBean> getBussData() {
            return bussData;
        }

        public static class BussDataBean {
            /**
             * Boxed cloud id, null when absent; this is the id that NodeUpdateBody carries back in
             * batch requests.
             */
            private Long id;
            private String uuid;
            private String parentId;
            private String userId;
            private String fileNick;
            private String fileName;
            /** yyyy-MM-dd HH:mm:ss */
            private String gmtCreated;
            /**
             * Boxed sizes stay null when the server leaves them out, while the primitive
             * drawBgType reads 0 in that case.
             */
            private Long fileSize;
            private Long videoFileSize;
            private String videoPath;
            private String fileType;
            /**
             * Read from the JSON key status; the Java field and its getter use the name statusX
             * instead.
             */
            @SerializedName("status")
            private String statusX;
            private String filePath;
            private String fileState;
            private String drawType;
            private int drawBgType;
            private String drawBgImageSrc;
            private String isOfflineNote;
            private String pngImageSrc;
            private String txtSrc;
            private String txtContent;
            private String pdfSrc;

            public Long getId() { return id; }
            public String getUuid() { return uuid; }
            public String getParentId() { return parentId; }
            public String getUserId() { return userId; }
            public String getFileNick() { return fileNick; }
            public String getFileName() { return fileName; }
            public String getGmtCreated() { return gmtCreated; }
            public Long getFileSize() { return fileSize; }
            public Long getVideoFileSize() { return videoFileSize; }
            public String getVideoPath() { return videoPath; }
            public String getFileType() { return fileType; }
            public String getStatusX() { return statusX; }
            public String getFilePath() { return filePath; }
            public String getFileState() { return fileState; }
            public String getDrawType() { return drawType; }
            public int getDrawBgType() { return drawBgType; }
            public String getDrawBgImageSrc() { return drawBgImageSrc; }
            /**
             * Despite its is prefix, this returns the raw text field, not a boolean.
             */
            public String isOfflineNote() { return isOfflineNote; }
            public String getPngImageSrc() { return pngImageSrc; }
            public String getTxtSrc() { return txtSrc; }
            public String getTxtContent() { return txtContent; }
            public String getPdfSrc() { return pdfSrc; }
        }
    }
}
