// Stand-in for OkGo (com.lzy.okgo): cache modes; REQUEST_FAILED_READ_CACHE answers a failed call with the last good answer.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
