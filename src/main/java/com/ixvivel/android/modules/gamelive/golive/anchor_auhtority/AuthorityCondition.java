/*
 * Holds one requirement of a locked feature as read from JSON by Gson: its label, unit, target
 * amount and amount done so far. ConditionAdapter reads it to draw a progress row and writes back
 * the absolute values of the two counts.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority;

import com.google.gson.annotations.SerializedName;

public final class AuthorityCondition {
    /**
     * Starts empty, so a row whose JSON lacks this key shows blank text.
     */
    @SerializedName("condition_name")
    private String conditionName = "";
    @SerializedName("condition_unit")
    private String conditionUnit = "";
    @SerializedName("condition_target")
    private int conditionTarget;
    @SerializedName("completed_value")
    private int completedValue;

    public final String getConditionName() {
        return this.conditionName;
    }

    public final int getConditionTarget() {
        return this.conditionTarget;
    }

    public final String getConditionUnit() {
        return this.conditionUnit;
    }

    public final int getCompletedValue() {
        return this.completedValue;
    }

    public final void setConditionTarget(int conditionTarget) {
        this.conditionTarget = conditionTarget;
    }

    public final void setCompletedValue(int completedValue) {
        this.completedValue = completedValue;
    }
}
