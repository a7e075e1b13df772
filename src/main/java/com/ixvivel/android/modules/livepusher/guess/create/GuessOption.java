/*
 * Editable draft of one guess question: a title, option texts, and validation state. invalids
 * holds the INVALID_ codes of the fields currently flagged. The two duplicate flags record that a
 * flag came from a clash, so editing one field can clear the linked flags as well.
 */
package com.ixvivel.android.modules.livepusher.guess.create;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class GuessOption implements BaseEntity {

    public static final int INVALID_TITLE = 100;
    public static final int INVALID_LEFT = 101;
    public static final int INVALID_RIGHT = 102;

    public List<Integer> invalids = new ArrayList<>();
    public String title;
    public String[] options;
    public boolean isDuplicateContent = false;
    public boolean isDuplicateTitle = false;
}
