/*
 * Connects Lua game code to a payment and single-sign-on SDK on Android. onCreate stores the
 * activity in a static field and registers the merchant and app ids with the SDK. Every static
 * method reads that field, so onCreate must run first. Login runs on the UI thread and passes its
 * result to a Lua function on the GL thread, using the id set by setSftLoginCallback. Payment
 * builds a signed request body and shows a dialog whose views start the bank or WeChat flow or
 * close it, and the helpers report whether WeChat or Alipay is installed.
 */
package org.cocos2dx.lua.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.quavazo.androidsdk.StartESPayCenter;
import com.quavazo.androidsdk.util.SdkConfig;
import com.quavazo.sso.sdk.service.EucService;
import com.quavazo.sso.sdk.service.Md5SignUtil;
import com.lbqpbydwc.lbqpbydwc.leshi.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.tools.LuaFuncCallActivity;

public class UcActivity extends LuaFuncCallActivity {
	private static Activity mActivity;
	/**
	 * Id of the Lua function that receives the login result; while it is 0 the result is dropped.
	 */
	private static int loginCallBackId = 0;
	
	
    /**
     * SdkConfig gets whatever merId and appId hold when onCreate runs, so a later initSt call only
     * changes the key used for signing.
     */
    private static String merId = "YOUR_MER_ID";
	private static String appId = "YOUR_APP_ID";
    private static String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Shared by on_click_St and its click listeners; each payment call overwrites it, so any open
	 * listener sends the newest body.
	 */
	private static String bodyContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

		//SDK初始化
		SdkConfig.initAppInfo(merId, appId);
	}

	
	
	/**
	 * The SDK login is started on the UI thread, and its callback casts mActivity to UcActivity to
	 * forward the result.
	 */
	public static void sftLogin(){
		mActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				EucService.getInstance(mActivity).login(new EucService.LoginCallBack() {
					@Override
					public void onLogin(String openuid, String token) {
						((UcActivity) mActivity).loginCallBackForCocos2dx(openuid, token);
					}
				});
			}	
		});
	}
	private void loginCallBackForCocos2dx(final String openuid , final String token){
		// Both parts go to Lua as one string, e.g. openuid "u1" and token "t9" give "u1>o<t9".
		final String value = openuid+">o<"+token;
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				if(loginCallBackId>0){
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallBackId,value );
					// The Lua function is released right after its single call.
					Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallBackId);
				}
			}
		});
	}
	
//判断手机是否安装微信
	public static boolean isWeixinAvilible(){
    PackageManager packageManager = mActivity.getPackageManager();// 获取packagemanager
    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    if (pinfo != null) {
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            // Matches the exact WeChat package name against every installed package.
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        }
    }

    return false;
}
		
	
	
	
	//检测手机是否安装支付宝
	public static boolean checkAliPayInstalled() {
	    Uri uri = Uri.parse("alipays://platformapi/startApp");
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    // A null component means no installed app handles the alipays scheme.
	    ComponentName componentName = intent.resolveActivity(mActivity.getPackageManager());
	    return componentName != null;
    }
	
	public static void setSftLoginCallback(int callBackFunId){
		loginCallBackId = callBackFunId;
	}
	
	
    /**
     * The arguments come in the order app id, merchant id, key, which differs from the order of
     * the fields.
     */
    public static void initSt(String app_Id,String mer_Id ,String app_Key){
    	appId = app_Id;
    	merId = mer_Id;
    	secretKey = app_Key;
    }
	
	public static void on_click_St(final String merId,final String appId,final String price,final String productName,final String cp_order_id,final String AppKey,
			final String notifyUrl, final String playerId,final String transferData){
	
		mActivity.runOnUiThread(new Runnable(){
	           
            @Override
            public void run() {

              AlertDialog.Builder customizeDialog = new AlertDialog.Builder(mActivity);
              LayoutInflater inflater = LayoutInflater.from(mActivity);
              final View contentView = inflater.inflate(R.layout.sft_pay,null);
              customizeDialog.setView(contentView);
			  final AlertDialog dialog = customizeDialog.show();
			  // Converts whole units to hundredths, e.g. "12" becomes "1200"; parseInt throws on a
			  // value such as "12.5".
			  String Price_SF = String.valueOf(Integer.parseInt(price)*100);
			  
			  Map<String,String> map=new HashMap<String,String>();
              map.put("merId", merId);
              map.put("appId", appId);
              map.put("merOrderId", cp_order_id);
              map.put("payerId",playerId );
              map.put("reqFee", Price_SF);
              map.put("itemName", productName);
              map.put("notifyUrl", notifyUrl);
              map.put("extInfo", transferData);
              
              // The map is signed with the static secretKey set by initSt.
              String signValue = Md5SignUtil.sign(map, secretKey);
              try {
				// Only itemName is URL-encoded; the other values are joined as they are. If
				// encoding throws, bodyContent keeps its previous value.
				bodyContent = "appId="+map.get("appId")+"&merId="+map.get("merId")+"&merOrderId="+map.get("merOrderId")+"&itemName="+URLEncoder.encode(map.get("itemName"),"UTF-8")
						  +"&reqFee="+map.get("reqFee")+"&notifyUrl="+map.get("notifyUrl")+"&payerId="+map.get("payerId")+"&extInfo="+map.get("extInfo")
						  +"&signValue="+signValue;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
              try{
            	    // The bank channel "ebanks" is started without a result callback.
            	    contentView.findViewById(com.quavazo.androidsdk.R.style.pluginTitleText).setOnClickListener(new View.OnClickListener(){
		                @Override
		                public void onClick(View v) {
		                	StartESPayCenter.startPortraitActivity(mActivity, bodyContent, "ebanks");
		                }
            	    });
		                
		            contentView.findViewById(com.quavazo.androidsdk.R.style.pluginTitleLayout).setOnClickListener(new View.OnClickListener(){
		                @Override
		                public void onClick(View v) {
		                	// WeChat payment starts only when WeChat is installed; otherwise a
		                	// toast asks the player to choose another method.
		                	if(UcActivity.isWeixinAvilible()){
			                	StartESPayCenter.startPortraitActivity(mActivity, bodyContent, "weixin",new StartESPayCenter.PayCallBack() {
									@Override
									public void payResult(int retCode) {
										dealSdkPayResult(retCode);
									}
								});
			                }else{
			                    Toast.makeText(mActivity,"未安装微信，请使用其他支付方式",Toast.LENGTH_SHORT).show();
			                }
	                	
		                }
		            });
		                 
		            // This view only closes the dialog.
		            contentView.findViewById(com.quavazo.androidsdk.R.style.fullHeightDialog).setOnClickListener(new View.OnClickListener(){
		                @Override
		                public void onClick(View v) {
		                	dialog.dismiss();
		                }
		            });		 
            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
          });
	}
	
	/**
	 * Every return code reaches the default branch, so pay results currently cause no action.
	 */
	private static void dealSdkPayResult(int retCode){
		// 处理 支付结果（暂无处理）
		switch(retCode){
		default:
			break;
		}
	}
}
