package com.norbetro.analysis.common;

import java.io.File;

/**
 * Constant values shared across the SDK: API version, storage path, encryption block size, report
 * URLs and channel configuration.
 */
public class Extra {

    public static final String PASSWORD = "<PASSWORD>";
    public static final String VERSION_API = "2.1.1.5";// API版本号
    /**
     * A relative path, for example "com.norbetro.analysis/files_asia/" on a system whose separator
     * is "/". It always ends with a separator, so a file name can be appended directly.
     */
    public static final String PATH_SD_UL = "com.norbetro.analysis"
            .concat(File.separator)
            .concat("files_asia")
            .concat(File.separator);
    public static final int AES_ENCRYPT_BLOCK_SIZE = 8;// 加密块大小
    public static final String NETWORK_KEY_USER_AGENT1 = "User-Agent1";
    public static final String FILE_UA_UUID_UL = "norbetro_ua_uuid_ul";

    /**
     * There are two parallel endpoint sets with the same paths. Only BASE_URL differs between
     * them, so adding an endpoint means adding it to both.
     */
    public static class URL {
        /**
         * 国外地址
         */
        public static class HAIWAI {
            public static final String BASE_URL = "https://sg.stats-sdk.example/";

            public static final String DEVICE_URL = BASE_URL.concat("device");// 设备请求接口

            public static final String REG_URL = BASE_URL.concat("reg"); // 注册请求接口

            public static final String LOGIN_LOGOUT_URL = BASE_URL.concat("login_out");// 上报登录登出接口

            public static final String MISSION_URL = BASE_URL.concat("mission");// 关卡接口

            public static final String COST_URL = BASE_URL.concat("item");// 货币流动接口
        }

        /**
         *  国内地址
         */
        public static class CHINA {
            public static final String BASE_URL = "https://cn.stats-sdk.example/";

            public static final String DEVICE_URL = BASE_URL.concat("device");// 设备请求接口

            public static final String REG_URL = BASE_URL.concat("reg"); // 注册请求接口

            public static final String LOGIN_LOGOUT_URL = BASE_URL.concat("login_out");// 上报登录登出接口

            public static final String MISSION_URL = BASE_URL.concat("mission");// 关卡接口

            public static final String COST_URL = BASE_URL.concat("item");// 货币流动接口
        }
    }

    /**
     * AppFame渠道信息配置类
     */
    public static final class CHANNELINFO {
        public static final String PROPERTIES_KEY = "appfame_channelid";// SDK渠道ID配置信息key值
        public static final String FILENAME = "ChannelConfig.properties";// 渠道ID配置文件名称
        public static final String FILENAME_SKY = "ZYF_ChannelID";// 渠道ID配置文件名称
        /**
         * Default channel ID. It is kept as a string, so its leading digits are preserved exactly
         * as written.
         */
        public static final String DEFAULT_CHANNEL = "10000905";// 默认渠道ID
    }

}
