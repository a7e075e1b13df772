/*
 * InputFilter.LengthFilter that caps text at the given maxLength characters.
 */
package com.ixvivel.android.modules.social_post.edit;

import android.text.InputFilter;

class TitleLengthFilter extends InputFilter.LengthFilter {
    TitleLengthFilter(EditPostActivity activity, int maxLength) {
        super(maxLength);
    }
}
