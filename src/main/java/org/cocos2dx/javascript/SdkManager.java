/*
 * Bridges the Cocos2d-x JavaScript game to the platform SDK. Script-facing static methods start
 * login, payment, role reporting, the support screens and analytics calls on the UI thread. SDK
 * callbacks answer by evaluating JavaScript on the GL thread. init must run first, because it
 * stores sdkInstance and app, which every other method uses. The login callback fills uid and
 * uploadUserInfo fills name, and pay reuses both. pays and paypids carry each order's price and
 * goods id from pay to setPaySuccessAndPayType.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.helpshift.HelpshiftUser;
import com.helpshift.common.StringUtils;
import com.helpshift.delegate.AuthenticationFailureReason;
import com.helpshift.support.Support;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.model.QGUserHolder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkManager {
    private static String TAG = "SdkManager";
    public static QuickGameManager sdkInstance;
    public static AppActivity app;

    /**
     * Stays null until a login succeeds, so role info built before that carries a null role id.
     */
    private static String uid = null;
    private static String name=null;

    /**
     * Maps a game order id to its price string. paypids maps the same order id to its goods id.
     * Both are filled in pay.
     */
    public static Map<String,String> pays=new HashMap<>();
    public static Map<String,String> paypids=new HashMap<>();

    public static void init(AppActivity app) {
        Log.i(TAG, "初始化sdk");
        sdkInstance = QuickGameManager.getInstance();
        // onCreate is given the activity before init so the SDK is attached to it first.
        sdkInstance.onCreate(app);
        SdkManager.app = app;
        String appId = "YOUR_APP_KEY";
        String clientToken = "YOUR_APP_KEY";

        sdkInstance.init(app, appId, clientToken, new QuickGameManager.SDKCallback() {
            @Override
            public void onInitFinished(boolean isSuccess) {
                if (isSuccess) {
                    SdkManager.sdkInstance.showFloatView(SdkManager.app);
                }
            }

            @Override
            public void onLoginFinished(QGUserData userData, QGUserHolder loginState) {
                // Only state code 1 is acted on; any other login state sends nothing to the
                // script.
                if (loginState.getStateCode() == 1) {
                    SdkManager.sdkInstance.trackAdjustEvent("pv7v9b",0,"");
                    // The SDK uid gets a fixed prefix, so "12345" becomes "2qk12345", and that
                    // value is used everywhere else as the role id.
                    String uid="2qk"+userData.getUid();
                    SdkManager.uid=uid;
                    userData.getdisplayUid();
                    String token = userData.getToken();
                    // evalString runs on the GL thread. The token and uid are placed between
                    // double quotes inside the script text.
                    SdkManager.app.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.onLoginResp(\""+token+"\",\""+uid+"\")");
                        }
                    });
                }
            }

            @Override
            public void onLogout()
            {
                SdkManager.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // On logout the script is told to restart the game.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.restart()");
                    }
                });
            }
        });
        // Every support callback is left empty, so these events are ignored.
        sdkInstance.setHelpshiftCallback(new Support.Delegate() {
            @Override
            public void sessionBegan() {
            }

            @Override
            public void sessionEnded() {
            }

            @Override
            public void newConversationStarted(String message) {
            }

            @Override
            public void conversationEnded() {

            }

            @Override
            public void userRepliedToConversation(String reply) {

            }

            @Override
            public void userCompletedCustomerSatisfactionSurvey(int rating, String feedback) {

            }

            @Override
            public void displayAttachmentFile(File file) {

            }

            @Override
            public void didReceiveNotification(int newMessagesCount) {

            }

            @Override
            public void authenticationFailed(HelpshiftUser helpshiftUser, AuthenticationFailureReason authenticationFailureReason) {

            }
        });

    }

    public static void faq() {
        System.out.println("客户端调用sdk的联系客服！faq");
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.showConversion(app);
            }
        });
    }

    /**
     * Unlike the other entry points, this one calls the SDK on the caller's thread and returns the
     * count directly.
     */
    public static int getNotificationCount() {
        System.out.println("客户端调用sdk的联系客服消息条数！getNotificationCount");
        int count = sdkInstance.getNotificationCount();
        System.out.println("消息数量：" + count);
        return count;
    }

    public static void updateClearStage(String stageId) {
        String adjustKey = "";

        // Only stage "S0205A" sends a tracking event; other stage ids do nothing.
        if("S0205A".equals(stageId)){
            adjustKey = "51bcvh";
            sdkInstance.trackAdjustEvent(adjustKey,0,"");
        }
    }
    public  static void setPaySuccessAndPayType(final  String orderid, final  String payType){
        System.out.println("客户端调用sdk的充值成功状态提交："+orderid);
        System.out.println("客户端调用sdk的充值成功状态支付方式提交："+payType);
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The entries exist only if pay ran for this order in this process. Otherwise, or
                // on a second call after removal, only the not-found message is printed.
                String amount=pays.get(orderid);
                String pid=paypids.get(orderid);
                if (!StringUtils.isEmpty(amount)){
                    // Prices come from the table in pay, so for example "12.99" parses to 12.99.
                    double currencyAmount = Double.valueOf(amount);
                    System.out.println("订单金额"+currencyAmount);
                    System.out.println("订单pid"+pid);
                    // Pay type "30" and "29" each send their own tracking event and channel label.
                    // Any other type records the request under "quicksdk" with no tracking event.
                    if("30".equals(payType)){
                        //谷歌
                        System.out.println("30谷歌统计");

                        sdkInstance.trackAdjustEvent("9b6nao",currencyAmount,"USD");
                        sdkInstance.tdTrackPayRequest(orderid, pid, currencyAmount, "USD", 0.0, "quicksdk");
                    }
                    else if("29".equals(payType)){
                        //xsolla
                        System.out.println("39x统计");

                        sdkInstance.trackAdjustEvent("gm33zd",currencyAmount,"USD");
                        sdkInstance.tdTrackPayRequest(orderid, pid, currencyAmount, "USD", 0.0, "xsolla");
                    }
                    else{
                        sdkInstance.tdTrackPayRequest(orderid, pid, currencyAmount, "USD", 0.0, "quicksdk");
                    }
                    sdkInstance.tdTrackPaySuccess(orderid);
                    // Removing the price makes a repeat call for the same order take the not-found
                    // branch, while the paypids entry is kept.
                    pays.remove(orderid);
                }
                else {
                    System.out.println("没找到订单金额");
                }
            }
        });

    }
    public static void login() {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkInstance.login(app);
            }
        });
    }

    /**
     * data must be a JSON object holding the string fields "playerName", "sceneValue" and
     * "playerId". A missing field makes get return null and the call fail on the UI thread.
     */
    public static void uploadUserInfo(final String data) {
        System.out.println("开始上传用户信息");
        System.out.println(data);

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("开始解析用户信息");
                JsonParser parser=new JsonParser();
                final JsonObject result=parser.parse(data).getAsJsonObject();
                System.out.println(result);
                System.out.println("开始创建用户信息");
                // Stored in the static field so that pay can reuse it for its role info.
                name=result.get("playerName").getAsString();
                QGRoleInfo roleInfo = new QGRoleInfo();
                roleInfo.setRoleId(uid);
                roleInfo.setRoleName(name);
                roleInfo.setRoleLevel("0");
                roleInfo.setServerName("serverName");
                roleInfo.setVipLevel("0");
                boolean isCreateRole = false;
                // The role is submitted before updateRoleInfo and tdTrackLogin, both of which
                // reuse the same roleInfo.
                sdkInstance.submitRoleInfo(uid, roleInfo);
                System.out.println("开始提交用户信息");
                // A sceneValue of "1" marks role creation, which also sends the creation tracking
                // event.
                if(result.get("sceneValue").getAsString().equals("1")){
                    //创建角色
                    isCreateRole = true;
                    //发送adjust创建角色统计
                    sdkInstance.trackAdjustEvent("veblpo",0,"");
                }
                System.out.println("开始更新用户信息");
                sdkInstance.updateRoleInfo(isCreateRole, roleInfo);
                System.out.println("开始提交td需要的用户信息");
                sdkInstance.tdTrackLogin(roleInfo, uid, name, 0);
                HashMap<String,Object> userData = new HashMap<>();
                userData.put("username", name);
                userData.put("uid", result.get("playerId").getAsString());
                userData.put("userId", uid);
                System.out.println(userData);
                System.out.println("设置客服userData");
                // Passes the player's name, game player id and prefixed uid as support metadata.
                sdkInstance.setMetadataCallback(null, userData);
                System.out.println("设置客服userData");
            }
        });
    }

    /**
     * Converts the script's product id into a store goods id and a price, stores both under
     * orderID, and starts the SDK payment. Every outcome reports back to the script through the
     * same buyfinish call.
     */
    public static void pay(final String price, final String orderID, final String productid, final String pName, final String pDesc) {
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both tables are rebuilt on each call and share keys, so a key that is in one is
                // in the other.
                final Map<String, String> products = new HashMap<>();
                products.put("12","com.simist.firemain.and.en.1");
                products.put("40","com.simist.firemain.and.en.2");
                products.put("88","com.simist.firemain.and.en.3");
                products.put("128","com.simist.firemain.and.en.4");
                products.put("178","com.simist.firemain.and.en.5");
                products.put("258","com.simist.firemain.and.en.6");
                products.put("488","com.simist.firemain.and.en.7");
                products.put("30","com.simist.firemain.and.en.8");
                products.put("25","com.simist.firemain.and.en.9");
                products.put("60","com.simist.firemain.and.en.10");
                products.put("68","com.simist.firemain.and.en.11");




                final Map<String, String> prices = new HashMap<>();
                prices.put("12","1.99");
                prices.put("40","5.99");
                prices.put("88","12.99");
                prices.put("128","19.99");
                prices.put("178","26.99");
                prices.put("258","39.99");
                prices.put("488","74.99");
                prices.put("30","4.99");
                prices.put("25","3.99");
                prices.put("60","9.99");
                prices.put("68","10.99");
                System.out.println("输入的产品id："+productid);
                // Takes the text after the first underscore. For example, "gem_88" gives key "88",
                // goods id "com.simist.firemain.and.en.3" and price "12.99". A product id with no
                // underscore throws here. An unknown key leaves goodsId null and makes the Double
                // constructor below fail.
                String key=productid.split("_")[1];
                String goodsId= products.get(key);
                System.out.println("对应的id："+key);
                System.out.println("对应的pid："+goodsId);
                System.out.println("对应的钱："+prices.get(key));
                QGOrderInfo orderInfo = new QGOrderInfo();
                orderInfo.setOrderSubject(pName);
                orderInfo.setProductOrderId(orderID); // 订单ID
                orderInfo.setExtrasParams("YOUR_EXTRAS_PARAMS"); // 透传字段
                orderInfo.setGoodsId(goodsId); // 内购ID
                orderInfo.setAmount(new Double(prices.get(key)));
                // app服务器收到支付结果后，quicksdk的服务器回调给app服务器的url
                orderInfo.setCallbackURL("http://203.0.113.10/FEHServer/feh/sdk/payNoticeAndroidquickSDK");
                // Saved so that setPaySuccessAndPayType can later look up the amount and goods id
                // for this order.
                pays.put(orderID,prices.get(key));
                paypids.put(orderID,goodsId);

                QGRoleInfo roleInfo = new QGRoleInfo();
                roleInfo.setRoleId(uid);
                roleInfo.setRoleName(name);
                // Role level here is "1", while uploadUserInfo reports "0".
                roleInfo.setRoleLevel("1");
                roleInfo.setServerName("serverName");
                roleInfo.setVipLevel("0");
                sdkInstance.pay(app, orderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
                    @Override
                    public void onPaySuccess(String orderId, String orderNo, String extrasParams) {
                        // 接收订单信息，orderId: 游戏订单号 | orderNo: 平台订单号
                        System.out.println("充值成功："+orderId);
                        // The toast shows the game order id, not the platform order number.
                        Toast.makeText(app, "Pay orderNo：" + orderId + " SUCCESS", Toast.LENGTH_LONG).show();


                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success, failure and cancel all send the same buyfinish call
                                // with the original arguments, so this call gives the script no
                                // way to tell the outcomes apart.
                                Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.buyfinish(\""+price+"\",\""+orderID+"\",\""+productid+"\")");
                            }
                        });
                    }

                    @Override
                    public void onPayFailed(String orderId, String orderNo, String errorMessage) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.buyfinish(\""+price+"\",\""+orderID+"\",\""+productid+"\")");
                            }
                        });
                        System.out.println("充值失败："+orderId);
                    }

                    @Override
                    public void onPayCancel(String orderId, String orderNo, String errorMessage) {
                        app.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("cc.SdkManager.buyfinish(\""+price+"\",\""+orderID+"\",\""+productid+"\")");
                            }
                        });
                        System.out.println("充值取消："+orderId);
                    }
                });
            }
        });
    }


}
