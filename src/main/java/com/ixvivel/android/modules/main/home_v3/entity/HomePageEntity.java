/*
 * HomeViewModel reads each of these sections and treats any null field as an absent section.
 */
package com.ixvivel.android.modules.main.home_v3.entity;

/**
 * 主要包含banner,category(分分类),热门推荐(房间推荐)
 */
public class HomePageEntity {
    public HomeChannelHotLiveListV3 hotLive;
    public HomeChannelCategoryListV3 category;
    public HomeBannerListV3 banner;

}
