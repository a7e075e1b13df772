/*
 * Plain data holder for account settings: a mobile number and its region plus several linked
 * external account ids, with no logic.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class AccountSettingsEntity implements BaseEntity {

    public String mobile_region;
    public String line_id;
    public String mobile;
    public String facebook_id;
    public String twitter_id;
    public String google_id;
}
