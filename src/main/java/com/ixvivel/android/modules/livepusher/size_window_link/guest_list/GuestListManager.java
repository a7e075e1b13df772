/*
 * Declares an empty class with no state or behavior; GuestListManager_ViewBinding takes it as
 * target.
 */
package com.ixvivel.android.modules.livepusher.size_window_link.guest_list;

public class GuestListManager {
}
