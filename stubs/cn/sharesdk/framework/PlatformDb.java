package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's store of a platform account: the user id and name that the sign-in
 * stand-in gave.
 */
public class PlatformDb {
    private final String userId;
    private final String userName;

    public PlatformDb(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
