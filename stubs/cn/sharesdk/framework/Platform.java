package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's social platform (QQ, WeChat, Weibo). No social service is reached:
 * authorize signs in at once as this device's own account on the platform, and share posts
 * nothing anywhere.
 */
public class Platform {
    private final PlatformDb db;

    public Platform(PlatformDb db) {
        this.db = db;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The account of the device {@code device} on the platform {@code name}: the same device always
     * gets the same user id, which is also its user name.
     */
    public static Platform authorize(String name, String device) {
        String id = name + "_" + Integer.toHexString(String.valueOf(device).hashCode());
        return new Platform(new PlatformDb(id, id));
    }

    /**
     * Nothing is posted.
     */
    public static void share(String name, String title, String text, String url, String imageUrl) {
    }
}
