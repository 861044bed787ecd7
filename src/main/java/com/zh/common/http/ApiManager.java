/*
 * Relative endpoint paths for the cloud-space node APIs, used as Retrofit annotation values in
 * INetService and resolved against its base URL.
 */
package com.zh.common.http;

public interface ApiManager {

    /**
     * 云空间---获取节点
     */
    String spaceInfoList = "api/app/spaceInfo/find/list";

    /**
     * 云空间---上传节点至云端
     */
    String insertSpaceInfo = "api/app/spaceInfo/insert";

    /**
     * 云空间---移动节点
     */
    String updateSpaceInfo = "api/app/spaceInfo/update";

    /**
     * 云空间---修改节点名称-文件夹
     */
    String userUpdateSpace = "api/app/spaceInfo/userUpdateSpace";
}
