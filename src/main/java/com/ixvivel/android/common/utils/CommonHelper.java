/*
 * Static helpers with no shared state, grouped in four areas. Bitmap composition places an avatar
 * with an optional ID strip, or a bottom-left overlay, onto a background; both build their canvas
 * through createBitmapSafe. Text-direction checks use Bidi and per-character directionality. The
 * live-room entry methods fill a Bundle and converge on launchLiveRoom, which resolves the room
 * type, checks the network and logs an event. Other helpers cover URL query merging, view fades
 * and hardware layers gated by a device check, and a process-count check built on execShellCommand
 * and readStream.
 */
package com.ixvivel.android.common.utils;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.pribevel.android.R;
import com.pribevel.base.protocol.entity.UserEntity;
import com.pribevel.common.utils.DeviceInfo;
import com.pribevel.common.utils.ToastUtils;
import app.util.CommonUtils;
import com.ixvivel.android.common.helper.AppHelper;
import com.ixvivel.android.modules.liveroom.LiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.GameLiveRoomActivity;
import com.ixvivel.android.modules.liveroom_game.portrait.LiveTypeCache;

import app.log.Logger;
import app.download.ThreadPools;
import app.util.text.StringUtil;
import app.util.common.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.Bidi;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Dec 对应的Helper方法请根据功能添加
 */
public class CommonHelper {

    /**
     * Returns bg unchanged if either bitmap is null; otherwise it draws a new bitmap and does not
     * modify bg. With isSquare the background is center-cropped to a square. The avatar is scaled
     * into one of nine anchor positions. When id is non-zero, an "ID:<id>" strip is drawn directly
     * under the avatar.
     */
    public static Bitmap composeAvatarWithId(Bitmap bg, Bitmap avatar, int id, int location, boolean isSquare) {
        if (bg == null || avatar == null) {
            return bg;
        }
        final int width = bg.getWidth();
        final int height = bg.getHeight();
        final int finalWidth;
        final int finalHeight;
        // The square side is the shorter of the two background dimensions, so a 400x600 background
        // becomes 400x400.
        if (isSquare) {
            if (width < height)
                finalWidth = finalHeight = width;
            else
                finalWidth = finalHeight = height;
        } else {
            finalWidth = width;
            finalHeight = height;

        }

        final int orgAvatarWidth = avatar.getWidth();
        final int orgAvatarHeight = avatar.getHeight();
        // The avatar is at least a quarter of the output width, or half its own width if that is
        // larger, and the height keeps the avatar's aspect ratio. Example: 400-wide output and an
        // 80x100 avatar give max(100, 40) = 100 wide and 100*100/80 = 125 high.
        final int realAvatarWidth = Math.max(finalWidth / 4, orgAvatarWidth / 2);
        final int realAvatarHeigth = realAvatarWidth * orgAvatarHeight / orgAvatarWidth;

        // Both margins scale with the avatar width using integer division. A 100-wide avatar gives
        // an edge margin of 300/40 = 7 and a strip height of 2500/200 = 12.
        final int marginLeftSteady = realAvatarWidth * 3 / 40;
        final int marginH = realAvatarWidth * 25 / 200;

        Bitmap target = createBitmapSafe(finalWidth, finalHeight, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // These offsets center the crop window inside the original background, and they are zero
        // when isSquare is false. Example: a 400x600 background cropped to 400x400 reads rows 100
        // to 500.
        int widthOffset = (width - finalWidth) / 2;
        int heightOffset = (height - finalHeight) / 2;

        final Rect srcRect = new Rect(widthOffset, heightOffset, widthOffset + finalWidth, heightOffset + finalHeight);
        final Rect destRect = new Rect(0, 0, finalWidth, finalHeight);
        canvas.drawBitmap(bg, srcRect, destRect, paint);

        int marginLeft;
        int marginRight;
        int marginTop;
        int marginBottom;
        // Positions 2 to 9 form a 3x3 grid read row by row, and 1 or any other value falls to
        // top-left. Middle and bottom rows subtract marginH so the ID strip below the avatar stays
        // inside the bitmap. Example: case 9 with output 400, avatar 100x125 and margins 7/12
        // gives left 293, top 400-7-125-12 = 256, bottom 381.
        switch (location) {
            //top center
            case 2:
                marginLeft = (finalWidth - realAvatarWidth) / 2;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = marginLeftSteady;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //top right
            case 3:
                marginLeft = finalWidth - marginLeftSteady - realAvatarWidth;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = marginLeftSteady;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //middle left
            case 4:
                marginLeft = marginLeftSteady;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = (finalHeight - realAvatarHeigth - marginH) / 2;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //middle center
            case 5:
                marginLeft = (finalWidth - realAvatarWidth) / 2;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = (finalHeight - realAvatarHeigth - marginH) / 2;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //middle right
            case 6:
                marginLeft = finalWidth - marginLeftSteady - realAvatarWidth;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = (finalHeight - realAvatarHeigth - marginH) / 2;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //bottom left
            case 7:
                marginLeft = marginLeftSteady;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = finalHeight - marginLeftSteady - realAvatarHeigth - marginH;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //bottom center
            case 8:
                marginLeft = (finalWidth - realAvatarWidth) / 2;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = finalHeight - marginLeftSteady - realAvatarHeigth - marginH;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //bottom right
            case 9:
                marginLeft = finalWidth - marginLeftSteady - realAvatarWidth;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = finalHeight - marginLeftSteady - realAvatarHeigth - marginH;
                marginBottom = marginTop + realAvatarHeigth;
                break;
            //top left
            default:
                marginLeft = marginLeftSteady;
                marginRight = marginLeft + realAvatarWidth;
                marginTop = marginLeftSteady;
                marginBottom = marginTop + realAvatarHeigth;
                break;
        }
        //绘制头像
        RectF rectImage = new RectF(new Rect(marginLeft, marginTop, marginRight, marginBottom));
        canvas.drawBitmap(avatar, new Rect(0, 0, orgAvatarWidth, orgAvatarHeight), rectImage, paint);

        // The strip spans the avatar's width and is marginH tall, starting at the avatar's bottom
        // edge. It is filled semi-transparent black with corner radius marginH/2. No strip or text
        // is drawn when id is 0.
        if (id != 0) {
            paint.setColor(Color.parseColor("#80000000"));
            //  paintMidRoundRect
            float idCornerWidth = marginH / 2.0f;
            float idCornerHeight = marginH / 2.0f;
            RectF midRect = new RectF((float) marginLeft, (float) marginBottom, (float) marginRight, (float) marginBottom + marginH);
            canvas.drawRoundRect(midRect, idCornerWidth, idCornerHeight, paint);
        }
        if (id != 0) {
            String text = "ID:" + id;

            float fontSize = 0.8f * marginH;
            paint.setColor(Color.WHITE);
            paint.setTextSize(fontSize);
            float textWidth = paint.measureText(text);
            // The text is centered horizontally over the avatar's width, with its baseline one
            // font size below the avatar. The font is 0.8 of the strip height, so 12 gives 9.6.
            canvas.drawText(text, ((realAvatarWidth - textWidth) / 2) + marginLeft, fontSize + (float) marginBottom, paint);

        }
        return target;
    }


    /**
     * Switches the view to a hardware layer. It does nothing for a null view or when
     * isCompatibleDevice rejects the device.
     */
    public static void enableHardwareLayer(Context context, View view) {
        if (!isCompatibleDevice(context))
            return;

        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * Bidi sets the paragraph level from the first strong character and falls back to
     * left-to-right. Text with no strong characters, such as digits only, or a null string
     * therefore returns false.
     */
    public static boolean isRightToLeft(String text) {
        if (text == null)
            return false;

        Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        return bidi.getBaseLevel() == Bidi.DIRECTION_RIGHT_TO_LEFT;
    }

    /**
     * Returns true only for mixed text that has at least one right-to-left character and at least
     * one other non-space character. Pure Hebrew text and pure Latin text both return false.
     */
    public static boolean hasRtlCharacters(String text) {
        boolean hasRtl = false;
        boolean hasLtr = false;

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only spaces are ignored. Digits, punctuation and other neutral characters count on
            // the left-to-right side, so a right-to-left word followed by "123" counts as mixed.
            if (c == ' ')
                continue;

            byte directionality = Character.getDirectionality(c);
            boolean rtl = directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT ||
                    directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ||
                    directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING ||
                    directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE;
            if (rtl) {
                hasRtl = true;
            } else {
                hasLtr = true;
            }

            // Once both directions have been seen the answer cannot change, so scanning stops
            // early.
            if (hasRtl && hasLtr) {
                break;
            }
        }

        return hasRtl && hasLtr;//true only when both directions are present
    }

    /**
     * Differs from openLiveRoom only by setting the fast-enter flag to true. fromType travels as
     * the screen-type extra.
     */
    public static void openLiveRoomFastEnter(Context context, int anchorId, int liveType, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_START_FROM_FAST_ENTER", true);
        bundle.putInt("KEY_EXT_SCREEN_TYPE", fromType);
        launchLiveRoom(context, anchorId, liveType, bundle);
    }

    public static void disableHardwareLayer(Context context, View view) {
        if (!isCompatibleDevice(context))
            return;

        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Returns immediately; the dump runs on the IO thread pool and reports through the callback.
     */
    public static void dumpLogcat(String dirStr, LogDumpCallback callback) {
        ThreadPools.getIoPool().execute(new LogcatDumper(dirStr, callback));
    }

    /**
     * Returns false only when manufacturer, brand and model all match one specific device; every
     * other device is accepted. The enable and disable hardware-layer helpers skip their work when
     * this returns false.
     */
    public static boolean isCompatibleDevice(Context context) {
        DeviceInfo di = new DeviceInfo(context);
        String MANUFACTURER = di.getManufacturer();
        String BRAND = di.getBrand();
        String MODEL = di.getModel();

        if ("OPPO".equals(MANUFACTURER) &&
                "OPPO".equals(BRAND) &&
                "N5117".equals(MODEL)) {
            return false;
        }

        return true;
    }

    /**
     * Listeners are removed before end() so that jumping to the final value does not fire their
     * end callbacks.
     */
    public static void cancelAnimator(ObjectAnimator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.end();
        }
    }

    /**
     * Fades a view in (isOpen) or out over duration milliseconds. A fade-in makes the view VISIBLE
     * first, and a completed fade-out sets it GONE.
     */
    public static void fadeView(final View view, final boolean isOpen, long duration) {
        if (null == view) {
            return;
        }
        float startAlpha = 1.0f;
        float endAlpha = 0.0f;
        // Clearing first stops any earlier fade still attached to the view before the new one is
        // set.
        view.clearAnimation();
        if (isOpen) {
            view.setVisibility(View.VISIBLE);
            startAlpha = 0.0f;
            endAlpha = 1.0f;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);
        // Fill-after keeps the final alpha applied once the animation stops, instead of snapping
        // back to the start value.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only if this animation is still the one attached, so a
                // fade-out superseded by a later call does not hide the view.
                if (!isOpen && view.getAnimation() == animation) {
                    view.setVisibility(View.GONE);
                }
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Opens a live room as a normal entry (fast-enter false), with fromType as the screen type.
     */
    public static void openLiveRoom(Context context, int anchorId, int liveType, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_START_FROM_FAST_ENTER", false);
        bundle.putInt("KEY_EXT_SCREEN_TYPE", fromType);
        launchLiveRoom(context, anchorId, liveType, bundle);
    }

    /**
     * A null entity does nothing. A canceled account shows a toast instead of opening the room.
     * Otherwise the user's id, live type and screen type are passed on.
     */
    public static void openLiveRoomForUser(Context context, UserEntity entity) {
        if (entity == null)
            return;

        if (entity.isAccountCanceled()) {
            ToastUtils.showToast(context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
            return;
        }

        openLiveRoom(context, entity.user_id, entity.live_type, entity.screen_type);
    }

    /**
     * 自动拼装参数到url
     */
    public static String appendQueryParams(String oriUrl, Map<String, String> params) {
        // With no params the URL is returned as given, even if null or untrimmed.
        if (params == null || params.size() == 0) {
            return oriUrl;
        }

        String baseUrl = null;
        String queryStr = "";
        String appendStr = "";
        String pathSeg = null;
        Map<String, String> paramMap = null;
        if (oriUrl != null) {
            oriUrl = oriUrl.trim();
            if (!oriUrl.equals("")) {
                // Everything from the last '#' onward is kept as a suffix and re-appended at the
                // end. A '#' at index 0 is not treated as a fragment.
                int position = oriUrl.lastIndexOf("#");
                if (position > 0) {
                    appendStr = oriUrl.substring(position);
                    pathSeg = oriUrl.substring(0, position);
                } else {
                    pathSeg = oriUrl;
                }

                // The base is the text before the first '?', and only the text between the first
                // and second '?' is parsed as existing parameters.
                String[] strs = pathSeg.split("\\?");
                baseUrl = strs[0];
                if (strs.length == 1) {
                    //do nothing
                } else {
                    String[] paramPairs = strs[1].split("&");
                    paramMap = new HashMap<>();
                    for (String pair : paramPairs) {
                        // Only pairs with exactly one '=' survive. "flag" and "a=b=c" are dropped,
                        // as is "k=" because split discards the empty trailing value.
                        String[] keyValue = pair.split("=");
                        if (keyValue.length == 2) {
                            paramMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                }
            }
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        paramMap.putAll(params);

        if (paramMap != null && paramMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Pairs follow HashMap iteration order, not the original order. Empty keys or values
            // are skipped, and values are written as given without encoding.
            for (String key : paramMap.keySet()) {
                String value = paramMap.get(key);
                if (StringUtil.isNotEmpty(key) && StringUtil.isNotEmpty(value)) {
                    AppUtils.appendFourStrings(sb, key, "=", value, "&");
                }
            }
            int len = sb.length();
            if (len > 0) {
                // Drops the trailing '&' left by the last appended pair.
                sb.deleteCharAt(len - 1);
            }

            queryStr = sb.toString();
        }

        // If no pair survives, the '?' is omitted and only the base plus any fragment suffix is
        // returned.
        if (TextUtils.isEmpty(queryStr)) {
            oriUrl = AppUtils.concatTwo(baseUrl, appendStr);
        } else {
            oriUrl = AppUtils.concatFour(baseUrl, "?", queryStr, appendStr);
        }

        return oriUrl;
    }

    /**
     * Replaces the primary clip with an unlabeled plain-text clip. Getting the clipboard service
     * requires a non-null context.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String text) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Behaves like openLiveRoomForUser, but can also attach an event-location extra for the live
     * room.
     */
    public static void openLiveRoomWithLocation(Context context, UserEntity item, String location) {
        if (item == null)
            return;

        if (item.isAccountCanceled()) {
            ToastUtils.showToast(context, R.string.account_user_already_canceled, Toast.LENGTH_SHORT);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_START_FROM_FAST_ENTER", false);
        bundle.putInt("KEY_EXT_SCREEN_TYPE", item.screen_type);
        if (!TextUtils.isEmpty(location)) {
            // The extra is built with AppUtils.newBuilderPair from location and ":", then the
            // item's recommend_source is appended. It is added only when location is non-empty.
            bundle.putString("KEY_EXT_EVENT_LOC",
                    AppUtils.newBuilderPair(location, ":").append(item.recommend_source).toString());
        }

        launchLiveRoom(context, item.user_id, item.live_type, bundle);
    }

    /**
     * A null stream yields an empty string, not null.
     */
    private static String readStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        }

        int length = 512;
        int readedLength;
        byte[] buff = new byte[length];
        StringBuilder sb = new StringBuilder();
        try {
            // Keeps reading in 512-byte chunks until the end of the stream. Each chunk is decoded
            // with the platform default charset, and read errors return what was collected so far.
            do {
                readedLength = bufferedInputStream.read(buff);
                if (readedLength > 0) {
                    sb.append(new String(buff, 0, readedLength));
                }
            } while (readedLength != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Derives this process's app user name from its cgroup entry, then lists processes with ps.
     * Returns true only when more than one listed process with that user name has an existing
     * /data/data directory named after it. Any missing or unparsable output gives false.
     */
    public static boolean isInSandboxProcess() {
        String result = execShellCommand("cat /proc/self/cgroup");
        if (result == null || result.length() == 0) {
            return false;
        }
        String uidEnd = null;
        int begin = result.lastIndexOf("uid");
        int endIndex = result.lastIndexOf("/pid");
        if (begin >= 0) {
            endIndex = endIndex <= 0 ? result.length() : endIndex;
            // Skips "uid" plus one separator character and stops at the last "/pid" or the end.
            // Example: "uid_10123/pid_456" gives "10123".
            String uidStr = result.substring(begin + 3 + 1, endIndex);
            try {
                uidStr = uidStr.replaceAll("\n", ""); //There may be \n in the end of the cut string. remove \n means convert correctly
                boolean isNumeric = true;
                if (uidStr == null || uidStr.length() == 0) {
                    isNumeric = false;
                } else {
                    for (int i = 0; i < uidStr.length(); i++) {
                        if (!Character.isDigit(uidStr.charAt(i))) {
                            isNumeric = false;
                            break;
                        }
                    }
                }
                if (isNumeric) {
                    int uid = Integer.valueOf(uidStr);
                    // The uid minus 10000 is formatted as the app user name. Example: 10123
                    // becomes "u0_a123".
                    int shellSetting = uid - 10000;
                    uidEnd = String.format(Locale.US, "u0_a%d", shellSetting);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uidEnd == null || uidEnd.length() == 0) {
            return false;
        }
        // count the listed processes of this uid that have a data directory
        result = execShellCommand("ps");
        if (result == null || result.isEmpty()) {
            return false;
        }
        final String separation = "\n";
        // ps output is split into one line per process, and only lines containing the user name
        // are examined.
        String[] allResultProcess = result.split(separation);
        if (allResultProcess == null || allResultProcess.length <= 0) {
            return false;
        }
        final String pidKey = uidEnd;
        String packageName;
        int sameProcessCounts = 0;
        int startIndex;

        for (int i = 0; i < allResultProcess.length; i++) {
            if (allResultProcess[i].contains(pidKey)) {
                // The process name is taken as the text after the last space on the line, or the
                // whole line if there is no space past index 0.
                startIndex = allResultProcess[i].lastIndexOf(" ");
                packageName = allResultProcess[i].substring(startIndex > 0 ? startIndex + 1 : 0, allResultProcess[i].length());
                String filePath = String.format("/data/data/%s", packageName, Locale.CHINA);
                File fileExist = new File(filePath);
                if (fileExist.exists()) {
                    sameProcessCounts++;
                }
            }
        }

        // A single match is this app's own process, so at least two are needed to return true.
        if (sameProcessCounts <= 1) {
            return false;
        }

        return true;
    }

    /**
     * Starts a shell, feeds it one command line and returns its standard output. It returns null
     * if starting or talking to the shell throws.
     */
    private static String execShellCommand(String cmd) {
        BufferedOutputStream o = null;
        BufferedInputStream i = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            o = new BufferedOutputStream(process.getOutputStream());
            i = new BufferedInputStream(process.getInputStream());
            o.write(cmd.getBytes());
            o.write('\n');
            o.flush();
            // Closing the shell's input lets it exit after the command, so readStream reaches end
            // of stream instead of blocking.
            o.close();
            String output = readStream(i);
            // The timed waitFor overload is only available from Android O. On those versions the
            // wait is capped at two seconds; older versions wait without a limit.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                process.waitFor();
            } else {
                process.waitFor(2 * 1000, TimeUnit.MILLISECONDS);
            }
            return output;
        } catch (Exception e) {
            return null;
        } finally {

            if (o != null)
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (i != null)
                try {
                    i.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            // Destroying the process in finally ends the shell even when the timed wait ran out or
            // an exception was thrown.
            if (process != null)
                process.destroy();
        }
    }

    /**
     * A liveType below 1 is replaced by the type cached for this anchor.
     */
    private static void launchLiveRoom(Context context, int anchorId, int liveType, Bundle bundle) {
        int t = liveType;
        if (t < 1) {
            // no valid live type given: look it up by anchor
            t = LiveTypeCache.getInstance().getRoomType(anchorId);
        }

        final int finalType = t;
        // True for non-Activity contexts, such as an application or service context, and passed
        // through to the activity's start method.
        final boolean viaOutPage = !(context instanceof Activity);
        Runnable go = () -> {
            // Only type 1 opens LiveRoomActivity; type 2 and every other value open
            // GameLiveRoomActivity.
            if (finalType == 2) {
                GameLiveRoomActivity.start(context, anchorId, viaOutPage, bundle);
            } else if (finalType == 1) {
                LiveRoomActivity.start(context, anchorId, viaOutPage, bundle);
            } else {
                GameLiveRoomActivity.start(context, anchorId, viaOutPage, bundle);
            }
        };

        // Without a network the room is not opened and a no-network toast is shown instead.
        if (CommonUtils.isNetworkAvailable(context)) {
            go.run();
        } else {
            ToastUtils.showToast(context, R.string.cmm_no_network, Toast.LENGTH_SHORT);
        }

        // The event with host_id is logged whether or not the room was opened.
        Map<String, Object> params = new HashMap<>();
        params.put("host_id", anchorId);
        AppHelper.logAppsFlyerEvent("select_distributor_id", params);
    }

    /**
     * Reopens a room from the floating window by sending a PendingIntent instead of calling the
     * activity start helpers. A liveType below 1 is looked up in the cache by room id.
     */
    public static void openLiveRoomFromFloat(Context context, int roomId, int liveType) {
        int t = liveType;
        if (t < 1) {
            // no valid live type given: look it up by room
            t = LiveTypeCache.getInstance().getRoomType(roomId);
        }

        // GameLiveRoomActivity is the default, so any type other than 1 opens it.
        Intent intent = new Intent(context, GameLiveRoomActivity.class);
        if (t == 2) {
            intent = new Intent(context, GameLiveRoomActivity.class);
        } else if (t == 1) {
            intent = new Intent(context, LiveRoomActivity.class);
        }


        intent.putExtra("roomId", roomId);
        intent.putExtra("START_FROM_FLOAT_WINDOW", true);
        try {
            // Request code 0 with FLAG_UPDATE_CURRENT makes the extras replace those of any
            // matching pending intent. A failed send is only logged.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            pendingIntent.send();
        } catch (Exception e) {
            Logger.debug(AppUtils.concatException("dq-fw startLiveRoomFromFloatWindow error ", e));
        }
    }

    /**
     * 左下角画一张图
     */
    public static Bitmap drawBottomLeftOverlay(Bitmap bg, Bitmap subBitmap) {
        // Returns bg unchanged if either bitmap is null. Otherwise it returns a copy of bg with
        // subBitmap drawn at the bottom-left corner.
        if (bg == null || subBitmap == null) {
            return bg;
        }
        final int screenWidth = bg.getWidth();
        final int screenHeight = bg.getHeight();

        int outWidth;
        int outHeight;
        final int subWidth = subBitmap.getWidth();
        final int subHeight = subBitmap.getHeight();

        // An overlay wider than three quarters of the background is scaled down to that width,
        // keeping its aspect ratio. Example: on a 1080x1920 background a 1000x200 overlay becomes
        // 810x162.
        if (subWidth > screenWidth * 3 / 4) {
            outWidth = screenWidth * 3 / 4;
            outHeight = outWidth * subHeight / subWidth;
        } else {
            outWidth = subWidth;
            outHeight = subHeight;
        }
        Bitmap target = createBitmapSafe(screenWidth, screenHeight, android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        // Both offsets are always zero, so the whole background is copied one-to-one.
        int widthOffset = (screenWidth - screenWidth) / 2;
        int heightOffset = (screenHeight - screenHeight) / 2;
        Rect srcRect = new Rect(widthOffset, heightOffset, widthOffset + screenWidth, heightOffset + screenHeight);
        Rect destRect = new Rect(0, 0, screenWidth, screenHeight);
        canvas.drawBitmap(bg, srcRect, destRect, paint);

        // The overlay sits 5 pixels from the left edge with its bottom on the bitmap's bottom
        // edge. In the example above it spans rows 1758 to 1920.
        int marginLeft = 5;
        int marginRight = marginLeft + outWidth;
        int marginBottom = screenHeight;
        int marginTop = marginBottom - outHeight;

        RectF rectImage = new RectF(new Rect(marginLeft, marginTop, marginRight, marginBottom));
        canvas.drawBitmap(subBitmap, new Rect(0, 0, subWidth, subHeight), rectImage, paint);
        return target;
    }

    /**
     * Creates a bitmap and retries once after an OutOfMemoryError. If both attempts fail, or
     * another exception occurs, callers get a 1x1 ALPHA_8 placeholder rather than null.
     */
    private static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Requests garbage collection before the single retry, to give the allocation a second
            // chance.
            System.gc();
            try {
                bitmap = Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError e2) {
                // Ignore.
            }
        } catch (Exception e) {
        }

        // The placeholder lets the composition methods still draw onto a canvas, though their
        // output is then effectively empty.
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
        }

        return bitmap;
    }
}
