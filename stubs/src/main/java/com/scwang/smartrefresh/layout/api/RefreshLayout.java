// Stand-in for SmartRefreshLayout's RefreshLayout: what a refresh listener may call back.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();
}
