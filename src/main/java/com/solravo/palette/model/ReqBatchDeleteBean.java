package com.solravo.palette.model;

import com.zh.common.base.bean.NodeUpdateBody;

/**
 * One cloud note of a batch delete, sent as {"id": id}; the same body as {@link NodeUpdateBody}.
 */
public class ReqBatchDeleteBean extends NodeUpdateBody {

    public ReqBatchDeleteBean(int id) {
        setId((long) id);
    }
}
