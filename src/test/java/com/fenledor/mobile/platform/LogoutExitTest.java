/*
 * Checks what logout, exit and role reporting do through ZwConnectSDK, both for the default
 * partner and for partner 200. It reads the recorded events, the global ZwBaseInfo state, the
 * control center and what the server last received.
 */
package com.fenledor.mobile.platform;

import com.fenledor.game.sdk.ZwUserExtraData;
import com.fenledor.game.sdk.verify.ZwToken;
import com.fenledor.mobile.SdkTestBase;
import com.fenledor.mobile.base.ZwBaseInfo;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LogoutExitTest extends SdkTestBase {

    @Test
    public void logoutClearsUserAndAutoLogin() throws Exception {
        signUp();
        // Keeps the token object that was handed to the game, so the checks below can show that
        // logout empties that same object in place.
        ZwToken loggedIn = token;
        ZwConnectSDK.getInstance().logout(activity);
        assertTrue(events.contains("logout"));
        assertNull(loggedIn.getToken());
        assertNull(loggedIn.getUsername());
        assertEquals(0, loggedIn.getUserID());
        assertNull(ZwBaseInfo.gUser);
        assertNull(floatButton());
        // After logout, loginSDK opens the plain login dialog and no auto-login, so the saved
        // account is gone.
        ZwConnectSDK.getInstance().loginSDK(activity);
        dialog("ZwLoginDialog");
        assertFalse(shown("ZwAutoLoginDialog"));
    }

    @Test
    public void exitReachesGameForEveryPartner() throws Exception {
        ZwConnectSDK.getInstance().exitSDK(activity);
        ZwBaseInfo.gPartner_id = "200";
        ZwConnectSDK.getInstance().exitSDK(activity);
        // Waits for three events: the init:1 already recorded, then one exit:36 per call. The
        // default partner and partner 200 both reach the game with the same code.
        await(() -> events.size() == 3);
        assertEquals("[init:1, exit:36, exit:36]", events.toString());
    }

    @Test
    public void roleReportGoesToPlatformOrChannel() throws Exception {
        signUp();
        ZwUserExtraData role = new ZwUserExtraData();
        role.setRoleID("r7");
        role.setRoleName("剑客");
        role.setRoleLevel("12");
        role.setServerID("s3");
        role.setServerName("三区");
        ZwConnectSDK.getInstance().submitExtraData(role);
        // For the platform partner, the control center keeps the very object that was submitted.
        assertSame(role, ZwControlCenter.getInstance().getUserExtraData());
        // The report reaches the server asynchronously, so the test polls until the last role
        // received carries role_id r7.
        await(() -> server.lastRole() != null && "r7".equals(server.lastRole().get("role_id")));
        Map<String, String> reported = server.lastRole();
        // The user id travels as its decimal text.
        assertEquals(String.valueOf(ZwBaseInfo.gUser.getUser_id()), reported.get("user_id"));
        assertEquals("剑客", reported.get("role_name"));

        ZwBaseInfo.gPartner_id = "200";
        ZwUserExtraData other = new ZwUserExtraData();
        other.setRoleID("c1");
        ZwConnectSDK.getInstance().submitExtraData(other);
        // For partner 200 the data goes to the channel instead, and the control center does not
        // keep the new object.
        assertNotSame(other, ZwControlCenter.getInstance().getUserExtraData());
    }
}
