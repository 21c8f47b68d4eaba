/*
 * Mutable width and height pair: create sets both fields, while the implicit no-argument
 * constructor leaves them at zero.
 */
package com.cn.s.ad.integration.test.ad_cn.api.provider;

/**
 * 广告尺寸设置类
 * */
public class NFAdSize {
    public int width;
    public int height;

    public static NFAdSize create(int width, int height) {
        NFAdSize size = new NFAdSize();
        size.width = width;
        size.height = height;
        return size;
    }
}
