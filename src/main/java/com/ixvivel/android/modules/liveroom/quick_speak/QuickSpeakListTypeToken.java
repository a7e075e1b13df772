/*
 * Captures List<String> as a Gson type so cached JSON string arrays parse back into lists.
 */
package com.ixvivel.android.modules.liveroom.quick_speak;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class QuickSpeakListTypeToken extends TypeToken<List<String>> {
    QuickSpeakListTypeToken(QuickSpeakViewModel viewModel) {
    }
}
