/*
 * Wraps the Google Sign-In client for one Activity. It builds a client that asks for a server auth
 * code, starts the sign-in screen with a fixed request code, and turns the returned account into
 * an OAuthResult for the stored LoginListener. signIn must run before handleSignInResult, because
 * the listener is only stored there. The host Activity has to forward its activity result to
 * handleSignInResult.
 */
package com.ixvivel.android.modules.login.helper

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import app.log.Logger

//谷歌登入获取地址授权
class GoogleLoginHelper(private val activity: Activity) {
    private val signInClient: GoogleSignInClient

    private var authCallback: LoginListener? = null
    /**
     * Only results carrying this value are handled in handleSignInResult; results with any other
     * request code are ignored there.
     */
    private val requestCode = 600 //requestCode随便指定个数字

    init {
        val signInOption = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .build()
        signInClient = GoogleSignIn.getClient(activity, signInOption)

    }
    fun signOut() {
        //退出登录
        signInClient.signOut()
    }
    /**
     * 启动授权登陆
     */
    fun signIn(callback: LoginListener) {
        //保留调用方的回调接口
        this.authCallback = callback

        //发起授权请求
        signInClient.signOut()
        // The signOut call just above clears the previous account before the sign-in intent is
        // built.
        val intent = signInClient.signInIntent
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 处理授权登录页面返回的结果
     */
    fun handleSignInResult(requestCode: Int, data: Intent?) {
        // A result for another request code is dropped without calling the listener.
        if (requestCode == this.requestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to onError in the catch below.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    val oauth = OAuthResult().apply {
                        this.userId = account.id
                        // thirdToken carries the server auth code, which is returned because init
                        // called requestServerAuthCode on the options.
                        this.thirdToken = account.serverAuthCode
                        this.userName = account.displayName
                        this.userIcon = account.photoUrl?.toString()
                    }
                    //callback
                    this.authCallback?.onSuccess(oauth)
                } else {
                    //callback
                    this.authCallback?.onError()
                }
            } catch (e: ApiException) {
                e.printStackTrace()
                Logger.debug("dq-login Google sign in failed $e")
                //callback
                this.authCallback?.onError()
            }
        }
    }

}
