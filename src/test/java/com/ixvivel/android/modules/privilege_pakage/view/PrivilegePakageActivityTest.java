/*
 * Signs up a user and grants a medal with privilege id 7 by editing that user's record in the
 * server's account.users map. It opens PrivilegePakageActivity, finds the ToolsFragment and the
 * item for privilege 7, selects it and presses the choose button. It then waits for the server to
 * set the medal's using flag and for a success toast. After the privilege is removed from the
 * record, a second press must bring a refusal toast.
 */
package com.ixvivel.android.modules.privilege_pakage.view;

import static org.junit.Assert.assertEquals;
import static start.TestSession.await;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvivel.android.modules.login.PhoneSignupTest;
import com.ixvivel.android.modules.privilege_pakage.adapter.PrivilegeToolItem;
import com.pribevel.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.session.UserSession;
import start.StandInApplication;

/** The bag lists the privileges the user holds; one is put on, and one the user no longer holds is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApplication.class)
public class PrivilegePakageActivityTest {

    @After
    public void signOut() {
        // Clearing currentUser is the only sign-out done here.
        UserSession.currentUser = null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void heldMedalIsPutOnAndALostOneIsRefused() throws InterruptedException {
        PhoneSignupTest.signUp("0322223333", "Owner");
        // The record is keyed by the phone number with a +81 prefix.
        JsonObject user = ((Map<String, JsonObject>) StandInApplication.server.memory.get("account.users")).get("+81 0322223333");
        JsonObject medal = new JsonObject();
        medal.addProperty("privilege_id", "7");
        medal.addProperty("name", "Gold medal");
        // using starts at 0; the first await below waits for the server to change it to 1.
        medal.addProperty("using", 0);
        JsonArray medals = new JsonArray();
        medals.add(medal);
        JsonObject held = new JsonObject();
        held.add("medals", medals);
        user.add("privilege", held);

        PrivilegePakageActivity activity = Robolectric.buildActivity(PrivilegePakageActivity.class).setup().get();
        // Single-element arrays let the await lambda hand its results out, since captured locals
        // must be effectively final.
        ToolsFragment[] tools = new ToolsFragment[1];
        int[] at = {-1};
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ToolsFragment) tools[0] = (ToolsFragment) fragment;
            }
            // Scans the adapter for the item whose privilege id is 7; at[0] stays at -1 until the
            // fragment and its data have loaded.
            for (int i = 0; tools[0] != null && i < tools[0].getToolsAdapter().getData().size(); i++) {
                PrivilegeToolItem item = (PrivilegeToolItem) tools[0].getToolsAdapter().getData().get(i);
                if (item.getPrivilege() != null && "7".equals(item.getPrivilege().getPrivilege_id())) at[0] = i;
            }
            return at[0] >= 0;
        });
        ToolsFragment fragment = tools[0];
        // Selects the found item, then presses the choose button.
        fragment.onToolItemClick(at[0]);
        fragment.getView().findViewById(R.id.btn_choose_tools).performClick();
        await(() -> medal.get("using").getAsInt() == 1);
        await(() -> activity.getString(R.string.cmm_success).equals(ShadowToast.getTextOfLatestToast()));

        // Removing the privilege from the same record the server reads is what makes the second
        // press fail.
        user.remove("privilege");
        fragment.getView().findViewById(R.id.btn_choose_tools).performClick();
        await(() -> "You do not have this privilege".equals(ShadowToast.getTextOfLatestToast()));
    }
}
