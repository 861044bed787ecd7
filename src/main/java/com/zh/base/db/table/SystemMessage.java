/*
 * A system-message entity for greenDAO, mapped by SystemMessageDao to SYSTEM_MESSAGE. The id is a
 * boxed Long so it can be null before insert, when SQLite assigns one and the DAO writes it back.
 * date is also boxed, so a missing time stays null.
 */
package com.zh.base.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Comments: 系统消息 实体类
 */
@Entity
public class SystemMessage {

    @Id
    private Long id;
    private String title; //消息标题
    private String content; //消息内容
    private Long date; //消息时间（毫秒）

    /**
     * The argument order matches the columns SystemMessageDao.readEntity passes: id, title,
     * content, date.
     */
    public SystemMessage(Long id, String title, String content, Long date) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.date = date;
    }
    public SystemMessage() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return this.content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public Long getDate() {
        return this.date;
    }
    public void setDate(Long date) {
        this.date = date;
    }
}
