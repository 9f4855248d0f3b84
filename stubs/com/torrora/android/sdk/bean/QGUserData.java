// Stand-in for the QuickGame SDK's signed-in user.
package com.torrora.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String token;

    public QGUserData(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    /** The uid as shown to the player; a guest has no other. */
    public String getdisplayUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
