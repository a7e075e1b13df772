/*
 * Holds an intro text, a period tip and a list of rewards. Each reward gives a category, a day
 * number, coins, experience, a picture and a text.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

import java.util.ArrayList;

public class SignRewardList implements BaseEntity {

    public String intro;
    public String period_tip;
    public ArrayList<SignReward> rewards;

    public static class SignReward implements BaseEntity {

        public String category;
        public int day;
        public int coins;
        public int exp;
        public String pic;
        public String txt;

    }

}
