package com.zenveria.android.adremote.dataaccess.entities;

/**
 * The signed-in user: the credentials typed at login and the access token the server gave for
 * them. Stored (encrypted) as the single row of AMS_USERS by Users.
 */
public class User {

    private long id;
    private String userName;
    private String password;
    private String accessTokenClient;
    private String accessToken;
    private int expireIn;
    private String tokenType;

    /**
     * Credentials that are not authenticated yet; the token fields stay empty.
     */
    public User(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public User(long id, String userName, String password, String accessTokenClient, String accessToken, int expireIn, String tokenType) {
        this.id = id;
        this.userName = userName;
        this.password = password;
        this.accessTokenClient = accessTokenClient;
        this.accessToken = accessToken;
        this.expireIn = expireIn;
        this.tokenType = tokenType;
    }

    public long getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessTokenClient() {
        return accessTokenClient;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public String getTokenType() {
        return tokenType;
    }
}
