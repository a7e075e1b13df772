/*
 * Input filter that caps the length of an EditText. It works out how much room is left after the
 * edit and shows an optional toast whenever input is cut. The result is then accepted whole, cut
 * down to the room left, or rejected.
 */
package com.ixvivel.android.common.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.pribevel.common.utils.ToastUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

public class InputLengthFilter implements InputFilter {
    private int maxIndex;
    private String toastMessage;

    public InputLengthFilter(int maxLength,String toastMessage) {
        // The limit is stored as maxLength - 1, and room is measured against that value.
        this.maxIndex = maxLength - 1;
        this.toastMessage = toastMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Room left once the replaced range dend-dstart is removed from dest. For example, with
        // maxLength 10, a dest length of 5 and nothing replaced, remaining = 9 - 5 = 4.
        int remaining = maxIndex - (dest.length() - (dend - dstart));
        int sourceLength = end - start;
        if (remaining < sourceLength) {
            // The toast appears only for a non-empty message, and only when the input will be cut
            // or dropped.
            if(null != toastMessage && !TextUtils.isEmpty(toastMessage)){
                ToastUtils.showToast(AppInitHelper.getContext(), toastMessage);
            }
        }
        // By the InputFilter contract, "" rejects the input, null keeps the source as typed, and a
        // subsequence keeps only the first remaining characters.
        if (remaining <= 0) {
            return "";
        } else if (remaining >= sourceLength) {
            return null;
        } else {
            return source.subSequence(start, start + remaining);
        }
    }
}
