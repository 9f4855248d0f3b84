// Stand-in for the QuickGame SDK's entry point. The SDK is the client of sign-in, billing, ad attribution (Adjust),
// analytics (TalkingData) and support (Helpshift) services, none of which is here: sign-in is a guest kept in the
// SDK's login-info store, billing answers unpaid, and tracking, role reports and support go to the Android log.
package com.torrora.android.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;

import com.helpshift.support.Support;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.utils.SharedPrefsMirror;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static QuickGameManager instance;

    private final Random random = new Random();
    private SharedPrefsMirror loginInfo;
    private SDKCallback sdkCallback;
    private Support.Delegate helpshiftDelegate;
    private String[] helpshiftTags;
    private HashMap<String, Object> helpshiftMetadata;
    /** Unread support replies; no support agent is here, so none arrive. */
    private int notificationCount;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess);

        void onLoginFinished(QGUserData userData, QGUserHolder loginState);

        void onLogout();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String orderNo, String extrasParams);

        void onPayFailed(String orderId, String orderNo, String errorMessage);

        void onPayCancel(String orderId, String orderNo, String errorMessage);
    }

    public static synchronized QuickGameManager getInstance() {
        if (instance == null) {
            instance = new QuickGameManager();
        }
        return instance;
    }

    public void onCreate(Activity activity) {
        loginInfo = new SharedPrefsMirror(activity, "qg_login_info");
    }

    /** No QuickGame server here checks the key: init always succeeds. */
    public void init(Activity activity, String appId, String clientToken, SDKCallback callback) {
        Log.i(TAG, "init appId=" + appId);
        sdkCallback = callback;
        callback.onInitFinished(true);
    }

    /** The floating account button; a click logs the user out. */
    public void showFloatView(Activity activity) {
        Button floatView = new Button(activity);
        floatView.setText("Logout");
        floatView.setOnClickListener(view -> {
            Log.i(TAG, "logout");
            sdkCallback.onLogout();
        });
        activity.addContentView(floatView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Guest sign-in: the uid stored at the first login comes back at every later one, with a new token. */
    public void login(Activity activity) {
        String uid = loginInfo.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(10000000 + random.nextInt(90000000));
            loginInfo.beginEdit();
            loginInfo.putString("uid", uid);
            loginInfo.commit();
        }
        Log.i(TAG, "login uid=" + uid);
        sdkCallback.onLoginFinished(new QGUserData(uid, UUID.randomUUID().toString()), new QGUserHolder(1));
    }

    /** No billing service here: every order stays unpaid. */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        Log.i(TAG, "pay " + orderInfo + " " + roleInfo);
        callback.onPayFailed(orderInfo.getProductOrderId(), "", "billing is not available");
    }

    public void trackAdjustEvent(String eventToken, double revenue, String currency) {
        Log.i(TAG, "trackAdjustEvent " + eventToken + " revenue=" + revenue + " currency=" + currency);
    }

    public void tdTrackPayRequest(String orderId, String goodsId, double amount, String currency,
                                  double virtualAmount, String channel) {
        Log.i(TAG, "tdTrackPayRequest orderId=" + orderId + " goodsId=" + goodsId + " amount=" + amount
                + " currency=" + currency + " virtualAmount=" + virtualAmount + " channel=" + channel);
    }

    public void tdTrackPaySuccess(String orderId) {
        Log.i(TAG, "tdTrackPaySuccess orderId=" + orderId);
    }

    public void tdTrackLogin(QGRoleInfo roleInfo, String uid, String name, int type) {
        Log.i(TAG, "tdTrackLogin uid=" + uid + " name=" + name + " type=" + type + " " + roleInfo);
    }

    public void submitRoleInfo(String uid, QGRoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo uid=" + uid + " " + roleInfo);
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo) {
        Log.i(TAG, "updateRoleInfo isCreateRole=" + isCreateRole + " " + roleInfo);
    }

    public void setHelpshiftCallback(Support.Delegate delegate) {
        helpshiftDelegate = delegate;
    }

    public void setMetadataCallback(String[] tags, HashMap<String, Object> metadata) {
        helpshiftTags = tags;
        helpshiftMetadata = metadata;
    }

    /** The support conversation: no support service here, so it opens and ends at once. */
    public void showConversion(Activity activity) {
        Log.i(TAG, "showConversation metadata=" + helpshiftMetadata + " tags=" + Arrays.toString(helpshiftTags));
        helpshiftDelegate.sessionBegan();
        helpshiftDelegate.sessionEnded();
    }

    public int getNotificationCount() {
        return notificationCount;
    }
}
