/*
 * Builds the query string that a reporting client sends. It combines device identifiers, network
 * state, app version, and the player and mission fields held in the AppFameData singleton.
 * getUserAgent1 is the entry point: it pulls each value from the helpers below, URL-encodes the
 * game fields through getParmsData, and signs the request with an MD5 of the app key and a
 * timestamp. getAdVertisingID must run first for sid4 to be filled, because it stores the
 * advertising ID in a shared static field from a background thread. Device IDs fall back from a
 * persisted UUID to hashed and derived build values.
 */
package com.norbetro.analysis.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norbetro.analysis.common.AppFameData;
import com.norbetro.analysis.common.Extra;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.UUID;

public class HanderHelper {
    /**
     * Shared between the thread started by getAdVertisingID and callers of getUserAgent1. It is
     * volatile so that thread's write is visible to them, and it stays empty until that thread
     * succeeds.
     */
    private static volatile String adVertisingID = "";
    /**
     * Returns key=value pairs joined by '&', with no leading '?'. Game fields from AppFameData are
     * URL-encoded through getParmsData, while device values such as MAC, model and language are
     * appended exactly as returned.
     */
    public static String getUserAgent1(Context context){

        // Network type code: 0 for no active network or any failure, 1 for Wi-Fi, 2 for any other
        // connected type.
        String typeString = "0";
        try{
        	ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if(info != null){
                if("WIFI".equalsIgnoreCase(info.getTypeName())) {
                	typeString = "1";
                }else {
                	typeString = "2";
                }            
            }
            else
            	typeString = "0";
        }catch (Exception e) {
		}
        
        String ua = "";
        // Read once so that timestamp, sign and client_time all carry the same millisecond value.
        String timestamp = getTimestamp();
        
        ua += "app_id=" + AppFameData.getInstance().getAppId();						//应用id
        ua += "&channel=" + AppFameData.getInstance().getChannel();						//渠道id
        ua += "&mac=" + ActivityHelper.getMacAddress();										//设备mac地址
        ua += "&sid=" + getDeviceId(context);												//设备唯一标识
        ua += "&sid1=" + getSerialNumber();													//设备唯一标识（md5）
        ua += "&sid2=" + getSystemDeviceId();												//设备唯一标识（TelephonyManager.getDeviceId）
        ua += "&sid3=" + getDeviceId(context);												//设备唯一标识
        ua += "&sid4=" + adVertisingID;														//设备唯一标识(谷歌的广告id)		
        ua += "&sdk_ver=" + Extra.VERSION_API;															//SDK版本
        ua += "&os_ver=" + android.os.Build.VERSION.RELEASE;								//手机操作系统版本
        ua += "&os_type=andriod";															//系统
        ua += "&d_model="+getDeviceType(context);											//设备类型（pad或phone）
        ua += "&d_type=" + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;	// 设备型号
        ua += "&d_lang=" + getCurLang(context);												//设备语言
        ua += "&d_net=" + typeString;														//网络类型（0无，1wifi，2移动）
        ua += "&server_id=" + getParmsData(AppFameData.getInstance().getServId());			// 区服id
        ua += "&server_name=" + getParmsData(AppFameData.getInstance().getServName());		//区服名
        ua += "&account_id=" + getParmsData(AppFameData.getInstance().getUserId());			 //游戏帐号唯一标识
        ua += "&role_id=" + getParmsData(AppFameData.getInstance().getPlayerId());		 			// 游戏内角色id
        ua += "&role_name=" +  getParmsData(AppFameData.getInstance().getPlayerName());		  // 角色名
        ua += "&role_level=" + getParmsData(AppFameData.getInstance().getPlayerLevel());		  // 角色等级
        ua += "&role_diamond=" + getParmsData(AppFameData.getInstance().getFirstCurrency());	  // 角色第一货币余额
        ua += "&role_coin=" + getParmsData(AppFameData.getInstance().getSecondCurrency());		// 角色第二货币余额
        ua += "&role_power=" + getParmsData(AppFameData.getInstance().getFightPower());		  // 角色战力
        ua += "&role_sex=" + getParmsData(AppFameData.getInstance().getPlayerSex(), "0"); 		//角色性别 (无则0)
        ua += "&role_job=" + getParmsData(AppFameData.getInstance().getPlayerJob(), "0"); 		//角色职业 (无则0)
        ua += "&vip_level=" + getParmsData(AppFameData.getInstance().getVipLevel(), "0"); 		//vip等级 (无则0)
        ua += "&vip_exp=" + getParmsData(AppFameData.getInstance().getVipExp(), "0"); 			//vip经验 (无则0)
        
        ua += "&mission_id=" + getParmsData(AppFameData.getInstance().getMissionId());	 		// 关卡id
        ua += "&mission_type=" + getParmsData(AppFameData.getInstance().getMissionDifficulty());  // 关卡难度
        ua += "&mission_result=" + getParmsData(AppFameData.getInstance().getMissionStatus()); // 是否通关
        ua += "&mission_star=" + getParmsData(AppFameData.getInstance().getMissionAppraise()); // 关卡评价
        ua += "&mission_cost_time=" + getParmsData(AppFameData.getInstance().getMissionTimeCost()); // 关卡完成时间
        
        ua += "&action_id=" + getParmsData(AppFameData.getInstance().getActionId()); //行为id
        ua += "&action_name=" + getParmsData(AppFameData.getInstance().getActionName()); //行为名称
        ua += "&change_count=" + getParmsData(AppFameData.getInstance().getChangeNum()); //货币变化数量
        ua += "&change_type=" + getParmsData(AppFameData.getInstance().getChangeType()); //货币类型
        ua += "&login_type=" + getParmsData(AppFameData.getInstance().getLoginType()); // 登陆类型
        
        // Seconds since the stored login time, truncated: a difference of 125,400 ms gives 125.
        ua += "&online_time=" + String.valueOf((System.currentTimeMillis() - AppFameData.getInstance().getLoginTimes()) / 1000); //游戏在线时间(s)
        
        ua += "&timestamp=" + timestamp;																//时间戳（毫秒）
        // Lowercase hex MD5 of the app key followed directly by the timestamp string, with no
        // separator.
        ua += "&sign=" + MD5.md5(AppFameData.getInstance().getAppKey() + timestamp).toLowerCase();					//签名，md5(appKey + timestamp)
        ua += "&client_time=" + timestamp;                                                                //客户端时间戳
        ua += "&login_time=" + String.valueOf(AppFameData.getInstance().getLoginTimes());								//游戏登录时间戳（毫秒）
        ua += "&app_ver=" + getVersionCode(context);													//游戏应用版本号
 
        return ua;
    }
    /**
     * Reads the versionCode of the running package, or returns 0 if the package manager cannot
     * find it.
     */
    public static int getVersionCode(Context context) {
    	try {			
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS);
			return pInfo.versionCode;  
    	} catch (PackageManager.NameNotFoundException e) {
    		LogUtil.e("",e.toString());
    		return 0;
    	}
    }
    /**
     * Returns at once while the lookup runs on a new thread. adVertisingID is written only on
     * success, so any exception leaves the previous value in place.
     */
    public static void getAdVertisingID(final Context context) 
	{	
		new Thread(new Runnable() {
			@Override
			public void run() {
				 try{  
					 adVertisingID = AdvertisingIdClient.getAdvertisingIdInfo(context).getId(); 
					 Log.e("id", ""+adVertisingID);
				        }catch (Exception e) {  
				            e.printStackTrace();  
				        } 			   
			}
			}).start();
		}

    protected static String getParmsData(String data) {
    	return getParmsData(data, "");
    }

    /**
     * Uses defData when Helper.isNotNull rejects data, then URL-encodes the result, so a role_sex
     * with no value is sent as 0.
     */
    protected static String getParmsData(String data, String defData) {
		return urlEncode(Helper.isNotNull(data) ? data : defData);
    }
    
	/**
	 * UTF-8 form encoding turns spaces into '+' and non-ASCII characters into percent-escaped
	 * bytes, so 'Lv 10' becomes 'Lv+10'. Returns an empty string if encoding throws.
	 */
	protected static String urlEncode(String data) {
		try {
			return URLEncoder.encode(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
    
    public static String getTimestamp() {
    	return String.valueOf(System.currentTimeMillis());
    }
	/**
	 * deviceId starts empty, so getUUID is always tried first. getSerialNumber and then
	 * getDeviceSerialNumber run only while the result is still empty.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
	 	if (Helper.isEmpty(deviceId)) {
			deviceId = getUUID();
	    }
	    if (Helper.isEmpty(deviceId)) {
			deviceId = getSerialNumber();
	    }
	    if (Helper.isEmpty(deviceId))
			deviceId = getDeviceSerialNumber();
	    return deviceId;
    }
    /**
     * Returns a UUID kept in an RC4-encrypted file in the internal file directory, so repeated
     * calls give the same value. If the decrypted file content is empty, a random UUID is created,
     * stored encrypted and returned. Any exception yields an empty string.
     */
    public static String getUUID() {
    	String uuid = "";
    	try
    	{
   		 	String uuidFileName = FileUtils.getInternalFileDir().concat(Extra.FILE_UA_UUID_UL);
	   		 String usid = FileUtils.readContent(uuidFileName);
	
	   		 usid = EncryptHelper.decryptByRC4(usid);
	   		 uuid = usid;
	   		 if(Helper.isEmpty(usid))
	   		 {
	   			 String newUuid = UUID.randomUUID().toString();
	   			 usid = EncryptHelper.encryptByRC4(newUuid);
	
	   			FileUtils.writeContent2File(usid, FileUtils.getInternalFileDir(), Extra.FILE_UA_UUID_UL);
	   			uuid = newUuid;
	   		}
    	}catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}


    	if(Helper.isNotEmpty(uuid))
    		return uuid;

    	return "";
    }
    /**
     * Reads the ro.serialno system property through reflection and returns the MD5 of it
     * concatenated with many Build fields. If reflection throws, the result stays empty; if only
     * the hashing step throws, the raw property value is returned.
     */
    public static String getSerialNumber() {
        String sn="";
	    try {
		Class<?> cls = Class.forName("android.os.SystemProperties");
		Method m = cls.getMethod("get", String.class);
		sn= (String) m.invoke(cls, "ro.serialno");
	        sn= MD5.md5(sn + Build.SERIAL + Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER);
	    } catch (Exception e) {
	    }
	    return sn;
    }
    public static String getSystemDeviceId() {
    	// App IDs of 7000 and above, or from 101 to 150 inclusive, get an empty ID without
    	// touching TelephonyManager. For example, 120 returns empty while 151 continues.
    	int appId = AppFameData.getInstance().getAppId();
		if(appId>=7000||(appId>=101&&appId<=150))
		{
			return "";
		}
    	String deviceId="";
    	try{
	        try {
	        	TelephonyManager telephoneManager = (TelephonyManager )ActivityHelper.getGlobalApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	            deviceId = telephoneManager.getDeviceId();
	        } catch (Exception e) {
	        }
	        try {
		        // IDs shorter than 10 characters are cleared. If the manager returned null, this
		        // call throws, the exception is swallowed, and null is returned.
		        if (deviceId.length() < 10) {
		        	deviceId = "";
		        }
	        }catch (Exception e) {
	        }
    	}catch(Exception e){
    		
    	}
        return deviceId;
    }
    public static  String getDeviceSerialNumber() {
    	 String BOARD = android.os.Build.BOARD;
         String BRAND = android.os.Build.BRAND;
         String DEVICE = android.os.Build.DEVICE;
         String DISPLAY = android.os.Build.DISPLAY;
         String HOST = android.os.Build.HOST;
         String ID = android.os.Build.ID;
         String MANUFACTURER = android.os.Build.MANUFACTURER;
         String MODEL = android.os.Build.MODEL;
         String PRODUCT = android.os.Build.PRODUCT;
         String TAGS = android.os.Build.TAGS;
         String TYPE = android.os.Build.TYPE;
         String USER = android.os.Build.USER;
         
        // Builds '35' followed by one digit per Build field, each digit being that field's length
        // mod 10, for 14 characters in total. A BRAND of 'google' (6 letters) contributes 6, and a
        // 12-letter field contributes 2.
        return ("35" + (BOARD.length() % 10) + (BRAND
                .length() % 10) + (DEVICE
                .length() % 10) + (DISPLAY
                .length() % 10) + (HOST
                .length() % 10) + (ID
                .length() % 10) + (MANUFACTURER
                .length() % 10) + (MODEL
                .length() % 10) + (PRODUCT
                .length() % 10) + (TAGS
                .length() % 10) + (TYPE
                .length() % 10) + (USER
                .length() % 10));
    
    }

    public static String getCurLang(Context context) {
        // Language code of the current configuration's locale, such as 'en', with no region part.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
    /**
     * True when the size class in screenLayout is LARGE or above; getDeviceType maps this to
     * 'android pad' and anything smaller to 'android phone'.
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static String getDeviceType(Context c) {
        String type = "android pad";
        if(!isPad(c)) {
        	type = "android phone";
        }
        return type;
    }
}
