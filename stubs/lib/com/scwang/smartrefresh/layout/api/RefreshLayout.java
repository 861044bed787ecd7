package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x's {@code RefreshLayout} (the library is not served here):
 * the handle the refresh and load-more listeners get, to end the refresh or the load-more.
 */
public interface RefreshLayout {

    void finishRefresh();

    void finishLoadMore();
}
