/*
 * Receives QZone share results from the Tencent SDK; cancel, completion and error are all ignored.
 */
package com.braviro.BraviRoApp.ui.activity

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class ShareQZoneListener : IUiListener {
    override fun onCancel() {
    }

    override fun onComplete(o: Any) {
    }

    override fun onError(uiError: UiError) {
    }
}
