/*
 * Relative endpoint paths used by INetService's Retrofit annotations. As interface fields they are
 * implicitly static final constants, which annotation values require.
 */
package com.zh.home.net;

public interface ApiManager {
    String spaceInfo = "api/app/spaceInfo/find/page";
    String spaceInfoList = "api/app/spaceInfo/find/list";
    String userSpaceSize = "api/app/spaceInfo/userSpaceSize";
    String userUpdateSpace = "api/app/spaceInfo/userUpdateSpace";
    String insertSpaceInfo = "api/app/spaceInfo/insert";
    String updateSpaceInfo = "api/app/spaceInfo/update";
    String deleteSpaceInfo = "api/app/spaceInfo/delete";
    String userMsg = "api/app/user/";
}
