/*
 * Gson-mapped draw configuration, nested as draw_config in the lucky-draw results; each field name
 * is the JSON key, so renaming a field stops it from being filled. The two nested types hold the
 * join requirement list and the join premises object, and toString builds a readable form of every
 * field through AppUtils string helpers.
 */
package com.ixvivel.android.websocket.lucky_draw.entity;

import com.pribevel.common.entity.BaseEntity;

import app.util.common.AppUtils;

import java.util.List;

public class DrawConfigEntity implements BaseEntity {
	public int winner_count;
	public int draw_type;
	public int coins_per_winner;
	public String prize;
	public String prize_type_name;
	public int start_draw_type;
	public long effect_end;
	/**
	 * Filled from a JSON array; each element becomes a JoinRequirement with type and barrage
	 * strings.
	 */
	public List<JoinRequirement> join_requirement;
	public JoinPremise join_premises;
	public int gift_id;
	
	public static class JoinRequirement implements BaseEntity {
		public String type;
		public String barrage;
	}

	public static class JoinPremise implements BaseEntity {
		public int fans_group_member;
		public int fans;

		@Override
		public String toString() {
			StringBuilder builder = AppUtils.newBuilderString("JoinPremise{fans_group_member=");
			builder.append(fans_group_member);
			builder.append(", fans=");
			return AppUtils.appendIntChar(builder, fans, '}');
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = AppUtils.newBuilderString("DrawConfigEntity{winner_count=");
		builder.append(winner_count);
		builder.append(", draw_type=").append(draw_type);
		builder.append(", coins_per_winner=").append(coins_per_winner);
		builder.append(", prize='");
		AppUtils.appendStringCharString(builder, prize, '\'', ", prize_type_name='");
		AppUtils.appendStringCharString(builder, prize_type_name, '\'', ", start_draw_type=");
		builder.append(start_draw_type).append(", effect_end=").append(effect_end);
		// Both nested values are appended through their own toString, which gives "null" when the
		// key was absent; JoinRequirement keeps the default Object form.
		builder.append(", join_requirement=").append(join_requirement);
		builder.append(", join_premises=").append(join_premises);
		builder.append(", gift_id=");
		return AppUtils.appendIntChar(builder, gift_id, '}');
	}
}
