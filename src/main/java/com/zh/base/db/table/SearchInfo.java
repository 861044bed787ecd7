/*
 * A search-history entity for greenDAO, mapped by SearchInfoDao to SEARCH_INFO with the uuid as
 * the primary key. @Unique on searchKey becomes the UNIQUE column constraint, so no two rows can
 * share a keyword.
 */
package com.zh.base.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Comments: 搜索历史 实体类
 */
@Entity
public class SearchInfo {

    @Id
    private String uuid; //唯一key
    @Unique
    private String searchKey; //搜索关键字
    private long timeStamp; //搜索时间
    private int status; //0:正常  (默认0，查询历史只取0)

    /**
     * The argument order is the column order SearchInfoDao.readEntity uses when it builds an
     * instance from a cursor.
     */
    public SearchInfo(String uuid, String searchKey, long timeStamp, int status) {
        this.uuid = uuid;
        this.searchKey = searchKey;
        this.timeStamp = timeStamp;
        this.status = status;
    }
    /**
     * Leaves uuid and searchKey null and timeStamp and status 0, so the uuid must be set before
     * insert.
     */
    public SearchInfo() {
    }
    public String getUuid() {
        return this.uuid;
    }
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    public String getSearchKey() {
        return this.searchKey;
    }
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
    public long getTimeStamp() {
        return this.timeStamp;
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
}
