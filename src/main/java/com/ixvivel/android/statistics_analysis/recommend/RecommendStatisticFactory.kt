/*
 * Turns the home, channel-list, search and playback objects it is given into recommendation
 * statistic records. Callers pass a group code, a type and a positional vararg list to create,
 * which hands the list to one private builder per group. Each builder casts entries by index and
 * fills a constructor with fixed "rec_stat" markers, a page name and entity fields turned into
 * text. In every typed record, the first argument starts with the group digit and is followed by
 * identifiers of the item. Several builders return a bare BaseRecommendStatisticItem for entity or
 * tab kinds they do not handle, but a missing entry or a wrong type at a cast index still throws.
 */
package com.ixvivel.android.statistics_analysis.recommend

import com.pribevel.base.protocol.entity.PlayBackEntity
import com.pribevel.base.protocol.entity.UserEntity
import com.ixvivel.android.modules.main.category.adapter.CategoryLiveItem
import com.ixvivel.android.modules.main.home_v3.adapter.HomeLiveRoomAdapterV3
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelEntityV3
import com.ixvivel.android.modules.main.home_v3.entity.HomeChannelItemV3
import com.ixvivel.android.modules.main.search_v3.SearchItemEntity
import com.ixvivel.android.protocols.entity.ChannelInfo

/**
 * Has no fields, so each call builds a fresh record from its arguments and the current clock.
 */
object RecommendStatisticFactory {

    /**
     * The group string picks the builder and the layout that data must follow. type is read only
     * for group "8", where it selects video or live. Any group other than "1" to "8" falls through
     * to the hot-channel builder, so such a call must still supply the group "1" layout, a
     * HomeChannelEntityV3 and a path string, or the casts there throw.
     */
    fun create(group: String, type: String, vararg data: Any?): BaseRecommendStatisticItem {
        return when (group) {
            "1" -> {
                createHotChannelItem(*data)
            }
            "2" -> {
                createVideoChannelItem(*data)
            }
            "3" -> {
                createChannelListItem(*data)
            }
            "4" -> {
                createSearchTabItem(*data)
            }
            "5" -> {
                createSearchWordItem(*data)
            }
            "6" -> {
                createSearchResultItem(*data)
            }
            "7" -> {
                createPlaybackListItem(*data)
            }
            "8" -> {
                createVideoOrLiveItem(type, *data)
            }
            else -> {
                createHotChannelItem(*data)
            }
        }
    }

    /**
     * Expects data[0] to be a HomeChannelEntityV3 and data[1] a String path; either cast throws on
     * a different type or on null. The key is "1" plus channel_key, so channel_key "games" gives
     * "1games". The separate channel_key field and report_data fall back to an empty string when
     * null. The lang value is turned into text by HomeLiveRoomAdapterV3.resolveLanguageText, and
     * the timestamp is taken when the record is built.
     */
    private fun createHotChannelItem(vararg data: Any?): BaseRecommendStatisticItem {
        val channelInfo: HomeChannelEntityV3 = data[0] as HomeChannelEntityV3
        val path = data[1] as String
        return HomeHotChannelItem(StringBuilder("1").append(channelInfo.channel_key).toString(),
            "rec_stat",
            "expose",
            "client",
            "home_hotChannel",
            System.currentTimeMillis().toString(),
            path,
            channelInfo.channel_key ?: "",
            HomeLiveRoomAdapterV3.resolveLanguageText(channelInfo.lang),
            channelInfo.report_data ?: "")
    }

    /**
     * Serves group "8". data[1] and data[2] are cast to String before moduleType is examined, so
     * even calls that end in the fallback record need three entries with strings at those
     * positions. moduleType "video" requires a PlayBackEntity and "live" requires a UserEntity. A
     * mismatched entity or any other moduleType yields BaseRecommendStatisticItem("8", "8")
     * instead of throwing. No timestamp is passed on this path.
     */
    private fun createVideoOrLiveItem(moduleType: String, vararg data: Any?): BaseRecommendStatisticItem {
        val channelData = data[0]
        val algId = data[1] as String
        val reqId = data[2] as String

        // the source field of this position is sent as "client " with a trailing space
        return if (moduleType == "video") {
            // The key is "8" plus the video's vid, so vid "v42" gives "8v42". Author fields are
            // read through author_info?. so a playback without author info still builds a record.
            // video_length is divided by 1000 before it is sent.
            if (channelData is PlayBackEntity) {
                VideoReconItem(StringBuilder("8").append(channelData.vid).toString(),
                    "rec_stat",
                    "expose",
                    "client ",
                    "liveroom",
                    "" + algId,
                    "" + reqId,
                    "" + moduleType,
                    StringBuilder("").append(channelData.author_info?.user_id).toString(),
                    StringBuilder("").append(channelData.author_info?.user_id).toString(),
                    StringBuilder("").append(channelData.author_info?.level).toString(),
                    StringBuilder("").append(channelData.level).toString(),
                    StringBuilder("").append(channelData.author_info?.fans).toString(),
                    StringBuilder("").append(channelData.author_info?.hostOfficialType).toString(),
                    StringBuilder("").append(channelData.game_key).toString(),
                    StringBuilder("").append(channelData.game_info?.game_type).toString(),
                    StringBuilder("").append(channelData.report_data).toString(),
                    StringBuilder("").append(channelData.vid).toString(),
                    StringBuilder("").append(channelData.video_length / 1000).toString(),
                    StringBuilder("").append(channelData.view_num).toString())
            } else {
                BaseRecommendStatisticItem("8", "8")
            }
        } else {
            if (moduleType == "live") {
                if (channelData is UserEntity) {
                    // The key is "8" plus log_id. The anchor user_id and anchor level arguments
                    // are filled only when isAnchor() is true and are empty strings otherwise,
                    // while the plain user_id and level arguments are always set. The living flag
                    // is "1" when isLiving() is true and "0" otherwise, so it is never empty.
                    LiveReconItem(StringBuilder("8").append(channelData.log_id).toString(),
                        "rec_stat",
                        "expose",
                        "client ",
                        "liveroom",
                        "" + algId,
                        "" + reqId,
                        "" + moduleType,
                        StringBuilder("").append(channelData.user_id).toString(),
                        StringBuilder("").append(if (channelData.isAnchor()) channelData.user_id else "").toString(),
                        StringBuilder("").append(if (channelData.isAnchor()) channelData.level else "").toString(),
                        StringBuilder("").append(channelData.level).toString(),
                        StringBuilder("").append(channelData.viewers).toString(),
                        StringBuilder("").append(channelData.hostOfficialType).toString(),
                        StringBuilder("").append(channelData.game_key).toString(),
                        StringBuilder("").append(channelData.game_type).toString(),
                        StringBuilder("").append(channelData.report_data).toString(),
                        StringBuilder("").append(channelData.log_id).toString(),
                        StringBuilder("").append(if (channelData.isLiving()) "1" else "0").toString(),
                        StringBuilder("").append(channelData.live_type).toString(),
                        StringBuilder("").append(channelData.live_subtype).toString())
                } else {
                    BaseRecommendStatisticItem("8", "8")
                }
            } else {
                // Reached for any moduleType other than "video" or "live"; it returns the same
                // fallback record as a mismatched entity.
                BaseRecommendStatisticItem("8", "8")
            }
        }
    }

    /**
     * Serves group "2" and accepts two input shapes, checked in order. One is a UserEntity with
     * data[1] module position, data[2] module type and data[3] item position, all strings. The
     * other is a HomeChannelItemV3, which carries all of this itself. The string casts happen only
     * inside the UserEntity branch, so the HomeChannelItemV3 path works with a single argument.
     * Anything else returns BaseRecommendStatisticItem("", "2").
     */
    private fun createVideoChannelItem(vararg data: Any?): BaseRecommendStatisticItem {
        val channelData = data[0]
        if (channelData is UserEntity) {
            val modulePosition = data[1] as String
            val moduleType = data[2] as String
            val itemPosition = data[3] as String

            // The key is "2" + module type + user id, so moduleType "hot" with user_id 123 gives
            // "2hot123". The living flag is "1" or "0". log_id, the game fields and report_data
            // fall back to "" when null.
            return HomeChannelItem(
                StringBuilder("2").append(moduleType).append(channelData.user_id.toString()).toString(),
                "rec_stat",
                "expose",
                "client",
                "home_channel",
                System.currentTimeMillis().toString(),
                moduleType,
                modulePosition,
                itemPosition,
                channelData.user_id.toString(),
                channelData.level.toString(),
                channelData.log_id ?: "",
                if (channelData.isLiving()) "1" else "0",
                channelData.viewers.toString(),
                channelData.live_type.toString(),
                channelData.live_subtype.toString(),
                channelData.hostOfficialType,
                channelData.game_key ?: "",
                channelData.game_type ?: "",
                channelData.report_data ?: "")
        }
        // user is force-unwrapped, so a HomeChannelItemV3 without a user throws here.
        if (channelData is HomeChannelItemV3) {
            // Here channelKey fills the module-type slot, position fills the module-position slot
            // and spanCount fills the item-position slot, so the key becomes "2" + channelKey +
            // user id. Later reads of channelData.user without !! compile because the first !!
            // smart-casts it to non-null.
            return HomeChannelItem(
                StringBuilder("2").append(channelData.channelKey).append(channelData.user!!.user_id.toString()).toString(),
                "rec_stat",
                "expose",
                "client",
                "home_channel",
                System.currentTimeMillis().toString(),
                channelData.channelKey,
                channelData.position.toString(),
                channelData.spanCount.toString(),
                channelData.user!!.user_id.toString(),
                channelData.user!!.level.toString(),
                channelData.user.log_id ?: "",
                if (channelData.user.isLiving()) "1" else "0",
                channelData.user.viewers.toString(),
                channelData.user.live_type.toString(),
                channelData.user.live_subtype.toString(),
                channelData.user.hostOfficialType,
                channelData.user.game_key ?: "",
                channelData.user.game_type ?: "",
                channelData.user.report_data ?: "")
        }
        return BaseRecommendStatisticItem("", "2")
    }

    /**
     * Serves group "3" and tests data[0] against four entity types in order, and the first match
     * wins: ChannelInfo (sub-type "1"), CategoryLiveItem ("2"), PlayBackEntity ("3") and
     * UserEntity ("4"). The sub-type digit goes both into the key after "3" and into the seventh
     * constructor argument. Each branch reads its own set of extra string entries, shown at its
     * casts. Fields that a branch lacks are passed as empty strings. An unmatched data[0] yields
     * BaseRecommendStatisticItem("", "3").
     */
    private fun createChannelListItem(vararg data: Any?): BaseRecommendStatisticItem {
        // ChannelInfo needs only data[1] as the position string. The key is "31" plus channel_key,
        // so "pubg" gives "31pubg". Null entries are removed from lang with filterNotNull before
        // resolveLanguageText; if lang itself is null, the safe call passes null on.
        return if (data[0] is ChannelInfo) {
            val channelInfo0: ChannelInfo = data[0] as ChannelInfo
            val position = data[1] as String

            ChannelListItem(
                StringBuilder("3").append("1").append(channelInfo0.channel_key).toString() ?: "",
                "rec_stat",
                "expose",
                "client",
                "channel_list",
                System.currentTimeMillis().toString(),
                "1",
                "",
                "",
                "",
                "",
                position,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                channelInfo0.channel_key ?: "",
                HomeLiveRoomAdapterV3.resolveLanguageText(channelInfo0.lang?.filterNotNull()),
                channelInfo0.total_viewers.toString(),
                "",
                "",
                "",
                "",
                "",
                "",
                channelInfo0.report_data ?: "")
        } else if (data[0] is CategoryLiveItem) {
            // CategoryLiveItem layout: data[1] position, data[2] algId, data[3] requestId, data[4]
            // module tab and data[5] icon name, all strings. Anchor data comes from
            // item0.userEntity. The key is "32" plus its user_id, so user 123 gives "32123".
            val item0: CategoryLiveItem = data[0] as CategoryLiveItem
            val position = data[1] as String
            val algId = data[2] as String
            val requestId = data[3] as String
            val moduleTab = data[4] as String
            val iconName = data[5] as String

            ChannelListItem(
                (StringBuilder("3").append("2").append(item0.userEntity.user_id.toString()).toString()),
                "rec_stat",
                "expose",
                "client",
                "channel_list",
                System.currentTimeMillis().toString(),
                "2",
                algId,
                requestId,
                moduleTab,
                iconName,
                position,
                item0.userEntity.user_id.toString(),
                (StringBuilder("").append(item0.userEntity.level.toString()).toString()),
                item0.userEntity.log_id ?: "",
                (StringBuilder("").append(if (item0.userEntity.isLiving()) "1" else "0").toString()),
                "",
                "",
                "",
                "",
                "",
                "",
                item0.userEntity.viewers.toString(),
                item0.userEntity.live_type.toString(),
                item0.userEntity.live_subtype.toString(),
                item0.userEntity.hostOfficialType,
                item0.userEntity.game_key ?: "",
                item0.userEntity.game_type ?: "",
                item0.userEntity.report_data ?: "")
        } else if (data[0] is PlayBackEntity) {
            // PlayBackEntity layout: data[1] position, data[2] algId and data[3] requestId. The
            // key is "33" plus v_id. The video slots get v_id, video_length divided by 1000 and
            // view_num, and the live-state slots stay empty.
            val item0: PlayBackEntity = data[0] as PlayBackEntity
            val position = data[1] as String
            val algId = data[2] as String
            val requestId = data[3] as String

            ChannelListItem(
                StringBuilder("3").append("3").append(item0.v_id).toString(),
                "rec_stat",
                "expose",
                "client",
                "channel_list",
                System.currentTimeMillis().toString(),
                "3",
                algId,
                requestId,
                "",
                "",
                position,
                item0.author_info.user_id.toString(),
                item0.author_info.level.toString(),
                "",
                "",
                item0.v_id ?: "",
                (item0.video_length / 1000).toString(),
                item0.view_num.toString(),
                "",
                "",
                "",
                "",
                "",
                "",
                item0.author_info.hostOfficialType ?: "",
                item0.game_key ?: "",
                item0.game_info?.game_type ?: "",
                item0.report_data ?: ""
            )

        } else if (data[0] is UserEntity) {
            // The UserEntity layout matches the playback one, with position, algId and requestId
            // at data[1] to data[3]. The key is "34" plus user_id. Only identity, level, host
            // type, game and report fields are filled, and the live-state and video slots stay
            // empty.
            val anchorEntityItem0: UserEntity = data[0] as UserEntity
            val position = data[1] as String
            val algId = data[2] as String
            val requestId = data[3] as String

            ChannelListItem(
                StringBuilder("3").append("4").append(anchorEntityItem0.user_id.toString()).toString(),
                "rec_stat",
                "expose",
                "client",
                "channel_list",
                System.currentTimeMillis().toString(),
                "4",
                algId,
                requestId,
                "",
                "",
                position,
                (anchorEntityItem0.user_id.toString()),
                (anchorEntityItem0.level.toString()),
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                anchorEntityItem0.hostOfficialType,
                anchorEntityItem0.game_key ?: "",
                anchorEntityItem0.game_type ?: "",
                anchorEntityItem0.report_data ?: "")

        } else {
            BaseRecommendStatisticItem("", "3")
        }

    }

    /**
     * Serves group "4": data[0] is the device and data[1] the module tab, both strings. The key is
     * "4" + device + tab, so "d1" and "live_tab" give "4d1live_tab". No timestamp is passed. type
     * is set to the tab through apply before the record is returned.
     */
    private fun createSearchTabItem(vararg data: Any?): BaseRecommendStatisticItem {
        val device = data[0] as String
        val moduleTab = data[1] as String

        return SearchListItem(
            "4" + device + moduleTab,
            "rec_stat",
            "expose",
            "client",
            "search_list",
            moduleTab,
            device
        ).apply {
            type = moduleTab
        }

    }

    /**
     * Serves group "5": data[0] is the device and data[1] the search word. The key is "5" + device
     * + word, so "d1" and "cat" give "5d1cat". Unlike the other builders, the action string is
     * "submit", and deduplicate is set to false on the returned record.
     */
    private fun createSearchWordItem(vararg data: Any?): BaseRecommendStatisticItem {
        val device = data[0] as String
        val word = data[1] as String


        return WordsSearchItem(
            "5" + device + word,
            "rec_stat",
            "submit",
            "client",
            "words_search",
            word,
            device,
            System.currentTimeMillis().toString()
        ).apply {
            deduplicate = false
        }

    }

    /**
     * Serves group "6". data[1] is cast first on every call to choose the layout, so each call
     * needs at least two entries with a string at index 1. Every tab layout other than all_tab
     * takes the entity at data[0], channelKey at data[2] and rank at data[3]. Those layouts leave
     * content type and position empty and build the key as "6" + tab + id. Every SearchResultItem
     * built here gets its type set to the tab through apply.
     */
    private fun createSearchResultItem(vararg data: Any?): BaseRecommendStatisticItem {
        val moduleTab = data[1] as String

        return when (moduleTab) {
            "all_tab" -> {
                // The all_tab layout is data[0] SearchItemEntity, data[2] contentType ("live",
                // "host" or "video") and data[3] channelKey. Position comes from the item and rank
                // is always "0".
                val searchItem = data[0] as SearchItemEntity
                val contentType = data[2] as String
                val channelKey = data[3] as String

                // contentType selects which entity of the SearchItemEntity is reported:
                // liveAnchorEntity for "live", userEntity for "host" and playbackEntity for
                // "video". The key keeps the content type, so "all_tab", "live" and user 123 give
                // "6all_tablive123". Any other content type yields BaseRecommendStatisticItem("",
                // "6").
                when (contentType) {
                    "live" -> {
                        val user: UserEntity = searchItem.liveAnchorEntity

                        SearchResultItem(
                            StringBuilder("6").append(moduleTab).append(contentType)
                                .append(user.user_id).toString(),
                            "rec_stat",
                            "expose",
                            "client",
                            "search_result",
                            moduleTab,
                            contentType,
                            channelKey,
                            searchItem.itemIndex.toString(),
                            user.user_id.toString(),
                            user.level.toString(),
                            user.log_id ?: "",
                            if (user.isLiving()) "1" else "0",
                            "",
                            "",
                            "",
                            user.viewers.toString(),
                            user.live_type.toString(),
                            user.live_subtype.toString(),
                            user.hostOfficialType ?: "",
                            user.game_key ?: "",
                            user.game_type ?: "",
                            "",
                            user.report_data ?: "",
                            "0"
                        ).apply {
                            type = moduleTab
                        }
                    }
                    "host" -> {
                        val user: UserEntity = searchItem.userEntity

                        SearchResultItem(
                            StringBuilder("6").append(moduleTab).append(contentType)
                                .append(user.user_id).toString(),
                            "rec_stat",
                            "expose",
                            "client",
                            "search_result",
                            moduleTab,
                            contentType,
                            channelKey,
                            searchItem.itemIndex.toString(),
                            user.user_id.toString(),
                            user.level.toString(),
                            user.log_id ?: "",
                            if (user.isLiving()) "1" else "0",
                            "",
                            "",
                            "",
                            user.viewers.toString(),
                            user.live_type.toString(),
                            user.live_subtype.toString(),
                            user.hostOfficialType ?: "",
                            user.game_key ?: "",
                            user.game_type ?: "",
                            "",
                            user.report_data ?: "",
                            "0"
                        ).apply {
                            type = moduleTab
                        }
                    }
                    "video" -> {
                        // Video results fill the user slots from author_info through safe calls.
                        // The video slots come from the playback: v_id, length divided by 1000 and
                        // view_num. log_id and the living flag stay empty.
                        val playback: PlayBackEntity = searchItem.playbackEntity
                        val anchorEntity = playback.author_info

                        SearchResultItem(
                            StringBuilder("6").append(moduleTab).append(contentType)
                                .append(playback.v_id).toString(),
                            "rec_stat",
                            "expose",
                            "client",
                            "search_result",
                            moduleTab,
                            contentType,
                            channelKey,
                            searchItem.itemIndex.toString(),
                            "${anchorEntity?.user_id}",
                            "${anchorEntity?.level}",
                            "",// log_id
                            "", // is_living
                            playback.v_id ?: "",
                            playback.video_length.div(1000).toString(),
                            playback.view_num.toString(),
                            "",
                            "",
                            "",
                            anchorEntity?.hostOfficialType ?: "",
                            playback.game_key ?: "",
                            playback.game_info?.game_type ?: "",
                            "",
                            playback.report_data ?: "",
                            "0"
                        ).apply {
                            type = moduleTab
                        }
                    }
                    else -> {
                        BaseRecommendStatisticItem("", "6")
                    }
                }
            }
            "live_tab" -> {
                // live_tab and host_tab build the same record from a UserEntity and differ only in
                // the tab text in the key and fields, so user 123 gives "6live_tab123" here and
                // "6host_tab123" there. rank comes from data[3] rather than being fixed at "0".
                val item: UserEntity = data[0] as UserEntity
                val channelKey = data[2] as String
                val rank = data[3] as String

                return SearchResultItem(
                    StringBuilder("6").append(moduleTab)
                        .append(item.user_id).toString(),
                    "rec_stat",
                    "expose",
                    "client",
                    "search_result",
                    moduleTab,
                    "",
                    channelKey,
                    "",
                    item.user_id.toString(),
                    item.level.toString(),
                    item.log_id ?: "",
                    if (item.isLiving()) "1" else "0",
                    "",
                    "",
                    "",
                    item.viewers.toString(),
                    item.live_type.toString(),
                    item.live_subtype.toString(),
                    item.hostOfficialType,
                    item.game_key ?: "",
                    item.game_type ?: "",
                    "",
                    item.report_data ?: "",
                    rank
                ).apply {
                    type = moduleTab
                }
            }
            "video_tab" -> {
                // video_tab uses the PlayBackEntity directly. It is keyed by "6video_tab" plus
                // v_id, and its author fields are read through safe calls on author_info.
                val item: PlayBackEntity = data[0] as PlayBackEntity
                val channelKey = data[2] as String
                val rank = data[3] as String
                val anchorEntity = item.author_info


                return SearchResultItem(
                    StringBuilder("6").append(moduleTab)
                        .append(item.v_id).toString(),
                    "rec_stat",
                    "expose",
                    "client",
                    "search_result",
                    moduleTab,
                    "",
                    channelKey,
                    "",
                    "${anchorEntity?.user_id}",
                    "${anchorEntity?.level}",
                    "",
                    "",
                    item.v_id ?: "",
                    item.video_length.div(1000).toString(),
                    item.view_num.toString(),
                    "",
                    "",
                    "",
                    anchorEntity?.hostOfficialType ?: "",
                    item.game_key ?: "",
                    item.game_info?.game_type ?: "",
                    "",
                    item.report_data ?: "",
                    rank
                ).apply {
                    type = moduleTab
                }
            }
            "host_tab" -> {
                val item: UserEntity = data[0] as UserEntity
                val channelKey = data[2] as String
                val rank = data[3] as String


                return SearchResultItem(
                    StringBuilder("6").append(moduleTab)
                        .append(item.user_id).toString(),
                    "rec_stat",
                    "expose",
                    "client",
                    "search_result",
                    moduleTab,
                    "",
                    channelKey,
                    "",
                    item.user_id.toString(),
                    item.level.toString(),
                    item.log_id ?: "",
                    if (item.isLiving()) "1" else "0",
                    "",
                    "",
                    "",
                    item.viewers.toString(),
                    item.live_type.toString(),
                    item.live_subtype.toString(),
                    item.hostOfficialType,
                    item.game_key ?: "",
                    item.game_type ?: "",
                    "",
                    item.report_data ?: "",
                    rank
                ).apply {
                    type = moduleTab
                }
            }
            else -> {
                // Reached for any tab other than the four handled ones; data[0] is never cast on
                // this path.
                BaseRecommendStatisticItem("", "6")
            }
        }

    }

    /**
     * Serves group "7": data[0] is a PlayBackEntity, and data[1] path and data[2] channelKey are
     * strings. The key is "7" + vid + path, so vid "v42" and path "home" give "7v42home", and the
     * same video reached along different paths gets different keys. Author user id, level and host
     * type fall back to "" when author_info or the value is missing. game_type is "" when
     * game_info is null, and the length is video_length divided by 1000.
     */
    private fun createPlaybackListItem(vararg data: Any?): BaseRecommendStatisticItem {
        val playbackEntity = data[0] as PlayBackEntity
        val path = data[1] as String
        val channelKey = data[2] as String

        return PlayBackListItem(
            StringBuilder("7").append(playbackEntity.vid).append(path).toString(),
            "rec_stat",
            "expose",
            "client",
            "playback_video",
            "" + path,
            "" + channelKey,
            StringBuilder("").append(playbackEntity.author_info?.user_id?: "").toString(),
            StringBuilder("").append(playbackEntity.author_info?.level?: "").toString(),
            StringBuilder("").append(playbackEntity.vid).toString(),
            StringBuilder("").append(playbackEntity.video_length / 1000).toString(),
            StringBuilder("").append(playbackEntity.view_num).toString(),
            StringBuilder("").append(playbackEntity.author_info?.hostOfficialType?: "").toString(),
            StringBuilder("").append(playbackEntity.game_key).toString(),
            StringBuilder("").append(if (playbackEntity.game_info == null) "" else playbackEntity.game_info.game_type).toString(),
            StringBuilder("").append(playbackEntity.report_data).toString(),
        )

    }
}
