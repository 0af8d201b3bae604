package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 首页Banner：图片地址、标题和点击后打开的网页地址
 */
public class BannerInfo implements Serializable {

    @JsonField("banner_title")
    private String banner_title;
    /**
     * The image shown on the banner page.
     */
    @JsonField("banner_url")
    private String banner_url;
    /**
     * The web page BannerActivity opens.
     */
    @JsonField("jump_url")
    private String jump_url;

    public String getBanner_title() {
        return banner_title;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getJump_url() {
        return jump_url;
    }
}
