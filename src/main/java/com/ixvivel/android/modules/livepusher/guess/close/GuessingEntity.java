/*
 * Data holder for one guess question with a title, title_id, status and options; each option
 * carries its text, id, join count and a times value.
 */
package com.ixvivel.android.modules.livepusher.guess.close;

import com.pribevel.common.entity.BaseEntity;

import java.util.List;

public class GuessingEntity implements BaseEntity {

    class Option implements BaseEntity {
        public String option;
        public int option_id;
        public int join_cnt;
        public float times;
    }

    public String title;
    public String title_id;
    public List<Option> option;
    public int status;

}
