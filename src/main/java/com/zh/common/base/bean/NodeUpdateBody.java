package com.zh.common.base.bean;

/**
 * A cloud note named by its cloud id, in batch requests.
 */
public class NodeUpdateBody {

    private Long id;
    private String fileNick;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileNick() {
        return fileNick;
    }

    public void setFileNick(String fileNick) {
        this.fileNick = fileNick;
    }
}
