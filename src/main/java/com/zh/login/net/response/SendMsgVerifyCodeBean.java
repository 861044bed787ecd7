package com.zh.login.net.response;

import com.zh.common.base.bean.BaseResponse;

/**
 * Answer of the SMS code request; callers only check that one arrived.
 */
public class SendMsgVerifyCodeBean extends BaseResponse<SendMsgVerifyCodeBean> {
}
