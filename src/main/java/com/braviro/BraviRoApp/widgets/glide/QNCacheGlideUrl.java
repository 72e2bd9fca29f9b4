/*
 * Wraps an image URL for Glide so that a URL carrying a token query parameter is cached under its
 * address without the query string. Because of this, the same resource requested with different
 * tokens maps to one cache entry.
 */
package com.braviro.BraviRoApp.widgets.glide;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 网络资源路径
 *
 */
public class QNCacheGlideUrl extends GlideUrl {

    private String mUrl;

    public QNCacheGlideUrl(String url) {
        super(url);
        this.mUrl = url;
    }

    /**
     * 根据有否TOKEN计算出不同的CacheKey
     *
     * @return cacheKey
     */
    @Override
    public String getCacheKey() {
        return checkQnUrl() && !TextUtils.isEmpty(getQNCacheKey()) ? getQNCacheKey() : super.getCacheKey();
    }

    /**
     * 获取新的缓存KEY
     *
     * @return 去掉参数部分的URL，没有参数时为null
     */
    private String getQNCacheKey() {
        String key = null;
        int num = mUrl.indexOf("?");
        if (num != -1) {
            key = mUrl.substring(0, num);
        }
        return key;
    }

    /**
     * 检查是否为七牛的URL
     *
     * @return 是否为七牛URL
     */
    public boolean checkQnUrl() {
        // Only the exact parameter text "?token=" or "&token=" counts.
        return !TextUtils.isEmpty(mUrl) && (mUrl.contains("&token=") || mUrl.contains("?token="));
    }
}
