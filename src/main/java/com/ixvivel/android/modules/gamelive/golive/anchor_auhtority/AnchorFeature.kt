/*
 * Holds one anchor feature entry whose annotated fields are filled by Gson from snake_case keys,
 * while the unannotated fields keep their defaults or their own names. Entries sort in ascending
 * order of rank.
 */
package com.ixvivel.android.modules.gamelive.golive.anchor_auhtority

import com.google.gson.annotations.SerializedName

class AnchorFeature : Comparable<AnchorFeature> {

    /**
     * Sorts by ascending rank. For example, this.rank 2 against other.rank 5 gives ret 3 and
     * returns -1, so this entry sorts first. Equal ranks return 0.
     */
    override fun compareTo(other: AnchorFeature): Int {
        val ret = other.rank - rank
        return when {
            ret > 0 -> -1
            ret == 0 -> 0
            else -> 1
        }
    }

    var featureCode = 1001
    @SerializedName("feature_type")
    var featureType: String = ""
    @SerializedName("feature_completion_list")
    var featureCompletionList: ArrayList<AuthorityCondition>? = null
    @SerializedName("feature_icon_url")
    var featureIconUrl: String = ""
        private set
    @SerializedName("feature_secondary_name")
    var featureSecondaryName: String = ""
        private set
    @SerializedName("feature_secondary_desc")
    var featureSecondaryDesc: String = ""
        private set
    var rank: Int = 0
    var enabled = false
    var featureTitle: String = ""
    @SerializedName("status")
    var status: Int = 0
        private set
}
