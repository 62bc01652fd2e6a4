package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's social platform (QQ, WeChat, Weibo). No social sign-in can be had here.
 */
public class Platform {
    private final PlatformDb db;

    public Platform(PlatformDb db) {
        this.db = db;
    }

    public PlatformDb getDb() {
        return db;
    }
}
