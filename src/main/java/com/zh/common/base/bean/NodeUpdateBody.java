package com.zh.common.base.bean;

/**
 * A cloud note named by its cloud id, in batch requests.
 */
public class NodeUpdateBody {

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
