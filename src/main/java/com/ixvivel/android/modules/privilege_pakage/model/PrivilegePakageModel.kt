/*
 * Fetches privilege data through PrivilegeProtocol and passes a parsed GetPrivilegeResult to the
 * caller's Callback2. requestPrivilege wraps that callback in PrivilegeResultCallback. For a null
 * failure it sends FailEntity(-1, "") instead, and on success it parses the response body with
 * Gson.
 */
package com.ixvivel.android.modules.privilege_pakage.model

import com.google.gson.Gson
import com.pribevel.common.entity.FailEntity
import com.pribevel.network.protocol.RequestCallback
import com.pribevel.network.protocol.ResultEntity
import com.ixvivel.android.protocols.PrivilegeProtocol
import com.ixvivel.android.protocols.entity.GetPrivilegeResult

class PrivilegePakageModel {
    private val privilegeProtocol: PrivilegeProtocol by lazy { PrivilegeProtocol() }

    fun requestPrivilege(callback: Callback2) {
        privilegeProtocol.getPrivilege(PrivilegeResultCallback(callback))
    }

    class PrivilegeResultCallback(private val callback: Callback2) : RequestCallback {

        override fun onFail(entity: FailEntity?) {
            if (entity == null) {
                callback.onFail(FailEntity(-1, ""))
            } else {
                callback.onFail(entity)
            }
        }

        override fun onResult(entity: ResultEntity?) {
            // When the entity or its body is null, neither onResult nor onFail is called.
            entity?.body?.let {
                var result: GetPrivilegeResult? = null
                // If parsing throws, result stays null and onResult still receives null, so
                // callers must handle a null result.
                try {
                    result = Gson().fromJson(it, GetPrivilegeResult::class.java)
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
                callback.onResult(result)
            }
        }


    }

    interface Callback2 {
        fun onResult(result: GetPrivilegeResult?)
        fun onFail(failEntity: FailEntity)
    }
}
