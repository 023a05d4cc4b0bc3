/*
 * Static entry point of a game analytics SDK. InitSDK resolves the channel, stores the app
 * identity in AppFameData, opens a Volley queue and the SQLite store, sends a device report and
 * starts the resend loop. Each report posts the string from HanderHelper.getUserAgent1 to a URL
 * chosen by isInChina. firstupLoadData tries once, secondupLoadData tries again on error or a
 * result other than 1, and then UpLoad stores the payload with success "no". postOldData and
 * loopMessages resend stored rows on a background thread and start a new pass through posthandler
 * message 11. Event calls other than the device report need a user id from setUserInfo first.
 */
package com.norbetro.analysis.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norbetro.analysis.common.AppFameData;
import com.norbetro.analysis.common.Extra;
import com.norbetro.analysis.helper.ActivityHelper;
import com.norbetro.analysis.helper.HanderHelper;
import com.norbetro.analysis.helper.Helper;
import com.norbetro.analysis.helper.LogUtil;
import com.norbetro.analysis.helper.SQLUtil;
import com.norbetro.analysis.helper.UserAgentData;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import org.json.JSONObject;

public class NorbetroKeyData {

	static String TAG = "NorbetroKeyData";
	/**
	 * Main-thread handler that schedules the restart after a resend thread finishes.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Message 11 starts a new pass: it reopens the isstartloop gate so the next returnlist is
	 * acted on, then rereads the database.
	 */
	static Handler posthandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11) {
				isstartloop = true;
				postOldData();
			}
		}
	};

	/**
	 * Holds the latest resend thread; each pass replaces the reference.
	 */
	private static Thread Mythread;

	/**
	 * Gate that lets a single returnlist start a wait or a thread. It is cleared when a pass
	 * begins and set again when it ends.
	 */
	private static Boolean isstartloop = true;
	static RequestQueue mRequestQueue;
	/**
	 * 300000 ms, five minutes, used both as the idle wait and as the gap before each resend.
	 */
	private static int timedistance = 1000 * 60 * 5;

	/**
	 * <p>
	 * Initialization
	 * </p>
	 * 
	 * @param cxt
	 *            Use the global context
	 * @param appID
	 *            Application ID
	 * @param appKey
	 *            Application key
	 * @param channelID
	 *            Channel ID; "10000905" reads the channel from
	 *            ChannelConfig.properties in the assets
	 * 
	 */
	public static void InitSDK(Context cxt, int appID, String appKey,
			String channelID) {

		// 设置广告ID
		HanderHelper.getAdVertisingID(cxt);
		// The default channel value means the channel is read from the assets file, and the
		// default is kept when nothing is found there.
		if (channelID.equals(Extra.CHANNELINFO.DEFAULT_CHANNEL)) {
			channelID = getChannel(cxt, Extra.CHANNELINFO.DEFAULT_CHANNEL);
		}
		// When the check fails, the queue and database stay unset, and the later report and resend
		// methods rely on both.
		if (ActivityHelper.checkChannel(channelID)) {

			LogUtil.i(
					TAG,
					"==================   Init NorbetroKeyData SDK 2.1.1.5  Success    ==================");
			ActivityHelper.init(cxt);
			AppFameData.getInstance().setAppId(appID);
			AppFameData.getInstance().setAppKey(appKey);
			AppFameData.getInstance().setChannel(channelID);
			// Creates a default instance of the worker pool and calls start() on it.
			mRequestQueue = Volley.newRequestQueue(cxt.getApplicationContext());
			// Must be open before deviceEvent, because a twice-failed post inserts into it, and
			// before postOldData reads it.
			SQLUtil.initDatabase(cxt, "AppFameDatabase.db", 1);
			deviceEvent(cxt);
			postOldData();

		} else {

			LogUtil.e(
					TAG,
					"( -_- )....Init NorbetroKeyData SDK failed,please check if channel is right!");

		}

	}

	private static String getChannel(Context context, String defaultChannel) {
		// 获取渠道号
		String channelidString = readChannelID(context);
		// A missing file or an empty property gives "", which falls back to the default.
		if (channelidString.length() > 0) {
			return channelidString;
		} else {
			return defaultChannel;
		}
	}

	private static String readChannelID(Context context) {
		String result = "";
		try (InputStream is = context.getAssets().open(
					Extra.CHANNELINFO.FILENAME)) {
			Properties prop = new Properties();
			prop.load(is);
			result = prop.getProperty(Extra.CHANNELINFO.PROPERTIES_KEY, "");

		} catch (IOException e) {
		}
		return result;

	}

	/**
	 * 
	 * @param accountID
	 *            此处是传递自定义cp account id
	 * @param roleID
	 *            此处是传递自定义 GameRoleID
	 * @param roleName
	 *            此处是传递角色名
	 * @param roleLevel
	 *            此处是传递角色等级
	 * @param VIPLevel
	 * @param VIPExp
	 * @param serverName
	 * @param firstmony
	 * @param fightingPower
	 */
	public static void updateUserInfo(String accountID, String roleID,
			String roleName, int roleLevel, int VIPLevel, int VIPExp,
			String serverName, long firstmony, long fightingPower) {
		// 此处设置默认值 角色的性别和职业信息
		setUserInfo(accountID, roleID, roleName, 0, "", roleLevel, VIPLevel,
				VIPExp, serverName, serverName, firstmony, 0, fightingPower);

	}

	private static void parmsError(String parmesName) {
		LogUtil.e(TAG, String.format(
				"parameters %s is unqualified, Please check the input.",
				parmesName));
	}

	private static void deviceEvent(Context cxt) {

		String deviceurl = "";

		deviceurl = Extra.URL.CHINA.DEVICE_URL;
		// The URL set is chosen by app id; see isInChina.
		if (!isInChina()) {
			deviceurl = Extra.URL.HAIWAI.DEVICE_URL;
		}
		// The device report goes straight to firstupLoadData, so it does not need a user id.
		firstupLoadData(cxt, deviceurl, HanderHelper.getUserAgent1(cxt),
				"Start Report");

	}

	public static void useRegEvent(Context cxt) {
		String reviceURL = "";

		reviceURL = Extra.URL.CHINA.REG_URL;
		if (!isInChina()) {
			reviceURL = Extra.URL.HAIWAI.REG_URL;
		}
		UpLoadUserEvent(cxt, reviceURL, "Role reg Report");

	}

	public static void userLoginEvent(Context cxt) {

		// Login type "1" and the current time are stored in AppFameData before the request is
		// built.
		AppFameData.getInstance().setLoginType("1");
		AppFameData.getInstance().setLoginTimes(System.currentTimeMillis());
		String loginurl = "";

		loginurl = Extra.URL.CHINA.LOGIN_LOGOUT_URL;
		if (!isInChina()) {
			loginurl = Extra.URL.HAIWAI.LOGIN_LOGOUT_URL;
		}

		UpLoadUserEvent(cxt, loginurl, "Role Login Report");

	}

	private static boolean isInChina() {
		// True for app id 1000 or for ids strictly between 5000 and 6000. For example, 5001 gives
		// true, while 5000 and 6000 give false and select the HAIWAI URLs.
		if (AppFameData.getInstance().getAppId() == 1000) {
			return true;
		} else if (AppFameData.getInstance().getAppId() > 5000
				&& AppFameData.getInstance().getAppId() < 6000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <p>
	 * set the log show or not
	 * </p>
	 * 
	 * @param f
	 *            ==true The log was showed ;f== false The log was hide
	 * 
	 */
	public static void setLogShow(boolean f) {

		AppFameData.getInstance().setShowLog(f);
	}

	/**
	 * Common path for user events: refuses to send until setUserInfo has stored an account id,
	 * then starts the two-attempt post.
	 */
	private static void UpLoadUserEvent(Context cxt, String url, String desc) {
		// 判断用户数据是否设置
		if (Helper.isEmpty(AppFameData.getInstance().getUserId())) {
			LogUtil.e(TAG,
					"NorbetroKeyData.setUserInfo() must be called before.");
			return;
		}
		firstupLoadData(cxt, url, HanderHelper.getUserAgent1(cxt), desc);

	}

	/**
	 * Last step after two failed posts: keeps the payload in SQLite with success "no" so a later
	 * resend pass picks it up. An empty URL is dropped, and the channel is checked again before
	 * the insert.
	 */
	private static void UpLoad(String url, String userAgent, String DESC) {

		if (Helper.isEmpty(url))
			return;
		if (ActivityHelper.checkChannel(AppFameData.getInstance().getChannel())) {
			SQLUtil.insertDatabase(url, userAgent, DESC,
					SQLUtil.SUCCESS_NO);
		} else {
			LogUtil.e(
					TAG,
					"( -_- )....Init NorbetroKeyData SDK failed,please check if channel is right!");
		}

	}

	/**
	 * onUpload does nothing here. All sending happens in loopMessages, started from returnlist,
	 * which SQLUtil.postOldData calls synchronously.
	 */
	private static void postOldData() {
		LogUtil.d(TAG, "post loop");
		SQLUtil.postOldData(new SQLUtil.UpData() {
			@Override
			public void onUpload(String url, String useragent, String desc) {

			}

			@Override
			public void returnlist(ArrayList<UserAgentData> list) {
				// While isstartloop is false a pass is already running, so this result is ignored.
				if (isstartloop) {
					if (list == null) {
						// Nothing stored, so wait five minutes and then let message 11 start
						// another pass.
						isstartloop = false;
						// SQL下没有旧数据,延时5分钟刷新数据库
						LogUtil.d(TAG, "userdatas ==null ");
						posthandler.sendEmptyMessageDelayed(11, timedistance);
					} else {
						isstartloop = false;
						LogUtil.e(TAG, "list size :" + list.size());

						loopMessages(list);
					}

				}

			}

		});

	}

	/**
	 * Sends each stored row from a new thread, sleeping five minutes before each one: with 3 rows,
	 * the sends happen at about 5, 10 and 15 minutes. About two seconds after the last send (a 1 s
	 * post plus a 1 s message delay), another pass begins.
	 */
	private static void loopMessages(final ArrayList<UserAgentData> userAgentDatas) {

		// 定时推送旧数据

		if (Mythread != null) {
			LogUtil.e(TAG, "Thread is not null");
		}
		Mythread = new Thread(new Runnable() {

			@Override
			public void run() {
				Boolean interrupt = false;
				if (userAgentDatas != null) {
					for (int i = 0; i < userAgentDatas.size(); i++) {
						try {

							// An interrupt during the sleep only skips that row; the loop goes on
							// to the next.
							Thread.sleep(timedistance);
							LogUtil.e(TAG, "------: " + i);
							// The row is deleted only when the server answers with result 1;
							// otherwise it stays for the next pass.
							upLoadData(userAgentDatas.get(i).getUrl(),
									userAgentDatas.get(i).getUserAgent(),
									userAgentDatas.get(i).getDesc(), 1);

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				// Reopens the gate before scheduling the next pass.
				isstartloop = true;
				// 定时推送完成后,延时1s刷新数据库
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						LogUtil.e(TAG, "--postDelayed----:end ");
						posthandler.sendEmptyMessageDelayed(11, 1000);
					}
				}, 1000);

			}
		});
		// The thread was just created, so isAlive is false and it is started.
		if (!Mythread.isAlive()) {
			LogUtil.e(TAG, "thread start");
			Mythread.start();
		}

	}
	

	/**
	 * First attempt. A network error, an unparseable response or a result other than 1 hands the
	 * same payload to secondupLoadData. The Context parameter is not read.
	 */
	private static void firstupLoadData(final Context cxt, final String url,
			final String userAgent, final String desc) {

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e(TAG, "firstupLoadData post success");
						try {

							JSONObject json = new JSONObject(response);
							// optInt returns 0 when "result" is absent, so such a response counts
							// as a failure.
							if (json.optInt("result") != 1) {
								secondupLoadData(url, userAgent, desc);
							}
						} catch (Exception e) {
							e.printStackTrace();

							secondupLoadData(url, userAgent, desc);

						}

					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e(TAG, "first post error ");
						secondupLoadData(url, userAgent, desc);

					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {

				try {
					// The request body is the payload string encoded in Volley's params encoding,
					// UTF-8 by default.
					return userAgent.getBytes(getParamsEncoding());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;

			}
		};

		stringRequest.setShouldCache(false);
		// 10 s timeout, one Volley retry and a backoff multiplier of 1.0, so each attempt can
		// reach the server twice.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(stringRequest);

	}

	/**
	 * Second attempt, with the same success rule as the first. Any failure stores the payload
	 * through UpLoad.
	 */
	private static void secondupLoadData(final String url,
			final String userAgent, final String desc) {

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							JSONObject json = new JSONObject(response);
							int result = json.optInt("result");
							// 1为数据上传成功, 其他为数据错误
							if (result != 1) {
								UpLoad(url,userAgent,desc);
							}
						} catch (Exception e) {
							e.printStackTrace();

							UpLoad(url, userAgent, desc);

						}

					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.e(TAG, "second post error ");
						UpLoad(url, userAgent, desc);

					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {

				try {
					return userAgent.getBytes(getParamsEncoding());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;

			}
		};

		stringRequest.setShouldCache(false);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(stringRequest);

	}

	
	/**
	 * Resend of a stored row. Result 1 deletes every row carrying this payload; any failure only
	 * logs and leaves the row in place.
	 */
	private static void upLoadData(final String url, final String userAgent,
			final String desc, int times) {
		
		LogUtil.i(TAG, "---sqlite post---");
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {

							JSONObject json = new JSONObject(response);
							int result = json.optInt("result");
							// 1为数据上传成功, 其他为数据错误
							if (result == 1) {
								// Deletes by the useragent column, which holds the posted payload
								// text.
								SQLUtil.deleteDatabase(userAgent);
								LogUtil.e(TAG, "upLoadData post success");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						LogUtil.e(TAG, "sqlite post still error: " + desc);
					}
				}) {
			@Override
			public byte[] getBody() throws AuthFailureError {

				try {
					return userAgent.getBytes(getParamsEncoding());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;

			}
		};

		stringRequest.setShouldCache(false);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(stringRequest);

	}

	/**
	 * Get channels，this method is used to determine the given channel
	 * 
	 * @return channel string
	 */
	@Deprecated
	public static String getChannel() {
		LogUtil.i(TAG, "What channel you get is"
				+ AppFameData.getInstance().getChannel());
		// Returns the channel resolved by InitSDK.
		return AppFameData.getInstance().getChannel();
	}

	/**
	 * <p>
	 * 用户信息初始化
	 * </p>
	 * 
	 * @param accountID
	 *            ：此处是传递自定义cp account id
	 * @param gameRoleId
	 *            ：此处是传递自定义 GameRoleID
	 * @param roleName
	 * @param roleSex
	 *            ：男性输入1,女性输入2
	 * @param roleJob
	 * @param roleLevel
	 * @param vipLevel
	 * @param vipExp
	 * @param serverID
	 *            ：此处是传递自定义 服务器ID
	 * @param serverName
	 * @param firstCurrency
	 * @param secondCurrency
	 * @param fightingPower
	 */
	@Deprecated
	public static void setUserInfo(String accountID, String gameRoleId,
			String roleName, int roleSex, String roleJob, int roleLevel,
			int vipLevel, int vipExp, String serverID, String serverName,
			long firstCurrency, long secondCurrency, long fightingPower) {

		// Start from defaults; each input replaces its default only when Helper.isEmpty does not
		// report it as empty.
		int httpRoleSex = 0;
		String httpRoleJob = "";
		int httpRoleLevel = 0;
		int httpVipLevel = 0;
		int httpVipExp = 0;
		long httpFightingPower = 0;

		if (!Helper.isEmpty(roleSex))
			httpRoleSex = roleSex;

		if (!Helper.isEmpty(roleJob))
			httpRoleJob = roleJob;

		if (!Helper.isEmpty(roleLevel))
			httpRoleLevel = roleLevel;

		if (!Helper.isEmpty(vipLevel))
			httpVipLevel = vipLevel;

		if (!Helper.isEmpty(vipExp))
			httpVipExp = vipExp;

		if (!Helper.isEmpty(fightingPower))
			httpFightingPower = fightingPower;

		// Ids and names must be non-empty and at most 100 chars.
		if (Helper.isEmpty(accountID) || accountID.length() > 100) {
			parmsError("accountId");
			return;
		}

		if (Helper.isEmpty(gameRoleId) || gameRoleId.length() > 100) {
			parmsError("roleId");
			return;
		}

		if (Helper.isEmpty(roleName) || roleName.length() > 100) {
			parmsError("roleName");
			return;
		}

		// Sex must be 0, 1 or 2.
		if (httpRoleSex != 1 && httpRoleSex != 2 && httpRoleSex != 0) {
			parmsError("roleSex");
			return;
		}

		if (Helper.isNull(httpRoleJob)) {
			parmsError("roleJob");
			return;
		}

		// An int has at most 11 chars with its sign, so only the negative check can reject here.
		if (httpRoleLevel < 0 || String.valueOf(httpRoleLevel).length() > 16) {
			parmsError("roleLevel");
			return;
		}

		if (httpVipLevel < 0 || String.valueOf(httpVipLevel).length() > 16) {
			parmsError("vipLevel");
			return;
		}
		if (httpVipExp < 0 || String.valueOf(httpVipExp).length() > 16) {
			parmsError("vipExp");
			return;
		}

		if (Helper.isEmpty(serverID) || serverID.length() > 100) {
			parmsError("serverId");
			return;
		}

		// Currencies may be negative, and the 16-char limit counts the minus sign:
		// 9999999999999999 passes and 10000000000000000 fails.
		if (String.valueOf(firstCurrency).length() > 16) {
			parmsError("firstCurrency");
			return;
		}

		if (String.valueOf(secondCurrency).length() > 16) {
			parmsError("secondCurrency");
			return;
		}

		if (String.valueOf(httpFightingPower).length() > 16) {
			parmsError("fightingPower");
			return;
		}

		// Nothing is stored until every check passes, so a rejected call keeps the previous user
		// data.
		AppFameData.getInstance().setUserId(accountID);
		AppFameData.getInstance().setPlayerId(gameRoleId);
		AppFameData.getInstance().setPlayerName(roleName);
		AppFameData.getInstance().setPlayerSex(String.valueOf(httpRoleSex));

		AppFameData.getInstance().setPlayerJob(httpRoleJob);
		AppFameData.getInstance().setPlayerLevel(String.valueOf(httpRoleLevel));

		AppFameData.getInstance().setServId(serverID);
		AppFameData.getInstance().setServName(serverName);

		AppFameData.getInstance().setVipExp(String.valueOf(httpVipExp));
		AppFameData.getInstance().setVipLevel(String.valueOf(httpVipLevel));

		AppFameData.getInstance().setFirstCurrency(String.valueOf(firstCurrency));
		AppFameData.getInstance().setSecondCurrency(
				String.valueOf(secondCurrency));
		AppFameData.getInstance().setFightPower(String.valueOf(httpFightingPower));
	}

	/**
	 * user logout clear user data when user logout of the application you have
	 * to call this method
	 */

	@Deprecated
	public static void userLogoutEvent(Context cxt) {

		// Login type "2" marks a logout.
		AppFameData.getInstance().setLoginType("2");

		String loginurl = "";

		loginurl = Extra.URL.CHINA.LOGIN_LOGOUT_URL;
		if (!isInChina()) {
			loginurl = Extra.URL.HAIWAI.LOGIN_LOGOUT_URL;
		}

		UpLoadUserEvent(cxt, loginurl, "Role Logout Report");

		// UpLoadUserEvent builds the payload before this clear runs, so the logout report is built
		// from the data as it stood before.
		AppFameData.clearInstance();

	}

	/**
	 * mission information
	 * 
	 * @param missionId
	 * @param missionType
	 * @param missionStatus
	 * @param missionAppraisal
	 * @param missionTimeCost
	 */

	@Deprecated
	public static void missionInfo(Context cxt, String missionId,
			String missionType, int missionStatus, int missionAppraisal,
			int missionTimeCost) {

		if (Helper.isEmpty(missionId)) {
			parmsError("missionId");

			return;
		}

		// Must be at least 5 chars and start with "Main": "Main1" passes, "Main" fails.
		if (Helper.isEmpty(missionType) || missionType.length() < 5
				|| !missionType.substring(0, 4).equals("Main")) {
			parmsError("missionType");
			return;
		}

		// Status must be 1 or 2.
		if (missionStatus != 1 && missionStatus != 2) {
			parmsError("missionStatu");
			return;
		}

		if (missionAppraisal < 0) {
			parmsError("missionStar");
			return;
		}

		// -1 is allowed; anything lower is rejected.
		if (missionTimeCost < -1) {
			parmsError("missCostTime");
			return;
		}

		AppFameData.getInstance().setMissionId(missionId);
		AppFameData.getInstance().setMissionDifficulty(missionType);
		AppFameData.getInstance().setMissionStatus(
				String.valueOf(missionStatus));
		AppFameData.getInstance().setMissionAppraise(
				String.valueOf(missionAppraisal));
		AppFameData.getInstance()
				.setMissionTimeCost(String.valueOf(missionTimeCost));
		String missionurl = "";

		missionurl = Extra.URL.CHINA.MISSION_URL;
		if (!isInChina()) {
			missionurl = Extra.URL.HAIWAI.MISSION_URL;
		}

		UpLoadUserEvent(cxt, missionurl, "Mission Report");
	}

	/**
	 * pay tracking
	 * 
	 * @param actionID
	 * @param actionIDDes
	 * @param itemNumber
	 * @param changeType
	 */
	@Deprecated
	public static void costracking(Context cxt, String actionID,
			String actionIDDes, int itemNumber, int changeType) {

		if (Helper.isEmpty(actionID)) {
			parmsError("actionID");
			return;
		}

		if (Helper.isEmpty(actionIDDes)) {
			parmsError("actionIDDes");
			return;
		}
		if (itemNumber < 0) {
			parmsError("itemNumber");
			return;
		}
		// changeType must be 0 or 1.
		if (changeType != 0 && changeType != 1) {
			parmsError("changeType");
			return;
		}
		// The action fields are stored before the cost report is sent.
		AppFameData.getInstance().setActionId(actionID);
		AppFameData.getInstance().setActionName(actionIDDes);
		AppFameData.getInstance().setChangeNum(String.valueOf(itemNumber));
		AppFameData.getInstance().setChangeType(String.valueOf(changeType));
		String costurl = "";

		costurl = Extra.URL.CHINA.COST_URL;
		if (!isInChina()) {
			costurl = Extra.URL.HAIWAI.COST_URL;
		}

		UpLoadUserEvent(cxt, costurl, "Cost Report");

	}

}
