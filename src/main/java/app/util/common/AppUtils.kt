/*
 * Top-level helpers, exposed to Java callers as one class named AppUtils, each wrapping a short
 * fixed call sequence. They build strings by concatenation or StringBuilder appends, log and then
 * act, set view properties from resources, or fill maps and bundles. No function keeps state of
 * its own; each works only on its arguments. Several append to a StringBuilder the caller passes
 * in, so the caller's builder keeps the added text after the call. Null String or object arguments
 * are written as the text "null" by Kotlin concatenation and by StringBuilder.append.
 */
@file:JvmName("AppUtils")

package app.util.common

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.opengl.EGL14
import android.opengl.GLUtils
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.BaseViewHolder
import com.contrarywind.view.WheelView
import com.pribevel.base.protocol.error.ObserverError
import com.pribevel.common.event.EventWrapper
import com.pribevel.common.utils.ToastUtils
import com.pribevel.network.protocol.SortedMap
import com.ixvivel.android.medialib.util.ZLog
import com.ixvivel.android.modules.livepusher.guess.create.HostGuessCreateDialog
import com.ixvivel.android.modules.liveroom.lucky_draw.JoinLuckyDrawDialog
import com.ixvivel.android.modules.liveroom.lucky_draw.JoinLuckyDrawLandscapeDialog
import com.ixvivel.android.modules.liveroom.userinfo.BanChatConfirmDialog
import com.ixvivel.android.protocols.base.DispatcherUrls
import com.umeng.commonsdk.debug.UMLogUtils

import app.log.Logger
import app.util.CommonUtils
import app.util.text.span.SpannableBuilder

import com.bigkoo.pickerview.adapter.NumericWheelAdapter

import app.math.Vector2

import theme.support.content.res.ColorResolver

import io.reactivex.ObservableEmitter

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

import javax.microedition.khronos.egl.EGL10

import org.greenrobot.eventbus.EventBus
import org.spongycastle.asn1.ASN1ObjectIdentifier
import org.xmlpull.v1.XmlPullParser

/**
 * Appends oldId to the caller's builder, then logs the whole buffer, including any earlier
 * content, at level 3 with the optional throwable.
 */
fun logAppend(sb: StringBuilder, oldId: Int, tag: String?, r: Throwable?) {
    sb!!.append(oldId)
    Logger.log(3, tag, sb.toString(), r)
}

/**
 * Logs the warning followed by the uri's text at level 5 before starting target as an explicit
 * activity, so the log line is written even if the start fails.
 */
fun logAndStartActivity(warn: String?, uri: Uri?, tag: String?, binder: Throwable?, context: Context, target: Class<*>) {
    Logger.log(5, tag, warn + uri, binder)
    context.startActivity(Intent(context, target))
}

/**
 * Shifts x by dx, scales it, then translates it: x=10, dx=2, scaleFx=3, translationX=5 gives
 * (8*3)+5 = 29.
 */
fun scaleAndOffset(x: Float, dx: Float, scaleFx: Float, translationX: Float): Float {
    return ((x - dx) * scaleFx) + translationX
}

/**
 * Plain Int addition, so a sum past Int.MAX_VALUE wraps to a negative value.
 */
fun sumInts(drawableSpace: Int, packageSize: Int, totalSpace: Int, contentSpace: Int): Int {
    return drawableSpace + packageSize + totalSpace + contentSpace
}

/**
 * A null cat becomes the text "null" through toString, so it counts as 4 characters: null with
 * width 10 returns 14.
 */
fun lengthWithOffset(cat: String?, width: Int): Int {
    return cat.toString().length + width
}

/**
 * Long arithmetic that wraps silently on overflow; a=3, b=4, c=5, i=6 returns 12+5+6 = 23.
 */
fun multiplyAdd(a: Long, b: Long, c: Long, i: Long): Long {
    return (a * b + c + i)
}

/**
 * Sets the selection state first, then looks viewId up in the dialog; the result is null when no
 * view has that id.
 */
fun setSelectedAndFindView(tvFilter: TextView, heroId: String?, string: Boolean, console: BanChatConfirmDialog, viewId: Int): View? {
    tvFilter.isSelected = string
    return console.findViewById<View>(viewId)
}

/**
 * The first two arguments are passed as the width and height of the params, and the third as the
 * rule verb to addRule.
 */
fun createLayoutParams(left: Int, top: Int, right: Int): RelativeLayout.LayoutParams {
    return RelativeLayout.LayoutParams(left, top).apply {
        addRule(right)
    }
}

/**
 * Adds delta and then count to the copy of tempResult and returns that result.
 */
fun combineVectors(tempResult: Vector2, delta: Vector2, count: Vector2): Vector2 {
    return tempResult.copy().add(delta).add(count)
}

/**
 * Writes id as decimal text under the key heroId into the caller's map, then returns sign followed
 * by urls.
 */
fun putIntAndConcat(id: Int, requestParams: SortedMap<String, String>, heroId: String, sign: String?, urls: String?): String {
    requestParams.put(heroId, id.toString())
    return sign + urls
}

/**
 * buffer only sets the builder's initial capacity and adds no text: buffer 16, url "a", width 3
 * returns "a3".
 */
fun buildStringIntInt(buffer: Int, url: String?, width: Int): String {
    return StringBuilder(buffer).append(url).append(width).toString()
}

/**
 * The buildString variants share one rule: the Int first argument is a capacity hint, and the
 * remaining arguments are appended in order.
 */
fun buildStringIntStringInt(buffer: Int, s: String?, x: Int, y: String?, pos: Int): String {
    return StringBuilder(buffer).append(s).append(x).append(y).append(pos).toString()
}

fun buildStringTwo(buffer: Int, adHead: String?, adActionPosition: String?): String {
    return StringBuilder(buffer).append(adHead).append(adActionPosition).toString()
}

fun buildStringThree(buffer: Int, s: String?, s1: String?, s2: String?): String {
    return StringBuilder(buffer).append(s).append(s1).append(s2).toString()
}

fun buildStringFour(buffer: Int, s: String?, s1: String?, s2: String?, s3: String?): String {
    return StringBuilder(buffer).append(s).append(s1).append(s2).append(s3).toString()
}

/**
 * The absolute path of the app's private files directory is appended with no separator, so nameKey
 * is joined straight onto it.
 */
fun appendFilesPath(context: Context, path: StringBuilder, nameKey: String?): String {
    return path.append(context.filesDir.absolutePath).append(nameKey).toString()
}

/**
 * The trim predicate drops leading and trailing characters with a code at or below the space
 * character, which takes in control characters as well as spaces.
 */
fun trimmedEditText(editText: EditText): String {
    return editText.text.toString().trim { it <= ' ' }
}

fun trimmedTextViewText(etPassWord: TextView): String {
    return etPassWord.text.toString().trim { it <= ' ' }
}

/**
 * Same as putIntAndConcat, except push is stored as given instead of a converted Int.
 */
fun putAndConcat(requestParams: SortedMap<String, String>, s: String, push: String, sign: String?, urls: String?): String {
    requestParams.put(s, push)
    return sign + urls
}

/**
 * getSimpleName gives the class name without its package.
 */
fun appendSimpleName(service: Class<*>, base: StringBuilder, extras: String?): String {
    return base.append(service.getSimpleName()).append(extras).toString()
}

/**
 * The concat helpers join their arguments left to right with numbers in decimal: "a", 3, "b"
 * returns "a3b".
 */
fun concatIntMiddle(title: String?, newNum: Int, message: String?): String {
    return title + newNum + message
}

fun concatMixedFour(cmd: String?, i: Int, s: String?, lastIndex: Int): String {
    return cmd + i + s + lastIndex
}

fun concatMixedFive(cmd: String?, numResults: Int, s: String?, i: Int, listName: String?): String {
    return cmd + numResults + s + i + listName
}

fun concatLong(url: String?, timestamp: Long): String {
    return url + timestamp
}

fun concatUri(nickname: String?, uri: Uri?): String {
    return nickname + uri
}

fun concatFragment(path: String?, fragment: Fragment?, limitStr: String?): String {
    return path + fragment + limitStr
}

fun concatException(msg: String?, exception: Exception?): String {
    return msg + exception
}

fun concatTwo(adType: String?, actionPosition: String?): String {
    return adType + actionPosition
}

fun concatThree(command: String?, param1: String?, param2: String?): String {
    return command + param1 + param2
}

fun concatFour(module: String?, action: String?, reporter: String?, labelCode: String?): String {
    return module + action + reporter + labelCode
}

/**
 * Appends the text that makeUrl builds from warn to the caller's builder and returns the whole
 * buffer.
 */
fun appendUrl(warn: String?, warn1: StringBuilder): String {
    return warn1.append(UMLogUtils.makeUrl(warn)).toString()
}

/**
 * The current EGL14 error is appended as lowercase hex with no prefix, so a code of 255 reads
 * "ff".
 */
fun appendEglError(warn2: StringBuilder): String {
    return warn2.append(Integer.toHexString(EGL14.eglGetError())).toString()
}

fun appendIntChar(warn4: StringBuilder, openid: Int, param: Char): String {
    return warn4.append(openid).append(param).toString()
}

fun appendIntString(channelState: StringBuilder, channelIdentifier: Int, TAG: String?): String {
    return channelState.append(channelIdentifier).append(TAG).toString()
}

fun appendStringCharChar(canvasBuilder: StringBuilder, i: String?, color: Char, cropScaleValue: Char): String {
    return canvasBuilder.append(i).append(color).append(cropScaleValue).toString()
}

fun appendTwoStrings(property: StringBuilder, s: String?, keyName: String?): String {
    return property.append(s).append(keyName).toString()
}

fun appendEglErrorHex(egl: EGL10, warn3: StringBuilder): String {
    return warn3.append(Integer.toHexString(egl.eglGetError())).toString()
}

/**
 * positionDescription puts the parser's current location ahead of the message.
 */
fun appendParserPosition(parser: XmlPullParser, sb: StringBuilder, message: String?): String {
    return sb.append(parser.positionDescription).append(message).toString()
}

fun newBuilderChar(url: Char): StringBuilder {
    return StringBuilder().append(url)
}

fun newBuilderString(pduEntity: String?): StringBuilder {
    return StringBuilder().append(pduEntity)
}

fun newBuilderFive(appCode: String?, msgId: String?, callback: String?, method: String?, mAppSercet: String?): StringBuilder {
    return StringBuilder().append(appCode).append(msgId).append(callback).append(method).append(mAppSercet)
}

/**
 * Logs msg with events spread as separate varargs before starting a new builder that holds only
 * command.
 */
fun logAndNewBuilder(msg: String?, events: Array<Any?>, command: String?): StringBuilder {
    Logger.i(msg, *events)
    return StringBuilder().append(command)
}

/**
 * Sets vbb's byte order to the native one, which changes vbb itself, and returns a float view over
 * it. The view starts at vbb's current position and holds one float per 4 remaining bytes.
 */
fun nativeFloatBuffer(vbb: ByteBuffer): FloatBuffer {
    return vbb.order(ByteOrder.nativeOrder()).asFloatBuffer()
}

/**
 * Replaces the wheel's adapter with a numeric one bounded by minPrice and maxPrice.
 */
fun setWheelItem(minPrice: Int, maxPrice: Int, wvBestCall: WheelView) {
    wvBestCall.setAdapter(NumericWheelAdapter(minPrice, maxPrice))
}

fun setWindowBackgroundColor(bgColor: Int, it: Window) {
    it.setBackgroundDrawable(ColorDrawable(bgColor))
}

/**
 * onError ends the emitter's stream with an ObserverError built from the code and the request
 * text.
 */
fun emitError(VERSION_CODE: Int, requestJson: String?, emitter: ObservableEmitter<*>) {
    emitter.onError(ObserverError(VERSION_CODE, requestJson))
}

/**
 * Wraps the Int in an EventWrapper before posting it on the given bus.
 */
fun postEvent(bindSuccessEvent: Int, eventBus: EventBus) {
    eventBus.post(EventWrapper<Int>(bindSuccessEvent))
}

fun setLinearInterpolator(mRotateAnimator: AnimatorSet) {
    mRotateAnimator.interpolator = LinearInterpolator()
}

fun setAccelerateInterpolator(mAlphaAnimator: ObjectAnimator) {
    mAlphaAnimator.interpolator = AccelerateInterpolator()
}

/**
 * context is used only to look up the string; extra is the context passed to the toast.
 */
fun showToastResource(context: Context, permission: Int, extra: Context) {
    ToastUtils.showToast(extra, context.resources.getString(permission))
}

fun setTextColorResource(incrementResponseCount: Context, id: Int, mTvTextCurrent: TextView) {
    mTvTextCurrent.setTextColor(incrementResponseCount.getResources().getColor(id))
}

/**
 * this_ is the id of the view inside the holder that gets the text; resId is resolved through
 * context.
 */
fun setHolderText(context: Context, resId: Int, helper: BaseViewHolder, this_: Int) {
    helper.setText(this_, context.getResources().getString(resId))
}

/**
 * The in-projection lets a LiveData typed to any supertype of ArrayList<T> receive the new empty
 * list; setting value this way has to happen on the main thread.
 */
fun <T> resetListValue(mHeroUidLiveData: MutableLiveData<in ArrayList<T>>) {
    mHeroUidLiveData.value = ArrayList<T>()
}

fun setGuessTextColor(sss: HostGuessCreateDialog, text_color: Int, rivTeamBAvatar: TextView) {
    rivTeamBAvatar.setTextColor(ColorResolver.getColor(sss.context, text_color))
}

fun setLuckyDrawText(joinLuckyDrawDialog: JoinLuckyDrawDialog, joiing: Int, tvConfirm: TextView) {
    tvConfirm.text = joinLuckyDrawDialog.resources.getString(joiing)
}

fun setLuckyDrawLandscapeText(it: JoinLuckyDrawLandscapeDialog, joiing: Int, tvConfirm: TextView) {
    tvConfirm.text = it.resources.getString(joiing)
}

/**
 * Appends s with the s1 entries spread as varargs, then appends fansChanged colored with rewardBg.
 */
fun appendColoredSpan(pla: SpannableBuilder, s: String?, s1: Array<Any?>, rewardBg: Int, fansChanged: String?) {
    pla.append(s, *s1)
    pla.append(fansChanged, ForegroundColorSpan(rewardBg))
}

/**
 * The exception is joined into the message text instead of being passed to Log.e, so only its
 * toString is logged and no stack trace.
 */
fun logErrorException(msg: String?, exception: Exception?, tag: String?) {
    Log.e(tag, msg + exception)
}

/**
 * Only url is URL-encoded; the separator is appended as it stands.
 */
fun appendEncodedString(url: String?, coverBuilder: StringBuilder, separator: String?) {
    coverBuilder.append(CommonUtils.urlEncode(url)).append(separator)
}

fun logErrorThrowable(msg: String?, throwable: Throwable?, tag: String?) {
    Log.e(tag, msg + throwable)
}

/**
 * Appends positive to the caller's builder before putting the whole buffer on the button.
 */
fun setTextFromBuilder(sb: StringBuilder, positive: Int, buttonSure: TextView) {
    buttonSure.text = sb.append(positive).toString()
}

/**
 * The appendX helpers that return nothing only extend the caller's builder, in argument order.
 */
fun appendFiveParts(sb: StringBuilder, mAppCode: Int, mMsgId: String?, openid: Int, mAppSercet: String?) {
    sb.append(mAppCode).append(mMsgId).append(openid).append(mAppSercet)
}

fun appendStringCharString(sb: StringBuilder, gender: String?, size: Char, mConf: String?) {
    sb!!.append(gender).append(size).append(mConf)
}

fun appendThreeStrings(name: StringBuilder, property: String?, watermark: String?, pathToAppendTo: String?) {
    name.append(property).append(watermark).append(pathToAppendTo)
}

fun appendFourStrings(sbAction: StringBuilder, micStatus: String?, userId: String?, command: String?, status: String?) {
    sbAction.append(micStatus).append(userId).append(command).append(status)
}

fun bundleOf(api: String?, start: String?): Bundle {
    return Bundle().apply {
        putString(api,start)
    }
}

/**
 * Returns the window's current layout attributes after the background is set.
 */
fun setBackgroundAndGetAttributes(colorTransparent: Int, mWindow: Window): WindowManager.LayoutParams? {
    mWindow.setBackgroundDrawable(ColorDrawable(colorTransparent))
    return mWindow.attributes
}

fun concatStringInt(LOCK_CODE: String?, warn2: Int): String {
    return LOCK_CODE + warn2
}

fun newBuilderIntFour(capacity: Int, s: String?, s1: String?, s2: String?, s3: String?): StringBuilder {
    return StringBuilder(capacity).append(s).append(s1).append(s2).append(s3)
}

fun newBuilderStringIntString(s: String?, s1: Int, s2: String?): StringBuilder {
    return StringBuilder().append(s).append(s1).append(s2)
}

fun newBuilderMixedFive(pkgName: String?, param: Int, name: String?, versionCode: Int, versionName: String?): StringBuilder {
    return StringBuilder().append(pkgName).append(param).append(name).append(versionCode).append(versionName)
}

fun newBuilderThree(gender: String?, originalAvatar: String?, cropScaleValue: String?): StringBuilder {
    return StringBuilder().append(gender).append(originalAvatar).append(cropScaleValue)
}

/**
 * Two Pair arguments do not fit this four-String overload, so the call goes to the standard
 * library's vararg hashMapOf; if s equals s2, the second value replaces the first.
 */
fun hashMapOf(s: String, s1: String, s2: String, s3: String): HashMap<String, String> {
    return hashMapOf(s to s1, s2 to s3)
}

/**
 * Builds the identifier from its dotted text and returns the interned instance.
 */
fun protocolFromString(podHeWeight: String): ASN1ObjectIdentifier {
    return ASN1ObjectIdentifier(podHeWeight).intern()
}

fun setLinearAnimatorInterpolator(userRankAnimator: ObjectAnimator) {
    userRankAnimator.interpolator = LinearInterpolator()
}

fun setTextResource(requestPassResult: Context, msg: Int, mTvContent: TextView) {
    mTvContent.text = requestPassResult.getString(msg)
}
/**
 * Puts the cursor after the last character; empty text places it at 0.
 */
fun moveCursorToEnd(etSearch: EditText) {
    etSearch.setSelection(etSearch.text.length)
}

fun setGuessBackground(sss: HostGuessCreateDialog, bg: Int, rivTeamBAvatar: TextView) {
    rivTeamBAvatar.background = ColorResolver.getDrawable(sss.context, bg)
}

/**
 * The url is passed through resolveImgUrl before it is URL-encoded; s is appended unencoded.
 */
fun appendEncodedProtocol(url: String?, coverBuilder: StringBuilder, s: String?) {
    coverBuilder.append(CommonUtils.urlEncode(DispatcherUrls.resolveImgUrl(url)))
            .append(s)
}

/**
 * Appends the readable name of the current EGL14 error and then logs the whole buffer as an error.
 */
fun appendGlErrorString(warn2: StringBuilder) {
    warn2.append(GLUtils.getEGLErrorString(EGL14.eglGetError()))
    ZLog.e(warn2.toString())
}

fun sortedMapOf(zone: String, s: String, s1: String, params: String): SortedMap<String, String> {
    return SortedMap<String, String>().apply {
        put(zone, s)
        put(s1, params)
    }
}

/**
 * The new builder starts with a copy of origin's characters, followed by start.
 */
fun newBuilderCopy(origin: String, start: String?): StringBuilder {
    return StringBuilder(origin).append(start)
}

fun logDebugInt(s: String?, cameraState: Int, tag: String?) {
    Log.d(tag, s + cameraState)
}

/**
 * File.exists is also true for a directory at that path.
 */
fun fileExists(url: String): Boolean {
    return File(url).exists()
}

fun newBuilderPair(a: String?, s: String?): StringBuilder {
    return StringBuilder().append(a).append(s)
}

fun singleSortedMap(mAppCode: String, mMsgId: String): SortedMap<String, String> {
    return SortedMap<String, String>().apply {
        put(mAppCode, mMsgId)
    }
}
