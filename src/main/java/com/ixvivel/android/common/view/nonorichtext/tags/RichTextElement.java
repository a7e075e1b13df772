package com.ixvivel.android.common.view.nonorichtext.tags;

/**
 * rich text xml tag element interface.
 */
public interface RichTextElement {
}
