/*
 * Each test starts with a freshly created AppActivity, so SdkManager has already run its init, and
 * with an empty log. It then calls one SdkManager entry point and compares, in order, the scripts
 * sent to the game and the calls QuickGameManager logged. Expected lines must match the logged
 * text exactly, including number formatting such as 1.99 and 0.0.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each job as the game's scripts call it, read from the bridge's and the SDK stand-in's log lines. */
@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {
    /**
     * Group 1 is the login token and group 2 is the uid as the game receives it, which must be
     * "2qk" followed by digits; QuickGameManager.login makes a fresh UUID token on every call.
     */
    private static final Pattern LOGIN_RESP = Pattern.compile("cc\\.SdkManager\\.onLoginResp\\(\"(.+)\",\"(2qk\\d+)\"\\)");
    /**
     * sceneValue is filled with "1" or "0"; the tests show that "1" makes the report count as a
     * newly created role.
     */
    private static final String PLAYER = "{\"playerName\":\"Ann\",\"playerId\":\"p7\",\"sceneValue\":\"%s\"}";

    private AppActivity app;

    @Before
    public void start() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears what init logged so that each test sees only its own calls.
        ShadowLog.clear();
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> scripts() {
        return log("Cocos2dxJavascriptJavaBridge");
    }

    private static List<String> sdk() {
        return log("QuickGameManager");
    }

    private static Matcher login() {
        // Clearing first makes the login response the first bridge line, and matches() needs the
        // whole line to fit the pattern.
        ShadowLog.clear();
        SdkManager.login();
        Matcher resp = LOGIN_RESP.matcher(scripts().get(0));
        assertTrue(resp.matches());
        return resp;
    }

    @Test
    public void loginKeepsGuestUidAcrossRestart() {
        Matcher first = login();
        // A login also sends Adjust event pv7v9b with zero revenue and an empty currency.
        assertTrue(sdk().contains("trackAdjustEvent pv7v9b revenue=0.0 currency="));
        // Building a second activity plays a restart: the saved guest uid must come back while the
        // token changes.
        Robolectric.buildActivity(AppActivity.class).setup();
        Matcher second = login();
        assertEquals(first.group(2), second.group(2));
        assertNotEquals(first.group(1), second.group(1));
    }

    @Test
    public void floatViewClickRestartsGame() {
        ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(List.of("cc.SdkManager.restart()"), scripts());
    }

    @Test
    public void payOrdersGoodsAndAnswersGame() {
        SdkManager.pay("12", "o1", "goods_12", "Gems", "12 gems");
        // Price id "12" must map to goods suffix 1 at 1.99. The call still answers buyfinish with
        // its first three arguments, although QuickGameManager fails every order.
        assertTrue(sdk().get(0).startsWith("pay orderId=o1 goodsId=com.simist.firemain.and.en.1 amount=1.99 subject=Gems"));
        assertEquals(List.of("cc.SdkManager.buyfinish(\"12\",\"o1\",\"goods_12\")"), scripts());
    }

    @Test
    public void paySuccessTracksByPayType() {
        SdkManager.pay("12", "g", "goods_12", "Gems", "");
        SdkManager.pay("40", "x", "goods_40", "Gems", "");
        SdkManager.pay("88", "q", "goods_88", "Gems", "");
        // The pay calls register orders g, x and q; clearing drops their log lines so that only
        // the success tracking is compared.
        ShadowLog.clear();
        SdkManager.setPaySuccessAndPayType("g", "30");
        SdkManager.setPaySuccessAndPayType("x", "29");
        SdkManager.setPaySuccessAndPayType("q", "1");
        // An order id that was never paid for must log nothing.
        SdkManager.setPaySuccessAndPayType("unknown", "30");
        String request = "tdTrackPayRequest orderId=%s goodsId=com.simist.firemain.and.en.%s amount=%s"
                + " currency=USD virtualAmount=0.0 channel=%s";
        // Pay types 30 and 1 report channel quicksdk, and 29 reports xsolla. Price ids 12, 40 and
        // 88 map to goods 1, 2 and 3 at 1.99, 5.99 and 12.99. Only g and x also send an Adjust
        // event, logged ahead of their pay request.
        assertEquals(List.of(
                "trackAdjustEvent 9b6nao revenue=1.99 currency=USD",
                String.format(request, "g", 1, 1.99, "quicksdk"),
                "tdTrackPaySuccess orderId=g",
                "trackAdjustEvent gm33zd revenue=5.99 currency=USD",
                String.format(request, "x", 2, 5.99, "xsolla"),
                "tdTrackPaySuccess orderId=x",
                String.format(request, "q", 3, 12.99, "quicksdk"),
                "tdTrackPaySuccess orderId=q"), sdk());
    }

    @Test
    public void uploadUserInfoReportsRole() {
        String uid = login().group(2);
        // The role carries the login uid as roleId and playerName as roleName, with level and VIP
        // both 0 and the literal server name "serverName".
        String role = " roleId=" + uid + " roleName=Ann roleLevel=0 serverName=serverName vipLevel=0";
        ShadowLog.clear();
        // sceneValue "1" adds Adjust event veblpo between the two role reports and sets
        // isCreateRole to true.
        SdkManager.uploadUserInfo(String.format(PLAYER, "1"));
        assertEquals(List.of(
                "submitRoleInfo uid=" + uid + role,
                "trackAdjustEvent veblpo revenue=0.0 currency=",
                "updateRoleInfo isCreateRole=true" + role,
                "tdTrackLogin uid=" + uid + " name=Ann type=0" + role), sdk());

        ShadowLog.clear();
        // sceneValue "0" sends no Adjust event and sets isCreateRole to false.
        SdkManager.uploadUserInfo(String.format(PLAYER, "0"));
        assertEquals(List.of(
                "submitRoleInfo uid=" + uid + role,
                "updateRoleInfo isCreateRole=false" + role,
                "tdTrackLogin uid=" + uid + " name=Ann type=0" + role), sdk());
    }

    @Test
    public void clearStageTracksOnlyS0205A() {
        SdkManager.updateClearStage("S0101A");
        assertEquals(List.of(), sdk());
        // Of the two stages, only S0205A sends Adjust event 51bcvh.
        SdkManager.updateClearStage("S0205A");
        assertEquals(List.of("trackAdjustEvent 51bcvh revenue=0.0 currency="), sdk());
    }

    @Test
    public void faqOpensConversationWithPlayerMetadata() {
        String uid = login().group(2);
        // Login and uploadUserInfo run first to fill the metadata that faq passes on.
        SdkManager.uploadUserInfo(String.format(PLAYER, "0"));
        ShadowLog.clear();
        SdkManager.faq();
        String conversation = sdk().get(0);
        assertTrue(conversation, conversation.startsWith("showConversation metadata="));
        // username comes from playerName, uid from playerId, and userId from the login uid.
        assertTrue(conversation, conversation.contains("username=Ann") && conversation.contains("uid=p7")
                && conversation.contains("userId=" + uid));
        // The count stays 0 because QuickGameManager never raises it.
        assertEquals(0, SdkManager.getNotificationCount());
    }
}
