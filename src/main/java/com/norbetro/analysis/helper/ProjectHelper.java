/*
 * Reads channel identifiers packaged in the app's assets and launches the system installer for a
 * downloaded APK. getChannelID caches the properties-file channel in the AppFameData singleton
 * behind a read flag, so later calls skip the asset. readSkyChannelInfo reads its own asset again
 * on every call.
 */
package com.norbetro.analysis.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norbetro.analysis.common.AppFameData;
import com.norbetro.analysis.common.Extra;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class ProjectHelper {
	private static HashMap<String, HashMap<String, String>> langMapping = null;
	private final static String TAG = "ProjectHelper";

	public static void installApk(String destFile, Context activity) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + destFile),"application/vnd.android.package-archive");
		activity.startActivity(i);
	}

	/**
	 * 读取渠道id
	 */
	public static String getChannelID(Context context) {
		// The flag is set even when the read returned empty or null, so a missing asset is not
		// retried.
		if (!AppFameData.getInstance().isReadChannel()) {
			// 保存到AppFameData 单例中
			AppFameData.getInstance().setChannelID(readChannelID(context));
			AppFameData.getInstance().setReadChannel(true);
		}
		
		return AppFameData.getInstance().getChannelID();
	}

	/**
	 * 读取配置文件里的渠道id，在assets下面
	 */
	private static String readChannelID(Context context) {
		String channelId = "";
		// Returns empty on IOException. If the file loads but lacks the key, getProperty gives
		// null.
		try (InputStream inStream = context.getAssets().open(Extra.CHANNELINFO.FILENAME)) {
			Properties properties = new Properties();
			properties.load(inStream);
			channelId = properties.getProperty(Extra.CHANNELINFO.PROPERTIES_KEY);
		} catch (IOException e) {
		}
		return channelId;
	}
	
	/***
	 * 读取配置文件里的渠道id，在assets下面
	 */
	public static String readSkyChannelInfo(Context context) {
        // 默认渠道为10000905
		String resultValue = Extra.CHANNELINFO.DEFAULT_CHANNEL;
        try (InputStream is = context.getAssets().open(Extra.CHANNELINFO.FILENAME_SKY);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(is)) {
            // Reads the whole asset into one string, using available() as the size and the
            // platform default charset. On IOException the default channel is kept.
            byte[] byteArray = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(byteArray);
            resultValue = new String(byteArray);
        } catch (IOException e) {}

        return resultValue;
    }
}
