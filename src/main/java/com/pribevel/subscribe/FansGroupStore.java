/*
 * Holds the current fans-group state in a single process-wide instance, reached through
 * getInstance(). FansGroupObserver fills it from each loaded result. getLevel() and isActive()
 * derive their values from the stored badge and the subscribed flag, and reset() clears
 * everything.
 */
package com.pribevel.subscribe;

import com.pribevel.base.protocol.entity.FansGroupEntity;

public class FansGroupStore {

	private boolean subscribed = false;
	private boolean member;
	private FansGroupEntity.FansBadge fansBadge = null;
	/**
	 * Starts as null. reset() later sets it to an empty string, not back to null.
	 */
	private String groupName;
	private int fansGroupType = 0;
	private boolean whiteUser = false;

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public void setMember(boolean member) {
		this.member = member;
	}

	public void setFansBadge(FansGroupEntity.FansBadge fansBadge) {
		this.fansBadge = fansBadge;
	}

	public void setFansGroupType(int type) {
		this.fansGroupType = type;
	}

	public void setWhiteUser(boolean whiteUser) {
		this.whiteUser = whiteUser;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public boolean isMember() {
		return member;
	}

	public FansGroupEntity.FansBadge getFansBadge() {
		return fansBadge;
	}

	public String getGroupName() {
		return groupName;
	}

	public int getFansGroupType() {
		return fansGroupType;
	}

	public boolean isWhiteUser() {
		return whiteUser;
	}

	/**
	 * The badge's fans-group level, 0 without a badge.
	 */
	public int getLevel() {
		return fansBadge != null ? fansBadge.fans_group_level : 0;
	}

	/**
	 * True while the loaded group reports the user as its member.
	 */
	public boolean isActive() {
		return subscribed;
	}

	public static FansGroupStore getInstance() {
		return FansGroupStore.InstanceHolder.INSTANCE;
	}

	/**
	 * Returns every field to its starting value except groupName, which becomes "" instead of
	 * null.
	 */
	public void reset() {
		this.groupName = "";
		this.fansGroupType = 0;
		this.member = false;
		this.subscribed = false;
		this.fansBadge = null;
		this.whiteUser = false;
	}

	/**
	 * The JVM loads this holder and creates INSTANCE on the first getInstance() call. Class
	 * initialization guarantees the instance is created only once, even when several threads call
	 * at the same moment.
	 */
	static class InstanceHolder {

		static final FansGroupStore INSTANCE = new FansGroupStore();
	}

}
