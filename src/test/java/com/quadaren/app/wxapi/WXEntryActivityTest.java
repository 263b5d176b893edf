/*
 * Tests WXEntryActivity by building intents shaped like those WeChat delivers, then checking what
 * the activity broadcasts or replies. fromWeChat packs either an SDK response or a
 * ShowMessageFromWX request into the extras, along with the token, version, package and checksum.
 * lastBroadcast reads the newest broadcast Robolectric recorded. One test sends three intents to
 * the same activity, one through create and two through newIntent. The other checks the reply
 * given to the JS call waiting in UzWx.miniToApp.
 */
package com.quadaren.app.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.*;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    // an intent as WeChat sends it, carrying a response or a ShowMessageFromWX request
    private static Intent fromWeChat(BaseResp resp, WXMediaMessage message) {
        Bundle bundle = new Bundle();
        if (resp != null) {
            // Responses and requests both serialize themselves into the bundle through the SDK's
            // toBundle.
            resp.toBundle(bundle);
        } else {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.message = message;
            req.toBundle(bundle);
        }
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The newest entry is the one caused by the intent just delivered.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void responsesAreBroadcastToThisAppAndTheActivityCloses() {
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "c0de";
        auth.errStr = "ok";
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(auth, null)).create();
        Intent sent = lastBroadcast();
        assertEquals("com.quadaren.app.weixinshare", sent.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals("com.quadaren.app", sent.getPackage());
        // The default -9 makes a missing errCode fail instead of passing as 0.
        assertEquals(0, sent.getIntExtra("errCode", -9));
        assertEquals(auth.getType(), sent.getIntExtra("type", 0));
        assertEquals("ok", sent.getStringExtra("msg"));
        assertEquals("c0de", sent.getStringExtra("code"));
        assertTrue(controller.get().isFinishing());

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        mini.extMsg = "ext";
        // newIntent delivers a second intent to the same running activity, which is expected to
        // broadcast for it too.
        controller.newIntent(fromWeChat(mini, null));
        assertEquals("ext", lastBroadcast().getStringExtra("extMsg"));

        // WeChat sends a subscribe message's response inside a ShowMessageFromWX request
        WXMediaMessage subscribe = new WXMediaMessage(new WXTextObject());
        // The query's fields map to extras under renamed keys: template_id becomes templateId,
        // openid becomes openId, and scene is parsed to the int 3.
        subscribe.messageExt = "weixin://subscribe?wx_internal_resptype=subscribemessage"
                + "&ret=0&openid=o&template_id=t&scene=3&action=confirm&reserved=r";
        controller.newIntent(fromWeChat(null, subscribe));
        sent = lastBroadcast();
        assertEquals("t", sent.getStringExtra("templateId"));
        assertEquals("confirm", sent.getStringExtra("action"));
        assertEquals("o", sent.getStringExtra("openId"));
        assertEquals("r", sent.getStringExtra("reserved"));
        assertEquals(3, sent.getIntExtra("scene", 0));
    }

    @Test
    public void aMiniProgramHandsItsExtInfoToTheWaitingJsCallAndTheActivityCloses() throws Exception {
        // The static context stands for the JS call waiting for the mini program's data; it is set
        // before any activity is created.
        UzWx.miniToApp = new UZModuleContext(new JSONObject());
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "page=1";
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(null, new WXMediaMessage(app)))
                .create().get().isFinishing());
        // A text message, unlike an app extend object, is expected to add no reply, so the count
        // stays at 1.
        Robolectric.buildActivity(WXEntryActivity.class,
                fromWeChat(null, new WXMediaMessage(new WXTextObject("hi")))).create();
        assertEquals(1, UzWx.miniToApp.replies.size());
        assertEquals("page=1", UzWx.miniToApp.replies.get(0).getString("app_params"));
    }
}
