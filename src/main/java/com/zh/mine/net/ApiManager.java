/*
 * Holds the relative endpoint paths for user profile, feedback, purchase and payment, cloud-space
 * folders, third-party account binding, SMS codes, devices and space size as string constants.
 * Braced segments such as {appid}, {orderCode} and {id} are placeholders that INetService fills
 * through its @Path parameters. Because the paths have no leading slash, Retrofit resolves them
 * against the base URL of the client they are used with.
 */
package com.zh.mine.net;

public interface ApiManager {
    //保存用户信息
    String userSave = "api/app/user/save";
    //获取用户信息
    String userMsg = "api/app/user/";
    //意见反馈
    String feedBack = "api/app/feedBack/insert";
    //查询购买中心套餐列表
    String buyCenter = "api/app/buyCenter/findList";
    //微信支付
    String payToWx = "api/wx/pay/{appid}/app/{orderCode}";
    //微信支付信息获取
    String payWechatInfo ="api/wx/pay/weixin_pay";
    //支付宝支付信息获取
    String payAliInfo ="api/wx/pay/ali_pay";
    //查询订单状态
    String queryOrderState = "api/wx/pay/query/{orderCode}";
    //创建订单
    String orderCreate = "api/app/product/order/create";
    //获取文件夹列表
    String spaceInfo = "api/app/spaceInfo/find/page";
    //插入文件夹信息
    String insertSpaceInfo = "api/app/spaceInfo/insert";
    //通过id获取相应指定信息
    String webShowInfo = "api/indexBanner/findOne/{id}";
    //服务空间修改
    String userUpdateSpace = "api/app/spaceInfo/userUpdateSpace";
    //服务空间批量删除
    String deletesBatch = "api/app/spaceInfo/deletesBatch";
    //移至文件夹/回收站/从回收站移除 (根据parentId来标识行为)
    String updateSpaceInfo = "api/app/spaceInfo/update";
    //查询用户绑定信息
    String findUserBinding = "api/app/user/findUserBinding";
    //第三方账号登录
    String thirdLogin = "api/app/user/thirdLogin";
    //第三方账号绑定
    String thirdBinding = "api/app/user/thirdBinding";
    //解绑
    String unbinding = "api/app/user/unbinding";
    //已登录绑定
    String binding = "api/app/user/binding";
    //通过token进行第三方账号绑定情况查询
    String thirdBindCheck = "api/app/user/checkBinding";
    //换绑手机号
    String updateMobile = "api/app/user/change/mobile";
    //发送短信验证码
    String sendMsgVerifyCode = "api/base/verifyCode/sendMsgVerifyCode";
    //查询设备是否可绑定
    String validateDevices = "api/app/facility/find";
    //获取当前用户的云服务空间容量大小
    String userSpaceSize = "api/app/spaceInfo/userSpaceSize";
}
