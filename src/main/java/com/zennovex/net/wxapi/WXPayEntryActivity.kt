package com.zennovex.net.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zennovex.net.ui.PayResultActivity
import com.jallerex.yunlibrary.utils.Constants

/**
 * WeChat hands the answer to a PayReq sent by the order screens to this activity; it opens
 * PayResultActivity with the amount and source the pay screen put in Constants, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID)
        // WeChat delivers its answer in the launch intent. handleIntent passes it to onResp on
        // this handler.
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The activity can be reused, so its intent is replaced to keep getIntent in step with the
        // answer being handled.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // "9000" is the status the result screen shows as a success, as after Alipay.
            val status = if (resp.errCode == BaseResp.ErrCode.ERR_OK) "9000" else resp.errCode.toString()
            startActivity(Intent(this, PayResultActivity::class.java).putExtra("status", status))
        }
        // The activity finishes on every response, whatever its type.
        finish()
    }
}
