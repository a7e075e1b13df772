package app.keeplive;

import android.content.Context;

import com.pribevel.common.utils.ScreenUtils;
import com.ixvivel.android.common.helper.image.AppInitHelper;

import app.analytics.AppLogger;
import app.settings.RemoteConfig;
import app.util.CommonUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class KeepLiveBlacklist {
    //本地内置黑名单，与服务器下发的列表合并使用
    private static final String[] BLACKLIST_PACKAGES = {"jp.konami.bm2dxum", "com.bandainamcoent.taikogp",
            "jp.konami.bgc", "com.rayark.pluto", "com.smule.magicpiano",
            "jp.co.bandainamcoent.BNEI0242", "com.music.tap.tap.tile", "jp.co.taito.groovecoasterzero",
            "com.cmplay.tiles2", "com.rayark.cytus2", "com.rayark.valkyrie",
            "klb.android.lovelive", "jp.aktsk.unisonair", "com.bandainamcoent.imas_millionlive_theaterdays",
            "moe.low.arc", "jp.co.bandainamcoonline.idolish7", "jp.co.craftegg.band",
            "com.bit192labs.tonesphere", "jp.konami.tokimekiidol", "kr.co.dalcomsoft.superstar.a",
            "com.Noxygames.Lanota", "com.bandainamcoent.tsukipara", "com.klab.lovelive.allstars",
            "com.bandainamcoent.imas_SideM_LIVEONSTAGE", "jp.konami.dankira", "jp.co.happyelements.boysm.trial",
            "com.dalcomsoft.ssp", "com.amanotes.beathopper", "jp.veincarry.showbyrock2",
            "jp.co.goodroid.aria", "jp.co.applibot.ghmabgzaxkx", "com.boombitgames.DancingBall",
            "com.Drool.ThumperPocketEdition", "com.dalcomsoft.ssb", "jp.ne.donuts.pds",
            "au.com.bnd.controlladoor", "com.bprogame.bpro", "com.Ent.Liber",
            "com.eyu.piano", "com.ubisoft.dance.JustDance", "jp.co.aiia.akbaiia", "com.avex.prismrush",
            "com.HardcoreTanoC.TanoCGame", "jp.rc.Into.Rhythm", "jp.kingsoft.pianotiles",
            "com.prpr.musedash", "jp.wonderplanet.cfrhythm", "com.memolink",
            "jp.app.kbs", "com.game.jam.dj.marshmello.music.dance", "com.neowizgames.tapsonic2onstage",
            "jp.co.zooa.stardream", "jp.co.override.games.starry", "jp.co.aiia.nogifes",
            "tiles.piano.anime.music.tiles", "jp.tank.ezdaemon.ots", "jp.app.gbs",
            "me.mugzone.malody", "com.gismart.piano.games.music.keyboard", "black.piano.tiles3.pianogames",
            "com.studioQuare.WP", "se.hellothere.gravityhd"};

    public static boolean isBlacklistedAppInstalled() {
        HashSet<String> pkgs = new HashSet<>();
        List<String> blackList = RemoteConfig.getInstance().getBlackList();
        if (blackList != null) {
            pkgs.addAll(blackList);
        }
        pkgs.addAll(Arrays.asList(BLACKLIST_PACKAGES));

        Context context = AppInitHelper.getContext();
        for (String pkg : pkgs) {
            if (CommonUtils.isNotEmpty(pkg) && ScreenUtils.isAppInstalled(context, pkg)) {
                AppLogger.logEvent(AppInitHelper.getContext(), "keeplive", "start", "in_black_list", null, null,
                        pkg);
                return true;
            }
        }

        return false;
    }
}
