/*
 * A mutable holder for a signed-in user: the numeric user id, name and token, the SDK-side token,
 * user id and name, an extension string and a success flag. ZwSDK stores one instance for
 * getZWToken and clears it in setUserNull.
 */
package com.fenledor.game.sdk.verify;

/**
 * The logged-in user handed to the game.
 */
public class ZwToken {
    private long userID;
    private String username;
    private String token;
    private String sdkToken;
    /**
     * sdkUserID, sdkUsername and extension have setters but no getters in this class.
     */
    private String sdkUserID;
    private String sdkUsername;
    private String extension;
    /**
     * False by default until setSuc sets it.
     */
    private boolean suc;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }
}
