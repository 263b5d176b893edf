/*
 * Receives results from the WeChat SDK. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI, which calls back onReq or onResp. onReq reads extInfo from an incoming message and hands
 * it to UzWx.miniToApp when that is set. onResp copies the result fields into a broadcast that
 * only this app's receivers get. Both callbacks end with finish().
 */
package com.quadaren.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzmodules.uzWx.UzWx;
import com.uzmap.pkg.uzmodules.uzWx.utils.Util;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
  private IWXAPI api;

  private static final String TAG="WXEntryActivity";

  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    Log.e("Kai", "=========onCreate============");
    String appid = Util.getAppId(getApplicationContext());
    api = WXAPIFactory.createWXAPI(this, appid,false);
    api.handleIntent(getIntent(), this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Log.e("Kai", "=========onNewIntent============");
    // setIntent makes getIntent() return the newest intent, since the activity is reused instead
    // of recreated.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onReq(BaseReq req) {
    Log.e("Kai", "=========onReq============");
    if(req != null){
      try {
        String extInfo = "";
        // The cast expects a ShowMessageFromWX.Req. Any other request type throws, the empty catch
        // ends the attempt and nothing reaches JS.
        ShowMessageFromWX.Req msgReq = (ShowMessageFromWX.Req)req;
        if (msgReq != null) {
          WXMediaMessage wxMsg = msgReq.message;
          // The media object must be a WXAppExtendObject, and its extInfo is passed on as
          // "app_params".
          WXAppExtendObject obj = (WXAppExtendObject)wxMsg.mediaObject;
          extInfo = obj.extInfo;
          JSONObject retInfo = new JSONObject();
          retInfo.put("app_params", extInfo);
          if (UzWx.miniToApp != null) {
            UzWx.miniToApp.success(retInfo, false);
          }
        }
      } catch (Exception e) {
      }
    }
    // Runs whether or not the request was handled, so the activity closes after each request.
    finish();
  }

  @Override
  public void onResp(BaseResp resp) {
    Log.e("Kai", "=========onResp============");
    Intent mIntent = new Intent();
    // errCode, type and msg are always set. The branches below add fields only for auth,
    // mini-program launch and subscribe-message responses.
    mIntent.putExtra("errCode", resp.errCode);
    mIntent.putExtra("type", resp.getType());
    mIntent.putExtra("msg", resp.errStr);
    if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      // Only an auth response carries the code, so the cast is limited to that type.
      mIntent.putExtra("code", ((SendAuth.Resp) resp).code);
    }
    else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
      String extraData = launchMiniProResp.extMsg;
      mIntent.putExtra("extMsg", extraData);
    }
    else if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
      SubscribeMessage.Resp responseDataType = (SubscribeMessage.Resp) resp;
      mIntent.putExtra("templateId", responseDataType.templateID);
      mIntent.putExtra("action", responseDataType.action);
      mIntent.putExtra("openId", responseDataType.openId);
      mIntent.putExtra("reserved", responseDataType.reserved);
      mIntent.putExtra("scene", responseDataType.scene);
    }
    // The action is the package name plus ".weixinshare", for example
    // "com.quadaren.app.weixinshare". setPackage limits delivery to receivers in this app.
    mIntent.setAction(getPackageName() + ".weixinshare");
    mIntent.setPackage(getPackageName());
    sendBroadcast(mIntent);
    // The switch only logs the outcome. Listeners read errCode from the broadcast sent above.
    switch (resp.errCode){
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        Log.v(TAG,"发送被拒绝");
        break;
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        Log.v(TAG,"发送取消");
        break;
      case BaseResp.ErrCode.ERR_OK:
        Log.v(TAG,"发送成功");
        break;
      default:
        Log.v(TAG,"发送返回");
        break;
    }
    finish();
  }
}
