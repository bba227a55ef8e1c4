package com.umeng.socialize.media;

// 代替友盟分享 SDK 的 UMWeb（未上仓库）：分享的网页链接，带标题、缩略图和描述。
public class UMWeb {

    private String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
