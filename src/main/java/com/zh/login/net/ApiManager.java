/*
 * Relative endpoint paths for the login module's HTTP API, used as Retrofit annotation values in
 * INetService.
 */
package com.zh.login.net;

public interface ApiManager {

    /**
     * 发送验证码
     */
    String sendMsgVerifyCode = "api/base/verifyCode/sendMsgVerifyCode";

    /**
     * 检查手机号是否存在
     */
    String checkMobile = "api/app/user/checkMobile/{mobile}";

    /**
     * 手机号注册
     */
    String register = "api/app/user/register/mobile";

    /**
     * 手机号密码登录
     */
    String loginPassword = "api/app/user/login/by/password";

    /**
     * 忘记密码
     */
    String forgetPassword = "api/app/user/resetPWD";

    /**
     * 第三方已在服务器注册 登陆
     */
    String thirdLogin = "api/app/user/thirdLogin";

    /**
     * 第三方未在服务器注册 绑定
     */
    String thirdBind = "api/app/user/thirdBinding";


    /**
     * 第三方注册，检查绑定
     */
    String thirdBindCheck = "api/app/user/checkBinding";

    /**
     * 获取设置信息
     */
    String getSettingInfo = "api/indexBanner/findOne/{id}";

    /**
     * 网页展示信息
     */
    String webShowInfo = "api/indexBanner/findOne/{id}";

    /**
     * 引导页
     */
    String guidePage = "api/index/findIndex";

    /**
     * 绑定账户
     */
    String bindCheck = "api/app/user/binding";



}
