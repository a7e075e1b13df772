/*
 * Holds renewal reminder texts for the live and home screens, the renewal deadline and effect end
 * time, a show flag for each screen, and a local success flag that starts false.
 */
package com.ixvivel.android.protocols.entity;

import com.pribevel.common.entity.BaseEntity;

public class NobleRenewTipsEntity implements BaseEntity{
    public String live_almost_expire_text;
    public String live_expired_text;
    public String live_protected_renew_text         ;
    public String home_almost_expire_text     ;
    public String home_expired_text           ;
    public String home_protected_renew_text    ;
    public long   renew_deadline             ;     //续费截止日期
    public long   effect_end;
    public int    show_in_live               ;
    public int    show_in_home;
    public boolean hasRenewSucess = false;
}
