/*
 * Holds one shared, lazily created object carrying SDK settings (app id and key, channel, display
 * and log flags) and the current player's session details, such as role, server, level, mission
 * result and currency change. All these details are kept as the strings callers pass in. Callers
 * write values through the setters and read them back through getInstance, and nothing is
 * validated or parsed here. clearInstance swaps the object for a fresh one that keeps only some
 * settings fields, so player and session data, the debug flag and channel-reading state return to
 * their defaults.
 */
package com.norbetro.analysis.common;

import com.norbetro.analysis.helper.Helper;

public class AppFameData {
    private static final String TAG = AppFameData.class.getSimpleName();
    /**
     * Static, unlike the other fields, so every instance shares it and it survives clearInstance,
     * which only replaces sInstance.
     */
    private static String package_name = "";// 游戏的包名
    /**
     * The object handed out by getInstance; clearInstance replaces it with a new one.
     */
    private static AppFameData sInstance;
    private int appId;
    private String appKey;
    private String channel;
    private boolean isDebug = false;
    private boolean isUpdateMenuing = false;
    private String UserId;
    /**
     * Starts false and is not copied by clearInstance, so it drops back to false after each clear,
     * and channelID returns to empty at the same time.
     */
    private boolean isReadChannel = false;// 是否已经读取渠道ID
    private String channelID = "";// 渠道ID
    private String userIP = "";// 玩家ip

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isUpdateMenuing() {
        return isUpdateMenuing;
    }

    public void setUpdateMenuing(boolean isUpdateMenuing) {
        this.isUpdateMenuing = isUpdateMenuing;
    }

    public boolean isReadChannel() {
        return isReadChannel;
    }

    public void setReadChannel(boolean isReadChannel) {
        this.isReadChannel = isReadChannel;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getUserIP() {
        return userIP;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }


    /**
     * Player, mission and action values are stored as strings exactly as given, with no range or
     * format check; each starts null and returns to null after clearInstance.
     */
    private String playerLevel;//角色等级
    private String vipLevel;//角色vip等级
    private String vipExp;
    private String login_type;
    private String mission_id;//关卡id
    private String mission_difficulty;//关卡难度
    private String mission_status;//关卡状态
    private String mission_appraise;//评价
    private String mission_time_cost;//通关时间
    private String action_id;
    private String action_name;
    private String change_num;

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipExp() {
        return vipExp;
    }

    public void setVipExp(String vipExp) {
        this.vipExp = vipExp;
    }

    public void setLoginType(String login_type) {
        this.login_type = login_type;
    }

    public String getLoginType() {
        return this.login_type;
    }

    public void setMissionId(String mission_id) {
        this.mission_id = mission_id;

    }
    public String getMissionId() {
        return this.mission_id;
    }

    public void setMissionDifficulty(String mission_difficulty) {
        this.mission_difficulty = mission_difficulty;
    }
    public String getMissionDifficulty() {
        return this.mission_difficulty;
    }

    public void setMissionStatus(String mission_status) {
        this.mission_status = mission_status;

    }
    public String getMissionStatus() {
        return this.mission_status;
    }

    public void setMissionAppraise(String mission_appraise) {
        this.mission_appraise = mission_appraise;
    }
    public String getMissionAppraise() {
        return this.mission_appraise;
    }

    public void setMissionTimeCost(String mission_time_cost) {
        this.mission_time_cost = mission_time_cost;
    }
    public String getMissionTimeCost() {
        return this.mission_time_cost;
    }

    public void setActionId(String action_id) {
        this.action_id = action_id;

    }
    public String getActionId() {
        return this.action_id;
    }

    public void setActionName(String action_name) {
        this.action_name = action_name;
    }
    public String getActionName() {
        return this.action_name;
    }

    public void setChangeNum(String change_num) {
        this.change_num = change_num;
    }
    public String getChangeNum() {
        return this.change_num;
    }

    /**
     * Currency-change values follow the same rule: null until set, with no parsing of amounts
     * here, and reset by clearInstance.
     */
    private String change_type;
    private String first_currency;
    private String second_currency;

    public void setChangeType(String change_type) {

        this.change_type = change_type;
    }
    public String getChangeType() {

        return this.change_type;
    }

    public void setFirstCurrency(String first_currency) {

        this.first_currency = first_currency;
    }
    public String getFirstCurrency() {

        return this.first_currency;
    }

    public void setSecondCurrency(String second_currency) {

        this.second_currency = second_currency;
    }
    public String getSecondCurrency() {

        return this.second_currency;
    }

    private String fight_power;

    public void setFightPower(String fight_power) {

        this.fight_power = fight_power;
    }
    public String getFightPower() {

        return this.fight_power;
    }

    private String playerSex;
    private String playerJob;
    /**
     * No increment logic exists here; callers set the whole value, and it is 0 again after
     * clearInstance.
     */
    private long login_times = 0;

    public void setPlayerSex(String playerSex) {

        this.playerSex = playerSex;
    }
    public String getPlayerSex() {

        return this.playerSex;
    }

    public void setPlayerJob(String playerJob) {
        this.playerJob = playerJob;

    }
    public String getPlayerJob() {

        return this.playerJob;
    }

    public void setLoginTimes(long login_times) {

        this.login_times = login_times;
    }
    public long getLoginTimes() {

        return this.login_times;
    }



    public String getPackage_name() {
        return package_name;
    }

    /**
     * An instance method that writes the static field, so a value set through one instance is seen
     * through every later instance, including those made by clearInstance.
     */
    public void setPackage_name(String package_name) {
        AppFameData.package_name = package_name;
    }

    /**
     * Of these five flags, clearInstance carries over the first three; isCanShowWelcomeToast and
     * isShowFaceBookLogin come back as false on the new object.
     */
    private boolean isHiddenSwitchAccount = false;// 是否隐藏切换用户按钮，默认不隐藏
    private boolean isShowLog = true;// 是否显示Log日志
    private boolean isShowLogoButon = false;// 是否显示Logo按钮
    private boolean isCanShowWelcomeToast = false;// 是否显示登录成功的提示语
    private boolean isShowFaceBookLogin = false;// 是否启用Facebook登录

    public boolean isHiddenSwitchAccount() {
        return isHiddenSwitchAccount;
    }

    public void setHiddenSwitchAccount(boolean isHiddenSwitchAccount) {
        this.isHiddenSwitchAccount = isHiddenSwitchAccount;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean isShowLog) {
        this.isShowLog = isShowLog;
    }

    public boolean isShowLogoButon() {
        return isShowLogoButon;
    }

    public void setShowLogoButon(boolean isShowLogoButon) {
        this.isShowLogoButon = isShowLogoButon;
    }

    public boolean isCanShowWelcomeToast() {
        return isCanShowWelcomeToast;
    }
    public void setCanShowWelcomeToast(boolean isCanShowWelcomeToast) {
        this.isCanShowWelcomeToast = isCanShowWelcomeToast;
    }
    public boolean isShowFaceBookLogin() {
        return isShowFaceBookLogin;
    }

    public void setShowFaceBookLogin(boolean isShowFaceBookLogin) {
        this.isShowFaceBookLogin = isShowFaceBookLogin;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public boolean isDebug() {
        return isDebug;
    }

    private String playerId;// 角色ID
    private String playerName;// 角色名
    private String servId;// 角色所在服务器ID
    private String servName;// 角色所在服务器名称
    private String payExpandData;// 支付透传字段



    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getServId() {
        return servId;
    }

    public void setServId(String servId) {
        this.servId = servId;
    }

    public String getServName() {
        return servName;
    }

    public void setServName(String servName) {
        this.servName = servName;
    }


    public String getPayExpandData() {
        return payExpandData;
    }

    public void setPayExpandData(String payExpandData) {
        this.payExpandData = payExpandData;
    }

    /**
     * Builds the object on the first call, when Helper.isNull reports sInstance unset, and returns
     * the stored object otherwise, so setters and getters called through it share one set of
     * values.
     */
    public static AppFameData getInstance() {
        if (Helper.isNull(sInstance)) {
            sInstance = new AppFameData();
        }
        return sInstance;
    }

    /**
     * Replaces the shared object with a new one, copying over appId, appKey, channel, the
     * switch-account, log and logo-button flags and userIP, and forcing the welcome-toast flag
     * off. Every other instance field, such as player, server, mission and currency values,
     * UserId, isDebug and channelID, takes its field default again. The static package name is
     * left as it was.
     */
    public static void clearInstance() {
        // These locals are what gets applied when no instance exists yet. For example, calling
        // clearInstance before any getInstance leaves isShowLog false, not the true that a new
        // object otherwise starts with.
        int appId = 0;
        String appKey = null;
        String channel = "";
        boolean isHiddenSwitchAccount = false;
        boolean isShowLog = false;
        boolean isShowLogoButon = false;
        String userIP = "";
        // Old values are read only when an instance exists; otherwise the defaults above are
        // written.
        if (null != sInstance) {
            appId = sInstance.getAppId();
            appKey = sInstance.getAppKey();
            channel = sInstance.getChannel();
            isHiddenSwitchAccount = sInstance.isHiddenSwitchAccount();
            isShowLog = sInstance.isShowLog();
            isShowLogoButon = sInstance.isShowLogoButon();
            userIP = sInstance.getUserIP();
        }
        // The old reference must be dropped before the setters run, so that the next getInstance
        // call builds the fresh object that receives the saved values.
        sInstance = null;
        AppFameData.getInstance().setAppId(appId);
        AppFameData.getInstance().setAppKey(appKey);
        AppFameData.getInstance().setChannel(channel);
        // Set explicitly even though a new object already starts with this flag false.
        AppFameData.getInstance().setCanShowWelcomeToast(false);
        AppFameData.getInstance().setHiddenSwitchAccount(isHiddenSwitchAccount);
        AppFameData.getInstance().setShowLogoButon(isShowLogoButon);
        AppFameData.getInstance().setShowLog(isShowLog);
        AppFameData.getInstance().setUserIP(userIP);
    }

}
