/*
 * Keeps the SDK's local state in Android SharedPreferences, spread over many named preference
 * files for settings, quiz progress, user identity, install referrer, ads and remote
 * configuration. Small private read and write helpers wrap most typed accesses with a default
 * value and an asynchronous apply(), and each public accessor pairs one key with one file. The
 * save*Result methods take a server login or registration result and spread it over the user file
 * and several remote-data files, then register push tags and the crash-reporting user id. Some
 * methods compute values rather than store them: quiz chances and refill countdowns from stored
 * timestamps, the server URL and time zone from the package name or an override, and revenue
 * batching that hands sums to LogRevenueControl.
 */
package app.fennetia.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.fennetia.sdk.control.LogRevenueControl;
import app.fennetia.sdk.util.DeviceUtil;
import app.fennetia.sdk.result.UserFacebookLoginV4Result;
import app.fennetia.sdk.result.UserLoginV4Result;
import app.fennetia.sdk.result.UserRegisterV4Result;
import app.fennetia.sdk.result.UserSetBasicInformationResult;
import app.fennetia.sdk.result.UserTwitterConnectV4Result;
import app.fennetia.sdk.result.UserTwitterLoginV4Result;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and each call opens its file through the Context it is given, so any
 * Context of the app reaches the same stored data. The class keeps no state of its own apart from
 * the string constants below.
 */
public class SdkPrefs {
    /**
     * Fields ending in Prefs are preference file names passed to getSharedPreferences. The other
     * strings are keys inside those files, except devServerUrl, jpServerUrl and testServerUrl,
     * which are base URLs. Changing any of these strings makes existing installs lose whatever was
     * saved under the old name. None is final, so reassigning one at runtime would redirect every
     * accessor that uses it.
     */
    private static String selectedThemeId = "SelectedThemeId";
    private static String quizRemainRefillTime1 = "QuizRemainRefillTime1";
    private static String hasViewedRankingFragment = "HasViewedRankingFragment";
    private static String hasShownOnboarding = "HasShownOnboarding";
    private static String quizTotalChances = "QuizTotalChances";
    private static String hasViewedCombatFragment = "HasViewedCombatFragment";
    private static String continuousLoginDays = "ContinuousLoginDays";
    private static String quizUsedChances = "QuizUsedChances";
    private static String hasViewedIndividualFragment = "HasViewedIndividualFragment";
    private static String disContinuousLoginDays = "DisContinuousLoginDays";
    private static String quizShowAdsPeriod = "QuizShowAdsPeriod";
    /**
     * File that holds the newbie onboarding group, kept apart from the quiz file where the newbie
     * test group lives.
     */
    private static String groupPrefs = "group";
    private static String hasClickTabQ = "HasClickTabQ";
    private static String quizShowAdsOffset = "QuizShowAdsOffset";
    private static String newbieOnboardingGroup = "NewbieOnboardingGroup";
    private static String twitterId = "TwitterId";
    private static String newbieEnterTestGroup = "NewbieEnterTestGroup";
    /**
     * File shared by the life-refill start timestamp, the action point mode and the timestamp of
     * the last game recommendation.
     */
    private static String lifePrefs = "Life";
    private static String twitterToken = "TwitterToken";
    private static String quizNumberOfProblem = "QuizNumberOfProblem";
    private static String lifeLastUpdatedTimeStamp = "LifeLastUpdatedTimeStamp";
    private static String utmResourceNeeded = "UtmResourceNeeded";
    private static String quizHasFinishNewbieQuiz = "QuizHasFinishNewbieQuiz";
    private static String actionPointMode = "ActionPointMode";
    /**
     * File written by saveAdInformation with the impression count, click count and two
     * click-through rates taken from each login or registration result.
     */
    public static String adInformationPrefs = "FenneTia_AdInformation";
    private static String quizDoubleRewardBuffRemainTime = "QuizDoubleRewardBuffRemainTime";
    private static String recommendOtherGamesTimestamp = "RecommendOtherGamesTimestamp";
    private static String impressions = "Impressions";
    private static String quizDoubleRewardBuffTimeStamp = "QuizDoubleRewardBuffTimeStamp";
    /**
     * File holding the game-center token, the app instance id, the pending revenue sum, the
     * user-info prompt strings and the gem store flags.
     */
    private static String gameCenterPrefs = "GameCenterRelated";
    private static String clicks = "Clicks";
    private static String quizShouldShowAdsInNewbieQuiz = "QuizShouldShowAdsInNewbieQuiz";
    private static String token = "Token";
    private static String ctr = "CTR";
    private static String quizShowMilkingDialogCancelButton = "QuizShowMilkingDialogCancelButton";
    private static String successUpdated = "SuccessUpdated";
    private static String last500Ctr = "Last500CTR";
    private static String quizLevelPictureStyle = "QuizLevelPictureStyle";
    private static String gemsStoreOpen = "GemsStoreOpen";
    /**
     * File that saveRemoteStrings empties and refills on each save; getRemoteString reads it with
     * a caller-supplied fallback.
     */
    public static String remoteStringsPrefs = "FenneTia_RemoteStrings";
    private static String quizLastLevelId = "QuizLastLevelId";
    private static String gemsStoreEquipments = "GemsStoreEquipments";
    public static String remoteDrawablesPrefs = "FenneTia_RemoteDrawables";
    private static String adsFreeNum = "AdsFreeNum";
    private static String gemsStorePreString = "GemsStorePreString";
    public static String remoteFormsPrefs = "FenneTia_RemoteForms";
    private static String adsFreeTotal = "AdsFreeTotal";
    private static String gemsStorePostString = "GemsStorePostString";
    /**
     * File of integer remote configs keyed by config name. getRemoteConfig, getRemoteInt,
     * shouldShowGiveUsFiveStars and the in-game display checks read it.
     */
    public static String remoteConfigsPrefs = "FenneTia_RemoteConfigs";
    private static String adsFreeVideoDialogGroup = "AdsFreeVideoDialogGroup";
    private static String userInfoNeeded = "UserInfoNeeded";
    public static String inAppDocsUrlsPrefs = "FenneTia_InAppDocsUrls";
    private static String enableCollectionAnimation = "EnableCollectionAnimation";
    private static String userInfoButton = "UserInfoButton";
    private static String userInfoString = "UserInfoString";
    public static String ccrConfigsPrefs = "FenneTia_CcrConfigs";
    private static String slotMachineTextImageGroup = "SlotMachineTextImageGroup";
    private static String userInfoImg = "UserInfoImg";
    /**
     * This file and the dismiss file below use the same keys, a config number turned into a
     * string, so one number addresses both retry counts.
     */
    public static String stinkyTannerFailPrefs = "FenneTia_StinkyTannerFailConfigs";
    private static String notifyNewCombatDialogType = "NotifyNewCombatDialogType";
    private static String gameCenterSyncCheck = "GameCenterSyncCheck";
    public static String stinkyTannerDismissPrefs = "FenneTia_StinkyTannerDismissConfigs";
    private static String hasShownTreasureFirstGetDollarDialog = "HasShownTreasureFirstGetDollarDialog";
    private static String hasSeenCombatRank = "HasSeenCombatRank";
    public static String onBackDialogPrefs = "FenneTia_OnBackDialog";
    private static String onBackShownTimes = "OnBackShownTimes";
    /**
     * File for the UAC counters and their timestamp; resetTodayCounters zeroes part of it.
     */
    private static String quizUacPrefs = "QuizUac";
    private static String targetPackageName = "TargetPackageName";
    private static String gemsMultiplier = "GemsMultiplier";
    private static String onBackShownTimeStamp = "OnBackShownTimeStamp";
    private static String quizUacRelatedTimeStamp = "QuizUacRelatedTimeStamp";
    private static String upgradeSuccess = "UpgradeSuccess";
    public static String individualPagePrefs = "FenneTia_IndividualPage";
    private static String todayInterstitialShowTimes = "TodayInsterstitialShowTimes";
    private static String showUpgradeSuccessTimes = "ShowUpgradeSuccessTimes";
    public static String soundOn = "SoundOn";
    private static String displayToggled = "DisplayToggled";
    private static String todayProblemCompleteTimes = "TodayProblemCompleteTimes";
    /**
     * File for SDK-wide settings: application id, server URL override, country code, server list
     * URL, init mode, tester mark and the initialized flag.
     */
    public static String sdkSettingsPrefs = "FenneTia_SDKSettings";
    public static String installReferrerPrefs = "FenneTia_InstallReferrer";
    private static String totalProblemCompleteTimes = "TotalProblemCompleteTimes";
    private static String initialized = "Initialized";
    private static String referrer = "Referrer";
    private static String totalInterstitialClickTimes = "TotalInterstitialClickTimes";
    private static String currentApplicationId = "CurrentApplicationId";
    private static String shouldSend = "ShouldSend";
    /**
     * The AutoCover file is written by the login and registration savers. It is a different file
     * from AutoCoverQuiz below, whose period the quiz chance calculations read.
     */
    private static String autoCoverPrefs = "AutoCover";
    private static String countryCode = "CountryCode";
    private static String promoCode = "PromoCode";
    private static String timeStamp = "TimeStamp";
    private static String markAsTester = "MarkAsTester";
    private static String campaignName = "CampaignName";
    private static String timePeriod = "TimePeriod";
    private static String serverListUrl = "ServerListUrl";
    private static String sourceName = "SourceName";
    private static String remainTime = "RemainTime";
    private static String initMode = "InitMode";
    private static String mediumName = "MediumName";
    private static String autoCoverQuizPrefs = "AutoCoverQuiz";
    /**
     * Fallback server URL, chosen when no override is stored and the package is neither a test
     * build nor a quiz app. getTimeZoneId also compares against it by exact string.
     */
    public static String devServerUrl = "https://dev-api.example/dev/";
    private static String helpersLetterPrefs = "HelpersLetter";
    private static String timeStampQuiz = "TimeStampQuiz";
    public static String jpServerUrl = "https://jp-api.example/jp/";
    private static String helpersLetterUrl = "HelpersLetterUrl";
    private static String timePeriodQuiz = "TimePeriodQuiz";
    public static String testServerUrl = "https://test-api.example/test/";
    private static String helpersLetterWord = "HelpersLetterWord";
    private static String quizContinueLoginPrefs = "QuizContinueLogin";
    /**
     * A key, not a URL: once a value sits under this key in the settings file, getServerUrl
     * returns it and skips the package checks.
     */
    public static String serverUrl = "ServerUrl";
    private static String helpersLetterTimeStamp = "HelpersLetterTimeStamp";
    private static String quizContinueLoginDays = "QuizContinueLoginDays";
    /**
     * File emptied by drainSdkExtras each time it is read.
     */
    public static String sdkExtrasPrefs = "FenneTia_SDKExtras";
    private static String helpersLetterHasShown = "HelpersLetterHasShown";
    private static String quizContinueLoginCompleted = "QuizContinueLoginCompleted";
    public static String oneSignalPrefs = "FenneTia_OneSignal";
    private static String adStreamPrefs = "AdStream";
    private static String quizContinueLoginPicture1 = "QuizContinueLoginPicture1";
    private static String enterLevelsFromPush = "EnterLevelsFromPush";
    private static String userPriceSum = "UserPriceSum";
    private static String quizContinueLoginPicture2 = "QuizContinueLoginPicture2";
    private static String enterLevelsFromPushLevelId = "EnterLevelsFromPushLevelId";
    private static String userImpression = "UserImpression";
    private static String quizContinueLoginPicture3 = "QuizContinueLoginPicture3";
    /**
     * File for user identity: id, nickname, avatar, credentials, social ids and tokens, register
     * time, login-day counts and several flags.
     */
    public static String userInformationPrefs = "FenneTia_UserInformation";
    private static String userRewardedPriceSum = "UserRewardedPriceSum";
    private static String quizContinueLoginPicture4 = "QuizContinueLoginPicture4";
    /**
     * The user id is stored as an int under this key, so any other writer must also use putInt or
     * getUserId will throw ClassCastException.
     */
    private static String userId = "Id";
    private static String userRewardedImpressionSum = "UserRewardedImpressionSum";
    private static String quizContinueLoginDate = "QuizContinueLoginDate";
    private static String nickname = "Nickname";
    private static String appInstanceId = "app_instance_id";
    private static String quizContinueLoginDailyGem = "QuizContinueLoginDailyGem";
    private static String username = "Username";
    /**
     * Key for the revenue not yet logged, a float in the game-center file.
     */
    private static String accumulatePrice = "accumulate_price";
    private static String quizContinueLoginDailyCoin = "QuizContinueLoginDailyCoin";
    private static String password = "Password";
    private static String remoteShowingAdsPrefs = "RemoteShowingAds";
    /**
     * Public key in the quiz file for the remaining refill chance count.
     */
    public static String remainRefillChancesCount = "RemainRefillChancesCount";
    private static String avatar = "Avatar";
    private static String shouldShowAds = "ShouldShowAds";
    public static String subscriptionStatus = "SubscriptionStatus";
    private static String facebookId = "FacebookId";
    /**
     * Main quiz file: chances, currencies, ad periods, level ids, buff timers and many one-time
     * flags.
     */
    private static String quizPrefs = "Quiz";
    public static String combatPrefs = "Combat";
    private static String facebookToken = "FacebookToken";
    private static String quizDollar = "QuizDollar";
    public static String userCodeCombat = "UserCodeCombat";
    private static String registerTime = "RegisterTime";
    private static String quizCoin = "QuizCoin";
    public static String hasNewCombats = "HasNewCombats";
    private static String point = "Point";
    private static String quizGem = "QuizGem";
    public static String hasShownCombatRules = "HasShownCombatRules";
    private static String isSetBasicInformation = "IsSetBasicInformation";
    private static String quizLimitedChances = "QuizLimitedChances";
    /**
     * File of first-view flags for the ranking, combat and individual screens.
     */
    private static String newUserLogPrefs = "NewUserLog";

    public static void setCurrentApplicationId(Context context, String value) {
        writeString(context, sdkSettingsPrefs, currentApplicationId, value);
    }

    /**
     * Returns null until setCurrentApplicationId has stored a value, because readString uses null
     * as its default.
     */
    public static String getCurrentApplicationId(Context context) {
        return readString(context, sdkSettingsPrefs, currentApplicationId);
    }

    /**
     * Resolution order: a value saved by setServerUrl wins. The check uses contains(), so the
     * devServerUrl default passed to getString only matters if the stored entry cannot be read as
     * a string. Without an override, the test-server flag is checked first, then the quiz-app
     * package check, and every other package ends on devServerUrl.
     */
    public static String getServerUrl(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(SdkPrefs.sdkSettingsPrefs, Context.MODE_PRIVATE);
        if (sharedPrefs.contains(SdkPrefs.serverUrl)) {
            return sharedPrefs.getString(SdkPrefs.serverUrl, SdkPrefs.devServerUrl);
        }

        // The test-server check comes before the package checks, so a quiz app on a test build
        // still gets testServerUrl.
        if (ViewUtils.isTestServer(context)) {
            return SdkPrefs.testServerUrl;
        } else if (SdkPrefs.isAnyQuizApp(context)) {
            return SdkPrefs.jpServerUrl;
        } else if (SdkPrefs.isLuckyQuizUs(context)) {
            return SdkPrefs.devServerUrl;
        } else {
            return SdkPrefs.devServerUrl;
        }
    }

    /**
     * Once written, this value overrides the package-based choice in getServerUrl on every later
     * call, and so also changes what getTimeZone returns.
     */
    public static void setServerUrl(Context context, String value) {
        writeString(context, sdkSettingsPrefs, SdkPrefs.serverUrl, value);
    }

    public static void setEnableCollectionAnimation(Context context, int value) {
        writeInt(context, quizPrefs, enableCollectionAnimation, value);
    }

    public static int getEnableCollectionAnimation(Context context) {
        // Stored as an int flag rather than a boolean; 0 when never set.
        return readIntOrDefault(context, quizPrefs, enableCollectionAnimation, 0);
    }

    public static void setSlotMachineTextImageGroup(Context context, int value) {
        writeInt(context, quizPrefs, slotMachineTextImageGroup, value);
    }

    public static int getSlotMachineTextImageGroup(Context context) {
        // Integer group for the slot machine text or image layout; 0 when never set.
        return readIntOrDefault(context, quizPrefs, slotMachineTextImageGroup, 0);
    }

    /**
     * Takes a boxed Long, so a null argument fails on unboxing before anything is written. The
     * value goes to the AutoCoverQuiz file, not to the AutoCover file that setAutoCoverTimeStamp
     * uses.
     */
    public static void setQuizAutoCoverTimeStamp(Context context, Long timeStampQuiz) {
        writeLong(context, autoCoverQuizPrefs, SdkPrefs.timeStampQuiz, timeStampQuiz);
    }

    /**
     * This is the period that getQuizAutoCoverTimePeriod returns and that getQuizAvailableChances
     * and getLifeRecoveryRemainingTime divide by. It must stay non-zero: a zero period makes their
     * long division and remainder throw ArithmeticException.
     */
    public static void setQuizAutoCoverTimePeriod(Context context, Long timePeriodQuiz) {
        writeLong(context, autoCoverQuizPrefs, SdkPrefs.timePeriodQuiz, timePeriodQuiz);
    }

    /**
     * Daily counter in the QuizUac file; resetTodayCounters sets it back to 0 while the matching
     * total keeps counting.
     */
    public static void setTodayProblemCompleteTimes(Context context, int value) {
        writeInt(context, quizUacPrefs, todayProblemCompleteTimes, value);
    }

    public static int getTodayProblemCompleteTimes(Context context) {
        return readIntOrDefault(context, quizUacPrefs, todayProblemCompleteTimes, 0);
    }

    /**
     * Running total in the QuizUac file; resetTodayCounters does not touch it.
     */
    public static void setTotalProblemCompleteTimes(Context context, int value) {
        writeInt(context, quizUacPrefs, totalProblemCompleteTimes, value);
    }

    public static int getTotalProblemCompleteTimes(Context context) {
        return readIntOrDefault(context, quizUacPrefs, totalProblemCompleteTimes, 0);
    }

    public static void setTotalInterstitialClickTimes(Context context, int value) {
        writeInt(context, quizUacPrefs, totalInterstitialClickTimes, value);
    }

    public static int getTotalInterstitialClickTimes(Context context) {
        return readIntOrDefault(context, quizUacPrefs, totalInterstitialClickTimes, 0);
    }

    /**
     * Daily show counter, written back to 0 by resetTodayCounters; there is no reader for it in
     * this class.
     */
    public static void setTodayInterstitialShowTimes(Context context, int value) {
        writeInt(context, quizUacPrefs, todayInterstitialShowTimes, value);
    }

    public static long getQuizUacRelatedTimeStamp(Context context) {
        // 0 when never set, which as a millisecond time is the epoch.
        return readLongOrDefault(context, quizUacPrefs, quizUacRelatedTimeStamp, 0);
    }

    public static void setQuizUacRelatedTimeStamp(Context context, long value) {
        writeLong(context, quizUacPrefs, quizUacRelatedTimeStamp, value);
    }

    public static long getQuizAutoCoverTimePeriod(Context context) {
        // The chance formulas subtract System.currentTimeMillis() values and combine them with
        // this period without any unit conversion, so the period is used in the same scale as
        // those millisecond differences.
        return readLongOrDefault(context, autoCoverQuizPrefs, timePeriodQuiz, 12 * 10);//default = 120
    }

    /**
     * A missing key reads as false; accessors that need a different default use
     * readBooleanOrDefault.
     */
    private static Boolean readBoolean(Context context, String groupName, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(value, false);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background. A read
     * right after sees the new value, but a process kill before the flush can lose it. Every write
     * helper below works the same way.
     */
    private static void writeBoolean(Context context, String groupName, String value, boolean flag) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(value, flag);
        editor.apply();
    }

    public static int getGoToStoreCount(Context context) {
        // The key is a literal rather than a field, so incrementGoToStoreCount must keep using
        // exactly the same text.
        return readIntOrDefault(context, SdkPrefs.userInformationPrefs, "GoToStoreCount", 0);
    }

    /**
     * Reads, adds one and writes back: a stored 4 becomes 5, and an unset key becomes 1 because
     * the read defaults to 0.
     */
    public static void incrementGoToStoreCount(Context context) {
        int oldValue = getGoToStoreCount(context);
        writeInt(context, SdkPrefs.userInformationPrefs, "GoToStoreCount", oldValue + 1);
    }

    /**
     * Kept in the install-referrer file and also changed through incrementShowUpgradeSuccessTimes.
     */
    public static void setShowUpgradeSuccessTimes(Context context, int value) {
        writeInt(context, installReferrerPrefs, showUpgradeSuccessTimes, value);
    }

    /**
     * The float counterpart of the helpers below; accessors for dollars, multipliers and revenue
     * sums use it.
     */
    private static void writeFloat(Context context, String groupName, String key, float value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Total and used chances feed getQuizAvailableChances, where the limited count acts as the
     * refill cap.
     */
    public static void setQuizTotalChances(Context context, int quizTotalChances) {
        writeInt(context, quizPrefs, SdkPrefs.quizTotalChances, quizTotalChances);
    }

    public static void setQuizUsedChances(Context context, int quizUsedChances) {
        writeInt(context, quizPrefs, SdkPrefs.quizUsedChances, quizUsedChances);
    }

    public static void setQuizLimitedChances(Context context, int quizLimitedChances) {
        writeInt(context, quizPrefs, SdkPrefs.quizLimitedChances, quizLimitedChances);
    }

    /**
     * Offset and period are stored separately. The period is read back only through
     * getAdjustedQuizShowAdsPeriod, which scales it for tablets.
     */
    public static void setQuizShowAdsOffset(Context context, int quizShowAdsOffset) {
        writeInt(context, quizPrefs, SdkPrefs.quizShowAdsOffset, quizShowAdsOffset);
    }

    public static void setQuizShowAdsPeriod(Context context, int quizShowAdsPeriod) {
        writeInt(context, quizPrefs, SdkPrefs.quizShowAdsPeriod, quizShowAdsPeriod);
    }

    public static void setQuizLastLevelId(Context context, int quizLastLevelId) {
        writeInt(context, quizPrefs, SdkPrefs.quizLastLevelId, quizLastLevelId);
    }

    public static void setQuizLevelPictureStyle(Context context, int quizLevelPictureStyle) {
        writeInt(context, quizPrefs, SdkPrefs.quizLevelPictureStyle, quizLevelPictureStyle);
    }

    /**
     * All chance counters read 0 when unset, so with nothing stored getQuizAvailableChances takes
     * the refill branch with a cap of 0 and returns at most 0.
     */
    public static int getQuizTotalChances(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizTotalChances, 0);
    }

    public static int getQuizUsedChances(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizUsedChances, 0);
    }

    public static int getQuizLimitedChances(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizLimitedChances, 0);
    }

    public static int getQuizShowAdsOffset(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizShowAdsOffset, 0);
    }

    /**
     * Defaults to 6 when unset, and tablets multiply the stored or default value by 4. A phone
     * with nothing stored gets 6, a tablet gets 24, and a stored 5 becomes 20 on a tablet.
     */
    public static int getAdjustedQuizShowAdsPeriod(Context context) {
        int result = readIntOrDefault(context, quizPrefs, SdkPrefs.quizShowAdsPeriod, 6);
        if (DeviceUtil.instance.isTablet(context)) result *= 4;

        return result;
    }

    public static int getQuizLastLevelId(Context context) {
        // Defaults to 1 rather than 0 when no level id has been saved.
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizLastLevelId, 1);
    }

    public static int getQuizLevelPictureStyle(Context context) {
        // Defaults to picture style 1 when unset.
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizLevelPictureStyle, 1);
    }

    /**
     * Resets the daily QuizUac counters to 0; the totals and the UAC timestamp keep their values.
     */
    public static void resetTodayCounters(Context context) {
        setTodayInterstitialShowTimes(context, 0);
        setTodayProblemCompleteTimes(context, 0);
        setTodayInterstitialShowTimes(context, 0);
    }

    /**
     * The long counterpart of writeInt; every timestamp and period in this class goes through it
     * or through an editor with putLong.
     */
    private static void writeLong(Context context, String groupName, String value, long data) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(value, data);
        editor.apply();
    }

    /**
     * Following SharedPreferences.Editor, a null value removes the key instead of storing null, so
     * a later readString returns its default again.
     */
    private static void writeString(Context context, String groupName, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setCampaignName(Context context, String campaignName) {
        // Campaign and medium names go to the install-referrer file and read back as an empty
        // string when unset.
        writeString(context, installReferrerPrefs, SdkPrefs.campaignName, campaignName);
    }

    public static void setMediumName(Context context, String mediumName) {
        writeString(context, installReferrerPrefs, SdkPrefs.mediumName, mediumName);
    }

    /**
     * Absent keys read as 0L. The time-since methods built on it therefore measure from the epoch
     * when nothing was stored.
     */
    private static long readLong(Context context, String groupName, String flag) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(flag, 0L);
    }

    public static String getToken(Context context) {
        // An empty string, not null, when no token is stored.
        return readStringOrDefault(context, gameCenterPrefs, SdkPrefs.token, "");
    }

    public static void setToken(Context context, String token) {
        writeString(context, gameCenterPrefs, SdkPrefs.token, token);
    }

    /**
     * Shared by most int setters; the few methods that open their own editor with putInt store
     * data in exactly the same way.
     */
    private static void writeInt(Context context, String groupName, String key, int value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0; getUserId and getSelectedThemeId therefore return 0 before
     * anything is saved.
     */
    private static int readInt(Context context, String groupName, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(key, 0);
    }

    /**
     * A null default, so getters built on it, such as getAvatar, getNickname and getPassword,
     * return null until a save fills them.
     */
    private static String readString(Context context, String groupName, String target) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getString(target, null);
    }

    public static String getMediumName(Context context) {
        return readStringOrDefault(context, installReferrerPrefs, SdkPrefs.mediumName, "");
    }

    public static String getCampaignName(Context context) {
        return readStringOrDefault(context, installReferrerPrefs, campaignName, "");
    }

    public static String getSourceName(final Context context) {
        return readStringOrDefault(context, installReferrerPrefs, SdkPrefs.sourceName, "");
    }

    /**
     * Passing null as the default, as getTargetPackageName and getCountryCode do, makes a missing
     * key come back as null.
     */
    private static String readStringOrDefault(Context context, String groupName, String stringInside, String defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getString(stringInside, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, so
     * each key must keep one type across all its writers.
     */
    private static int readIntOrDefault(Context context, String groupName, String stringInside, int defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getInt(stringInside, defaultValue);
    }

    /**
     * Lets each flag choose its own missing-key answer; isSoundOn and getShouldShowAdsEnabled
     * default to true, for example.
     */
    private static Boolean readBooleanOrDefault(Context context, String groupName, String value, boolean defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean(value, defaultValue);
    }

    /**
     * The long variant of the default-taking readers; used for periods and timestamps that need a
     * default other than 0.
     */
    private static long readLongOrDefault(Context context, String groupName, String value, long time) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getLong(value, time);
    }


    /**
     * Computes usable chances. Counters above the cap are returned as they are; otherwise chances
     * refilled since the last stamp are added and the result is capped at the limit.
     */
    public static int getQuizAvailableChances(Context context) {
        // Above the cap no refill is counted: with total 10, used 2 and limit 5, the answer is 8,
        // taken straight from the counters.
        if (getQuizTotalChances(context) - getQuizUsedChances(context) > getQuizLimitedChances(context)) {
            return getQuizTotalChances(context) - getQuizUsedChances(context);
        }

        // setQuizRemainRefillTime1 writes the start time and the remaining time together, so both
        // refer to the same moment.
        long nowTimeStamp = System.currentTimeMillis();
        long startTimeStamp = getLifeLastUpdatedTimeStamp(context);
        long remainTimeStamp = getQuizRemainRefillTime1(context);
        long refillPeriod = getQuizAutoCoverTimePeriod(context);

        // Chances earned since that moment: the first arrives after the stored remaining time,
        // then one per period. With period 120 and remaining 30, 250 elapsed gives (250 + 120 -
        // 30) / 120 = 2, 30 elapsed gives 120 / 120 = 1, and 29 elapsed gives 119 / 120 = 0.
        int addChances = (int) ((nowTimeStamp - startTimeStamp + refillPeriod - remainTimeStamp) / refillPeriod);

        // Refill never goes past the cap: total 5, used 3 and 2 added give min(4, 5) = 4, while 4
        // added give min(6, 5) = 5.
        return Math.min(getQuizTotalChances(context) + addChances - getQuizUsedChances(context), getQuizLimitedChances(context));
    }

    /**
     * Private, because callers set it through setQuizRemainRefillTime1, which also stamps the
     * start time; 0 when unset.
     */
    private static long getQuizRemainRefillTime1(Context context) {
        return readLongOrDefault(context, quizPrefs, SdkPrefs.quizRemainRefillTime1, 0);
    }

    /**
     * Time until the next refill, on the same schedule as getQuizAvailableChances, whether or not
     * chances are already full. With period 120 and remaining 30: at 0 elapsed it gives 120 - (90
     * % 120) = 30, and at 250 elapsed it gives 120 - (340 % 120) = 20, the next chance landing at
     * 270. Exactly on a refill moment the remainder is 0, so it reports a full period, not 0.
     */
    public static long getLifeRecoveryRemainingTime(Context context) {
        long nowTimeStamp = System.currentTimeMillis();
        long startTimeStamp = getLifeLastUpdatedTimeStamp(context);
        long remainTimeStamp = getQuizRemainRefillTime1(context);
        long refillPeriod = getQuizAutoCoverTimePeriod(context);

        return refillPeriod - ((nowTimeStamp - startTimeStamp + refillPeriod - remainTimeStamp) % refillPeriod);
    }

    /**
     * Reads 0 when never set, so the elapsed time becomes the whole time since the epoch and the
     * refill formula fills chances up to the cap.
     */
    public static long getLifeLastUpdatedTimeStamp(Context context) {
        return readLong(context, lifePrefs, lifeLastUpdatedTimeStamp);
    }

    /**
     * Public on its own, but setQuizRemainRefillTime1 also writes it with the current time;
     * changing it alone moves the refill schedule.
     */
    public static void setLifeLastUpdatedTimeStamp(Context context, long lifeLastUpdatedTimeStamp) {
        writeLong(context, lifePrefs, SdkPrefs.lifeLastUpdatedTimeStamp, lifeLastUpdatedTimeStamp);
    }

    /**
     * In the refill branch the available count is capped at the limit, so full means it reached
     * the limit exactly. In the over-cap branch it is above the limit and also counts as full.
     */
    public static boolean isQuizChancesFull(Context context) {
        return getQuizAvailableChances(context) >= getQuizLimitedChances(context);
    }

    public static boolean isSubscriptionStatus(Context context) {
        // The key is a public field and the value lives in the quiz file; false when unset.
        return readBooleanOrDefault(context, quizPrefs, subscriptionStatus, false);
    }

    public static void setIsSetBasicInformation(Context context, boolean isSetBasicInformation) {
        // Stored in the user-information file; no getter for this flag appears in this class.
        writeBoolean(context, userInformationPrefs, SdkPrefs.isSetBasicInformation, isSetBasicInformation);
    }

    /**
     * Takes a boxed Float, so a null argument fails on unboxing before the write.
     */
    public static void setQuizDollar(Context context, Float quizDollar) {
        writeFloat(context, quizPrefs, SdkPrefs.quizDollar, quizDollar);
    }

    public static Float getQuizDollar(Context context) {
        // Returns a boxed Float that is 0 when unset.
        return readFloatOrDefault(context, quizPrefs, SdkPrefs.quizDollar, 0);
    }

    public static int getQuizCoin(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizCoin, 0);
    }

    public static void setQuizCoin(Context context, int quizCoin) {
        writeInt(context, quizPrefs, SdkPrefs.quizCoin, quizCoin);
    }

    public static int getQuizGem(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizGem, 0);
    }

    public static void setQuizGem(Context context, int quizGem) {
        writeInt(context, quizPrefs, SdkPrefs.quizGem, quizGem);
    }

    public static int getRemainRefillChancesCount(Context context) {
        // Reads the public refill-count key from the quiz file; 0 when unset.
        return readIntOrDefault(context, quizPrefs, SdkPrefs.remainRefillChancesCount, 0);
    }

    public static void setRemainRefillChancesCount(Context context, int count) {
        writeInt(context, quizPrefs, SdkPrefs.remainRefillChancesCount, count);
    }

    /**
     * Stamps the life-updated time with now before storing the remaining time, so after this call
     * the pair describes one starting moment for the chance and countdown formulas.
     */
    public static void setQuizRemainRefillTime1(Context context, long remainTime) {
        setLifeLastUpdatedTimeStamp(context, new Date().getTime());
        writeLong(context, quizPrefs, SdkPrefs.quizRemainRefillTime1, remainTime);
    }

    public static void setQuizNumberOfProblem(Context context, int numberOfProblem) {
        // Problem count per quiz in the quiz file; 0 when unset.
        writeInt(context, quizPrefs, SdkPrefs.quizNumberOfProblem, numberOfProblem);
    }

    public static int getQuizNumberOfProblem(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.quizNumberOfProblem, 0);
    }

    /**
     * Apps outside the quiz family always get mode 0, whatever value is stored in the Life file.
     */
    public static int getActionPointMode(Context context) {
        if (!SdkPrefs.isAnyQuizApp(context)) return 0;

        return readIntOrDefault(context, lifePrefs, SdkPrefs.actionPointMode, 0);
    }

    public static void setActionPointMode(Context context, int value) {
        // Writes even for packages where getActionPointMode ignores the stored value.
        writeInt(context, lifePrefs, SdkPrefs.actionPointMode, value);
    }

    /**
     * Batches small ad revenue until the total reaches one cent. With 0.004 stored, adding 0.003
     * gives 0.007, which is stored. Adding 0.005 next gives 0.012, which is logged and the sum
     * reset to 0. While the app instance id is empty, amounts keep piling up past the threshold
     * and go out as one sum on a later call.
     */
    public static void addPendingRevenue(Context context, float sumDollars) {
        float accumulatePrice = getAccumulatePrice(context) + sumDollars;

        if (accumulatePrice >= 0.01) {
            if (!getAppInstanceId(context).equals("")) {

                // The sum is cleared only after logRevenue returns. If that call throws, the
                // stored sum keeps its earlier value, without this call's amount.
                LogRevenueControl.Companion.logRevenue(context, getAppInstanceId(context), accumulatePrice, null, null);

                setAccumulatePrice(context, 0.0f);
            } else {
                setAccumulatePrice(context, accumulatePrice);
            }
        } else {
            setAccumulatePrice(context, accumulatePrice);
        }
    }

    public static int getAdsFreeNum(Context context) {
        // Ads-free count and total sit side by side in the quiz file; both read 0 when unset.
        return readIntOrDefault(context, quizPrefs, SdkPrefs.adsFreeNum, 0);
    }

    public static void setAdsFreeNum(Context context, int value) {
        writeInt(context, quizPrefs, SdkPrefs.adsFreeNum, value);
    }

    public static int getAdsFreeTotal(Context context) {
        return readIntOrDefault(context, quizPrefs, SdkPrefs.adsFreeTotal, 0);
    }

    public static void setAdsFreeTotal(Context context, int value) {
        writeInt(context, quizPrefs, SdkPrefs.adsFreeTotal, value);
    }

    /**
     * Matches either the release package name or its .debug variant; the other package checks
     * below follow the same two-name pattern.
     */
    public static boolean isQuizJp(Context context) {
        return "app.quiz.jp".equals(ViewUtils.getPackageName(context)) || "app.quiz.jp.debug".equals(ViewUtils.getPackageName(context));
    }

    public static boolean isGiftQuizJp(Context context) {
        return "app.free.gift.quiz.jp".equals(ViewUtils.getPackageName(context)) || "app.free.gift.quiz.jp.debug".equals(ViewUtils.getPackageName(context));
    }

    /**
     * Not part of isAnyQuizApp, so this package takes the non-quiz paths in getServerUrl,
     * getActionPointMode and getPrivacyPolicyUrl.
     */
    public static boolean isLuckyQuizUs(Context context) {
        return "app.free.lucky.quiz.us".equals(ViewUtils.getPackageName(context)) || "app.free.lucky.quiz.us.debug".equals(ViewUtils.getPackageName(context));
    }

    public static boolean isFreeQuizJp(Context context) {
        return "app.free.quiz.jp".equals(ViewUtils.getPackageName(context)) || "app.free.quiz.jp.debug".equals(ViewUtils.getPackageName(context));
    }


    public static boolean isInitialized(Context context) {
        // False until setInitialized(true) has run, because readBoolean defaults to false.
        return readBoolean(context, sdkSettingsPrefs, initialized);
    }

    public static void setInitialized(Context context, boolean initialized) {
        writeBoolean(context, sdkSettingsPrefs, SdkPrefs.initialized, initialized);
    }

    public static String getTargetPackageName(Context context) {
        // Returns null, not an empty string, when no target package is stored.
        return readStringOrDefault(context, installReferrerPrefs, targetPackageName, null);
    }

    public static void setTargetPackageName(Context context, String packageName) {
        writeString(context, installReferrerPrefs, targetPackageName, packageName);
    }

    public static void setPromoCode(Context context, String promoCode) {
        // Written to the install-referrer file; no getter for it appears in this class.
        writeString(context, installReferrerPrefs, SdkPrefs.promoCode, promoCode);
    }


    public static void setUpgradeSuccess(Context context, boolean upgradeSuccess) {
        writeBoolean(context, installReferrerPrefs, SdkPrefs.upgradeSuccess, upgradeSuccess);
    }

    public static boolean isUpgradeSuccess(Context context) {
        // Read and written in the install-referrer file; false until set.
        return readBooleanOrDefault(context, installReferrerPrefs, SdkPrefs.upgradeSuccess, false);
    }

    public static void setGemsMultiplier(Context context, Float gemMultiplier) {
        writeFloat(context, installReferrerPrefs, SdkPrefs.gemsMultiplier, gemMultiplier);
    }

    public static Float getGemMultiplier(Context context) {
        // Defaults to 1 rather than 0 when nothing is stored.
        return readFloatOrDefault(context, installReferrerPrefs, SdkPrefs.gemsMultiplier, 1);
    }

    public static void setSuccessUpdated(Context context, boolean successUpdated) {
        // Kept in the game-center file; no reader for it appears in this class.
        writeBoolean(context, gameCenterPrefs, SdkPrefs.successUpdated, successUpdated);
    }


    public static int getDisContinuousLoginDays(Context context) {
        // Stored in the user-information file, while the continuous day count goes to the
        // QuizContinueLogin file through setQuizContinueLoginDays.
        return readIntOrDefault(context, userInformationPrefs, SdkPrefs.disContinuousLoginDays, 0);
    }

    public static void setDisContinuousLoginDays(Context context, int disContinuousLoginDays) {
        writeInt(context, userInformationPrefs, SdkPrefs.disContinuousLoginDays, disContinuousLoginDays);
    }


    public static void setShouldSend(Context context, boolean value) {
        writeBoolean(context, installReferrerPrefs, shouldSend, value);
    }

    public static boolean isShouldSend(Context context) {
        // Becomes true whenever setReferrer runs, and stays so until setShouldSend(false) is
        // called.
        return readBoolean(context, installReferrerPrefs, shouldSend);
    }

    public static boolean hasReferrer(Context context) {
        // Becomes false again if a null referrer is saved, because putString with null removes the
        // key.
        return getReferrer(context) != null;
    }

    public static String getReferrer(Context context) {
        return readString(context, installReferrerPrefs, referrer);
    }

    /**
     * Writes the referrer and raises the send flag in one editor and one apply(), so both become
     * visible together.
     */
    public static void setReferrer(Context context, String referrerQuery) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(installReferrerPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(referrer, referrerQuery);
        editor.putBoolean(shouldSend, true);
        editor.apply();
    }

    public static boolean getShouldShowAdsEnabled(Context context) {
        // Defaults to true, so ads stay enabled until the stored flag says otherwise.
        return readBooleanOrDefault(context, remoteShowingAdsPrefs, shouldShowAds, true);
    }

    public static void setShouldShowAds(Context context, boolean shouldShowAds) {
        writeBoolean(context, remoteShowingAdsPrefs, SdkPrefs.shouldShowAds, shouldShowAds);
    }

    public static boolean isTriviaJp(Context context) {
        return "app.trivia.jp".equals(ViewUtils.getPackageName(context)) || "app.trivia.jp.debug".equals(ViewUtils.getPackageName(context));
    }

    public static boolean isFreeQuizFamily(Context context) {
        // Covers the regular and lite free quiz packages.
        return isFreeQuizJp(context) || isFreeQuizLiteJp(context);
    }

    public static boolean isFreeQuizLiteJp(Context context) {
        return "app.free.quiz.lite.jp".equals(ViewUtils.getPackageName(context)) || "app.free.quiz.lite.jp.debug".equals(ViewUtils.getPackageName(context));
    }


    public static String getHelpersLetterWord(Context context) {
        // The helpers-letter text and URL read as empty strings when unset; the shown flag and the
        // timestamp default to false and 0.
        return readStringOrDefault(context, helpersLetterPrefs, SdkPrefs.helpersLetterWord, "");
    }

    public static String getHelpersLetterUrl(Context context) {
        return readStringOrDefault(context, helpersLetterPrefs, SdkPrefs.helpersLetterUrl, "");
    }

    public static Boolean getHelpersLetterHasShown(Context context) {
        return readBooleanOrDefault(context, helpersLetterPrefs, SdkPrefs.helpersLetterHasShown, false);
    }

    /**
     * Takes a boxed Boolean, so a null argument fails on unboxing.
     */
    public static void setHelpersLetterHasShown(Context context, Boolean value) {
        writeBoolean(context, helpersLetterPrefs, SdkPrefs.helpersLetterHasShown, value);
    }

    public static long getHelpersLetterTimeStamp(Context context) {
        return readLongOrDefault(context, helpersLetterPrefs, SdkPrefs.helpersLetterTimeStamp, 0);
    }

    /**
     * Remaining buff seconds: the stored seconds minus the whole seconds since the setter's
     * timestamp. Set to 300 and read 120.5 s later, it gives 300 - 120 = 180. The result goes
     * below zero once the buff runs out. With nothing stored it is 0 minus the seconds since the
     * epoch, a large negative number.
     */
    public static int getQuizDoubleRewardBuffRemainTime(Context context) {
        long nowTimeStamp = System.currentTimeMillis();

        long quizDoubleRewardBuffTimeStamp = getQuizDoubleRewardBuffTimeStamp(context);

        int elapsedSeconds = (int) ((nowTimeStamp - quizDoubleRewardBuffTimeStamp) / 1000);

        int remainTime = readIntOrDefault(context, quizPrefs, SdkPrefs.quizDoubleRewardBuffRemainTime, 0);

        return remainTime - elapsedSeconds;
    }

    /**
     * Stores seconds and stamps the current millisecond time; the getter needs both writes to
     * subtract the elapsed time.
     */
    public static void setQuizDoubleRewardBuffRemainTime(Context context, int quizDoubleRewardBuffRemainTime) {
        writeInt(context, quizPrefs, SdkPrefs.quizDoubleRewardBuffRemainTime, quizDoubleRewardBuffRemainTime);
        setQuizDoubleRewardBuffTimeStamp(context, new Date().getTime());
    }

    /**
     * Private, because only setQuizDoubleRewardBuffRemainTime is meant to change it, together with
     * the stored seconds.
     */
    private static long getQuizDoubleRewardBuffTimeStamp(Context context) {
        return readLong(context, quizPrefs, SdkPrefs.quizDoubleRewardBuffTimeStamp);
    }

    private static void setQuizDoubleRewardBuffTimeStamp(Context context, long time) {
        writeLong(context, quizPrefs, SdkPrefs.quizDoubleRewardBuffTimeStamp, time);
    }

    public static boolean isQuizShouldShowAdsInNewbieQuiz(Context context) {
        // False when unset.
        return readBoolean(context, quizPrefs, SdkPrefs.quizShouldShowAdsInNewbieQuiz);
    }

    public static void setQuizShouldShowAdsInNewbieQuiz(Context context, boolean quizShouldShowAdsInNewbieQuiz) {
        writeBoolean(context, quizPrefs, SdkPrefs.quizShouldShowAdsInNewbieQuiz, quizShouldShowAdsInNewbieQuiz);
    }

    public static int getNewbieOnboardingGroup(Context context) {
        // Read from the group file and defaulting to 0, unlike the newbie test group, which lives
        // in the quiz file and defaults to 1.
        return readIntOrDefault(context, SdkPrefs.groupPrefs, SdkPrefs.newbieOnboardingGroup, 0);
    }


    public static void setNewbieOnboardingGroup(Context context, int group) {
        writeInt(context, groupPrefs, newbieOnboardingGroup, group);
    }

    public static void setNewbieEnterTestGroup(Context context, int group) {
        writeInt(context, quizPrefs, newbieEnterTestGroup, group);
    }

    public static int getNewbieEnterTestGroup(Context context) {
        // Defaults to group 1 rather than 0.
        return readIntOrDefault(context, quizPrefs, newbieEnterTestGroup, 1);
    }

    public static String getQuizContinueLoginDate(Context context) {
        // Stored as text in whatever format the caller chose; an empty string when unset.
        return readStringOrDefault(context, quizContinueLoginPrefs, quizContinueLoginDate, "");
    }

    public static void setQuizContinueLoginDate(Context context, String continuousLoginDate) {
        writeString(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginDate, continuousLoginDate);
    }

    /**
     * Delegates to setQuizContinueLoginDays, so the value lands in the QuizContinueLogin file and
     * getQuizContinueLoginDays reads it back.
     */
    public static void setContinuousLoginDays(Context context, int value) {
        setQuizContinueLoginDays(context, value);
    }

    public static int getQuizContinueLoginDays(Context context) {
        return readIntOrDefault(context, quizContinueLoginPrefs, quizContinueLoginDays, 0);
    }

    public static boolean isQuizContinueLoginCompleted(Context context) {
        // False when unset; saveTwitterConnectResult sets it from the server result.
        return readBooleanOrDefault(context, quizContinueLoginPrefs, quizContinueLoginCompleted, false);
    }

    public static void setQuizContinueLoginCompleted(Context context, boolean quizContinueLoginCompleted) {
        writeBoolean(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginCompleted, quizContinueLoginCompleted);
    }

    public static String getQuizContinueLoginPicture1(Context context) {
        // The four picture slots are filled in order from the first four entries of the picture
        // list in saveTwitterConnectResult, and each reads as an empty string when unset.
        return readStringOrDefault(context, quizContinueLoginPrefs, quizContinueLoginPicture1, "");
    }

    public static void setQuizContinueLoginPicture1(Context context, String continuousLoginPicture1) {
        writeString(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginPicture1, continuousLoginPicture1);
    }

    public static String getQuizContinueLoginPicture2(Context context) {
        return readStringOrDefault(context, quizContinueLoginPrefs, quizContinueLoginPicture2, "");
    }

    public static void setQuizContinueLoginPicture2(Context context, String continuousLoginPicture2) {
        writeString(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginPicture2, continuousLoginPicture2);
    }

    public static String getQuizContinueLoginPicture3(Context context) {
        return readStringOrDefault(context, quizContinueLoginPrefs, quizContinueLoginPicture3, "");
    }

    public static void setQuizContinueLoginPicture3(Context context, String continuousLoginPicture3) {
        writeString(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginPicture3, continuousLoginPicture3);
    }

    public static String getQuizContinueLoginPicture4(Context context) {
        return readStringOrDefault(context, quizContinueLoginPrefs, quizContinueLoginPicture4, "");
    }

    public static void setQuizContinueLoginPicture4(Context context, String continuousLoginPicture4) {
        writeString(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginPicture4, continuousLoginPicture4);
    }

    public static int getQuizContinueLoginDailyCoin(Context context) {
        // Daily coin and gem rewards read 0 when unset.
        return readIntOrDefault(context, quizContinueLoginPrefs, quizContinueLoginDailyCoin, 0);
    }

    public static void setQuizContinueLoginDailyCoin(Context context, int quizContinueLoginDailyCoin) {
        writeInt(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginDailyCoin, quizContinueLoginDailyCoin);
    }

    public static int getQuizContinueLoginDailyGem(Context context) {
        return readIntOrDefault(context, quizContinueLoginPrefs, quizContinueLoginDailyGem, 0);
    }

    public static void setQuizContinueLoginDailyGem(Context context, int quizContinueLoginDailyGem) {
        writeInt(context, quizContinueLoginPrefs, SdkPrefs.quizContinueLoginDailyGem, quizContinueLoginDailyGem);
    }

    public static String getCountryCode(Context context) {
        // Returns null when unset. sendOneSignalTags passes that straight to JSONObject.put.
        return readStringOrDefault(context, sdkSettingsPrefs, SdkPrefs.countryCode, null);
    }

    public static void setCountryCode(Context context, String countryCode) {
        writeString(context, sdkSettingsPrefs, SdkPrefs.countryCode, countryCode);
    }

    public static void setServerListUrl(Context context, String serverListUrl) {
        writeString(context, sdkSettingsPrefs, SdkPrefs.serverListUrl, serverListUrl);
    }

    public static String getServerListUrl(Context context) {
        // Falls back to SdkConstants.defaultServerListUrl until a list URL has been saved.
        return readStringOrDefault(context, sdkSettingsPrefs, SdkPrefs.serverListUrl, SdkConstants.defaultServerListUrl);
    }

    public static void setSourceName(Context context, String sourceName) {
        writeString(context, installReferrerPrefs, SdkPrefs.sourceName, sourceName);
    }

    /**
     * Milliseconds since the stored register time; with no register time this is the time since
     * the epoch.
     */
    public static long getTimeSinceRegister(Context context) {
        long now = System.currentTimeMillis();

        return now - getRegisterTime(context);
    }

    /**
     * Uses literal file and key names, so the setter below must keep the same text. Before the
     * first setInviteRatingTimeStamp the result is the full time since the epoch.
     */
    public static long getTimeSinceInviteRating(Context context) {
        long timeFirstDialogStamp = readLong(context, "Dialog", "InviteRatingTimeStamp");
        long now = System.currentTimeMillis();

        return now - timeFirstDialogStamp;
    }

    public static void setInviteRatingTimeStamp(Context context) {
        writeLong(context, "Dialog", "InviteRatingTimeStamp", System.currentTimeMillis());
    }

    /**
     * Takes a boxed Long, so a null argument fails on unboxing.
     */
    public static void setGcPromoteDialogTimeStamp(Context context, Long timeStamp) {
        writeLong(context, "Dialog", "show_gc_promote_dialog_time_stamp", timeStamp);
    }

    public static Long getGcPromoteDialogTimeStamp(Context context) {
        // Returns a boxed Long that is 0 when unset.
        return readLongOrDefault(context, "Dialog", "show_gc_promote_dialog_time_stamp", 0);
    }

    /**
     * Like the other time-since methods, this measures from the epoch when no timestamp is stored.
     */
    public static Long getTimeSinceGcPromoteDialog(Context context) {
        long now = System.currentTimeMillis();

        return now - getGcPromoteDialogTimeStamp(context);
    }

    public static long getRegisterTime(Context context) {
        // 0 when unset; only saveRegisterResult and setRegisterTime write it.
        return readLongOrDefault(context, userInformationPrefs, registerTime, 0);
    }

    /**
     * Two gates: at least 24 hours (1000 * 60 * 60 * 24 = 86,400,000 ms) since registration, then
     * a remote config equal to exactly 1; any other value, including the default 0, hides the
     * button. A missing register time counts as registration at the epoch, which passes the first
     * gate.
     */
    public static boolean shouldShowGiveUsFiveStars(Context context) {
        long timeSinceRegister = getTimeSinceRegister(context);
        if (timeSinceRegister < 1000L * 60 * 60 * 24) return false;

        int returnValue = getRemoteConfig(context, "show_give_us_five_stars_button", 0);

        return returnValue == 1;
    }

    public static int getRemoteInt(Context context, String key) {
        // Uses 0 as the fallback, while getRemoteConfig below takes the caller's default.
        return readInt(context, remoteConfigsPrefs, key);
    }

    public static int getRemoteConfig(Context context, String key, int defaultValue) {
        return readIntOrDefault(context, remoteConfigsPrefs, key, defaultValue);
    }

    public static String getRemoteString(Context context, String key, String defaultValue) {
        // Reads the file that saveRemoteStrings rebuilds on each save, so a string the server
        // drops falls back to defaultValue.
        return readStringOrDefault(context, remoteStringsPrefs, key, defaultValue);
    }

    // Recommended games
    public static boolean isRecommendedToday(Context context, String packageName) {
        // DateUtils.isToday compares against the current day on the device's default time zone,
        // not getTimeZone. With no timestamp stored it checks the epoch and returns false.
        long recommendedTimestamp = getRecommendedTimestamp(context, packageName);

        return DateUtils.isToday(recommendedTimestamp);
    }

    public static void setRecommendedTimestamp(Context context, String packageName, long timestamp) {
        // One key per package, built by appending the package name to a fixed prefix, so
        // timestamps for different games do not overwrite each other.
        writeLong(context, "RecommendedGames", "RecommendedTimestamp" + packageName, timestamp);
    }

    public static long getRecommendedTimestamp(Context context, String packageName) {
        return readLong(context, "RecommendedGames", "RecommendedTimestamp" + packageName);
    }

    /**
     * True for exactly five package families; the US lucky quiz package is not among them. This
     * check chooses the server URL, the action point mode and the privacy-policy default.
     */
    public static boolean isAnyQuizApp(Context context) {
        return isGiftQuizJp(context) || isQuizJp(context) || isTriviaJp(context) || isFreeQuizJp(context) || isFreeQuizLiteJp(context);
    }

    public static float getAccumulatePrice(Context context) {
        // The revenue sum that addPendingRevenue has not yet logged; 0 when unset.
        return readFloatOrDefault(context, gameCenterPrefs, SdkPrefs.accumulatePrice, 0);
    }

    public static void setAccumulatePrice(Context context, float accumulatePrice) {
        writeFloat(context, gameCenterPrefs, SdkPrefs.accumulatePrice, accumulatePrice);
    }

    public static String getAppInstanceId(Context context) {
        // An empty string until set; while it stays empty, addPendingRevenue keeps accumulating
        // instead of logging.
        return readStringOrDefault(context, gameCenterPrefs, SdkPrefs.appInstanceId, "");
    }

    public static void setAppInstanceId(Context context, String appInstanceId) {
        writeString(context, gameCenterPrefs, SdkPrefs.appInstanceId, appInstanceId);
    }

    public static void setHasClickTabQ(Context context, boolean value) {
        // Stored in the user-information file; no getter for this flag appears in this class.
        writeBoolean(context, userInformationPrefs, hasClickTabQ, value);
    }

    public static boolean isUserInfoNeeded(Context context) {
        // The user-info prompt flag and its button, text and image strings all live in the
        // game-center file; the strings read as empty when unset.
        return readBooleanOrDefault(context, gameCenterPrefs, userInfoNeeded, false);
    }

    public static void setUserInfoNeeded(Context context, boolean userInfoNeeded) {
        writeBoolean(context, gameCenterPrefs, SdkPrefs.userInfoNeeded, userInfoNeeded);
    }

    public static String getUserInfoButton(Context context) {
        return readStringOrDefault(context, gameCenterPrefs, userInfoButton, "");
    }

    public static void setUserInfoButton(Context context, String value) {
        writeString(context, gameCenterPrefs, userInfoButton, value);
    }

    public static String getUserInfoString(Context context) {
        return readStringOrDefault(context, gameCenterPrefs, userInfoString, "");
    }

    public static void setUserInfoString(Context context, String value) {
        writeString(context, gameCenterPrefs, userInfoString, value);
    }

    public static String getUserInfoImg(Context context) {
        return readStringOrDefault(context, gameCenterPrefs, userInfoImg, "");
    }

    public static void setUserInfoImg(Context context, String value) {
        writeString(context, gameCenterPrefs, userInfoImg, value);
    }

    public static String getGameCenterSyncCheck(Context context) {
        // Returns null, not an empty string, when unset.
        return readStringOrDefault(context, gameCenterPrefs, gameCenterSyncCheck, null);
    }

    public static void setGameCenterSyncCheck(Context context, String value) {
        writeString(context, gameCenterPrefs, gameCenterSyncCheck, value);
    }

    /**
     * The gem store texts have setters only in this class and are stored in the game-center file.
     */
    public static void setGemsStorePreString(Context context, String value) {
        writeString(context, gameCenterPrefs, gemsStorePreString, value);
    }

    public static void setGemsStorePostString(Context context, String value) {
        writeString(context, gameCenterPrefs, gemsStorePostString, value);
    }

    public static void setGemsStoreOpen(Context context, boolean value) {
        writeBoolean(context, gameCenterPrefs, gemsStoreOpen, value);
    }

    public static boolean isGemsStoreOpen(Context context) {
        return readBooleanOrDefault(context, gameCenterPrefs, gemsStoreOpen, false);
    }

    public static void setGemsStoreEquipments(Context context, String value) {
        writeString(context, gameCenterPrefs, gemsStoreEquipments, value);
    }

    public static String getGemsStoreEquipments(Context context) {
        // Defaults to a single underscore rather than an empty string.
        return readStringOrDefault(context, gameCenterPrefs, gemsStoreEquipments, "_");
    }

    public static void setQuizShowMilkingDialogCancelButton(Context context, Boolean showMilkingDialogCancelButton) {
        // Takes a boxed Boolean, so a null argument fails on unboxing.
        writeBoolean(context, quizPrefs, quizShowMilkingDialogCancelButton, showMilkingDialogCancelButton);
    }

    public static boolean isQuizShowMilkingDialogCancelButton(Context context) {
        return readBooleanOrDefault(context, quizPrefs, quizShowMilkingDialogCancelButton, false);
    }

    public static void setEnterLevelsFromPush(Context context, Boolean enterLevelsFromPush) {
        // Push-related entry flag kept in the OneSignal file; it takes a boxed Boolean, so null
        // fails on unboxing.
        writeBoolean(context, oneSignalPrefs, SdkPrefs.enterLevelsFromPush, enterLevelsFromPush);
    }

    public static Boolean getEnterLevelsFromPush(Context context) {
        return readBooleanOrDefault(context, oneSignalPrefs, SdkPrefs.enterLevelsFromPush, false);
    }

    public static void setEnterLevelsFromPushLevelId(Context context, int enterLevelsFromPushLevelId) {
        writeInt(context, oneSignalPrefs, SdkPrefs.enterLevelsFromPushLevelId, enterLevelsFromPushLevelId);
    }

    public static int getEnterLevelsFromPushLevelId(Context context) {
        // -1 marks that no level id from a push has been stored.
        return readIntOrDefault(context, oneSignalPrefs, SdkPrefs.enterLevelsFromPushLevelId, -1);
    }

    public static boolean isQuizHasFinishNewbieQuiz(Context context) {
        // False until the newbie quiz is marked finished.
        return readBooleanOrDefault(context, quizPrefs, quizHasFinishNewbieQuiz, false);
    }

    public static void setQuizHasFinishNewbieQuiz(Context context, boolean quizHasFinishNewbieQuiz) {
        writeBoolean(context, quizPrefs, SdkPrefs.quizHasFinishNewbieQuiz, quizHasFinishNewbieQuiz);
    }

    // Credentials
    public static boolean hasCredentials(Context context) {
        // Needs both keys to be present; a stored empty string still counts as present.
        // saveRegisterResult, or setUsername followed by setPassword, makes this true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        return sharedPreferences.contains(username) && sharedPreferences.contains(password);
    }

    public static boolean hasFacebookCredentials(Context context) {
        // True once setFacebookId and setFacebookToken have both stored a value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        return sharedPreferences.contains(facebookId) && sharedPreferences.contains(facebookToken);
    }

    public static boolean hasTwitterCredentials(Context context) {
        // saveTwitterConnectResult writes both keys, as do setTwitterId and setTwitterToken.
        SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        return sharedPreferences.contains(twitterId) && sharedPreferences.contains(twitterToken);
    }

    /**
     * Read, add, write: 10 stored plus 3 gives 13. The setter is private, so counts change only
     * through this method.
     */
    public static void addUserImpression(Context context, int impressionToBeAdded) {
        setUserImpression(
                context,
                getUserImpression(context) + impressionToBeAdded
        );
    }

    /**
     * Float accumulation of ad revenue: 1.25 stored plus 0.5 gives 1.75.
     */
    public static void addUserPriceSum(Context context, float sumDollarsToBeAdded) {
        setUserPriceSum(
                context,
                getUserPriceSumFloat(context) + sumDollarsToBeAdded);
    }

    /**
     * Same read-add-write pattern for the rewarded revenue sum.
     */
    public static void addUserRewardedPriceSum(Context context, float userRewardedPriceSumToBeAdded) {
        setUserRewardedPriceSum(
                context,
                getUserRewardedPriceSum(context) + userRewardedPriceSumToBeAdded
        );
    }

    /**
     * Same read-add-write pattern for the rewarded impression count.
     */
    public static void addUserRewardedImpressionSum(Context context, int userRewardedImpressionSumToBeAdded) {
        setUserRewardedImpressionSum(
                context,
                getUserRewardedImpressionSum(context) + userRewardedImpressionSumToBeAdded
        );
    }

    /**
     * Among the save methods here, only registration stores username, password and register time.
     * The user editor is applied first, and apply() makes the values readable at once, so
     * sendOneSignalTags, run last, sees the new user id.
     */
    public static void saveRegisterResult(Context context, UserRegisterV4Result result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        //User
        userEditor.putInt(SdkPrefs.userId, result.getUid());
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.username, result.getUsername());
        userEditor.putString(SdkPrefs.password, result.getPassword());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar_picture());
        userEditor.putInt(SdkPrefs.point, result.getCurrent_point());
        userEditor.apply();
        // Every part of the result is dereferenced: a null ad info or a null list throws
        // NullPointerException partway through, after the user fields have already been applied.
        // An empty list is fine.
        SdkPrefs.saveAdInformation(context, result.getAd_info());
        //Strings
        SdkPrefs.saveRemoteStrings(context, result.getStrings());
        //Drawables
        SdkPrefs.saveRemoteDrawables(context, result.getDrawables());
        //Forms
        SdkPrefs.saveRemoteForms(context, result.getForms());
        //Configs
        SdkPrefs.saveRemoteConfigs(context, result.getConfigs());
        //In app docs
        SdkPrefs.saveInAppDocsUrls(context, result.getIn_app_docs_urls());
        //Ccr Configs
        SdkPrefs.saveCcrConfigs(context, result.getCcr_configs());
        //StinkyTanner Configs
        SdkPrefs.saveStinkyTannerConfigs(context, result.getStinky_tanner_configs());
        //Continuous Login Days
        SdkPrefs.setContinuousLoginDays(context, result.getContinuous_login_days());
        //Discontinuous Login Days
        SdkPrefs.setDisContinuousLoginDays(context, result.getDiscontinuous_login_days());
        //Set UTM Resource
        SdkPrefs.setUtmResourceNeeded(context, result.isUtm_medium_needed());
        //Set Time Stamp and Register Time
        Date now = new Date();
        // Both times come from one Date, so the auto-cover timestamp and the register time are
        // equal.
        SdkPrefs.setAutoCoverTimeStamp(context, now.getTime());
        SdkPrefs.setRegisterTime(context, now.getTime());
        //Report OneSignalTags
        SdkPrefs.sendOneSignalTags(context);
    }

    /**
     * Besides the shared remote data, this stores the refill period and remaining time in the
     * AutoCover file and then stamps the time, so the three describe the same moment.
     */
    public static void saveFacebookLoginResult(Context context, UserFacebookLoginV4Result result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        //User(FB)
        userEditor.putInt(SdkPrefs.userId, result.getUid());
        userEditor.putInt(SdkPrefs.point, result.getCurrent_point());
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar_picture());
        userEditor.apply();
        SdkPrefs.saveAdInformation(context, result.getAd_info());
        //Strings
        SdkPrefs.saveRemoteStrings(context, result.getStrings());
        //Drawables
        SdkPrefs.saveRemoteDrawables(context, result.getDrawables());
        //Forms
        SdkPrefs.saveRemoteForms(context, result.getForms());
        //Configs
        SdkPrefs.saveRemoteConfigs(context, result.getConfigs());
        //In app docs
        SdkPrefs.saveInAppDocsUrls(context, result.getIn_app_docs_urls());
        //Ccr Configs
        SdkPrefs.saveCcrConfigs(context, result.getCcr_configs());
        //StinkyTanner Configs
        SdkPrefs.saveStinkyTannerConfigs(context, result.getStinky_tanner_configs());
        //Continuous Login Days
        SdkPrefs.setContinuousLoginDays(context, result.getContinuous_login_days());
        //Discontinuous Login Days
        SdkPrefs.setDisContinuousLoginDays(context, result.getDiscontinuous_login_days());
        //UTM Resource Needed
        SdkPrefs.setUtmResourceNeeded(context, result.isUtm_medium_needed());
        //Auto Cover Period
        SdkPrefs.setAutoCoverTimePeriod(context, (long) result.getRefill_period());
        SdkPrefs.setRemainTime(context, (long) result.getRemain_refill_time());
        //Set Time Stamp
        SdkPrefs.setAutoCoverTimeStamp(context, new Date().getTime());
        //Report OneSignalTags
        SdkPrefs.sendOneSignalTags(context);
    }

    /**
     * A narrower save than the others: user fields with Twitter id and token, the login-day data
     * and pictures, and optionally the remaining refill time. Push tags are sent at the end.
     */
    public static void saveTwitterConnectResult(Context context, UserTwitterConnectV4Result result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        //User(Twitter)
        userEditor.putInt(SdkPrefs.userId, result.getUid());
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.twitterId, result.getTwitter_id());
        userEditor.putString(SdkPrefs.twitterToken, result.getTwitter_token());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar());
        userEditor.apply();
        //Continuous Login Info
        SdkPrefs.setContinuousLoginDays(context, result.getContinuous_login_days());
        SdkPrefs.setDisContinuousLoginDays(context, result.getDiscontinuous_login_days());
        SdkPrefs.setQuizContinueLoginCompleted(context, result.getContinuous_login_completed());
        // The picture list needs at least four entries. With fewer, get() throws
        // IndexOutOfBoundsException after the user fields and login-day values have already been
        // stored.
        SdkPrefs.setQuizContinueLoginPicture1(context, result.getContinuous_login_days_pic().get(0));
        SdkPrefs.setQuizContinueLoginPicture2(context, result.getContinuous_login_days_pic().get(1));
        SdkPrefs.setQuizContinueLoginPicture3(context, result.getContinuous_login_days_pic().get(2));
        SdkPrefs.setQuizContinueLoginPicture4(context, result.getContinuous_login_days_pic().get(3));
        //Set Remain Time
        if (result.getRemain_refill_time() != null) {
            SdkPrefs.setRemainTime(context, (long) result.getRemain_refill_time().intValue());
        }
        //Set Time Stamp
        Date now = new Date();
        SdkPrefs.setAutoCoverTimeStamp(context, now.getTime());
        //Report OneSignalTags
        SdkPrefs.sendOneSignalTags(context);
    }

    /**
     * Saves the same remote data as the other logins. The UTM flag comes through
     * getUtm_medium_needed, and the remaining time is only written when present, as in the connect
     * save.
     */
    public static void saveTwitterLoginResult(Context context, UserTwitterLoginV4Result result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        //User(Twitter)
        userEditor.putInt(SdkPrefs.userId, result.getUid());
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar_picture());
        userEditor.apply();
        //Strings
        SdkPrefs.saveRemoteStrings(context, result.getStrings());
        //Drawables
        SdkPrefs.saveRemoteDrawables(context, result.getDrawables());
        //Forms
        SdkPrefs.saveRemoteForms(context, result.getForms());
        //Configs
        SdkPrefs.saveRemoteConfigs(context, result.getConfigs());
        //In app docs
        SdkPrefs.saveInAppDocsUrls(context, result.getIn_app_docs_urls());
        //StinkyTanner Configs
        SdkPrefs.saveStinkyTannerConfigs(context, result.getStinky_tanner_configs());
        //Continuous Login Days
        SdkPrefs.setContinuousLoginDays(context, result.getContinuous_login_days());
        SdkPrefs.setDisContinuousLoginDays(context, result.getDiscontinuous_login_days());
        //UTM Resource Needed
        SdkPrefs.setUtmResourceNeeded(context, result.getUtm_medium_needed());
        //Auto Cover Period
        SdkPrefs.setAutoCoverTimePeriod(context, (long) result.getRefill_period());
        //Set Remain Time
        if (result.getRemain_refill_time() != null) {
            SdkPrefs.setRemainTime(context, (long) result.getRemain_refill_time().intValue());
        }
        //Set Time Stamp
        Date now = new Date();
        SdkPrefs.setAutoCoverTimeStamp(context, now.getTime());
        //Report OneSignalTags
        SdkPrefs.sendOneSignalTags(context);
    }

    /**
     * Username login: user fields and point, ad info, all remote data, login days and UTM flag,
     * then a fresh auto-cover timestamp before the push tags.
     */
    public static void saveLoginResult(Context context, UserLoginV4Result result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        //User(Username)
        userEditor.putInt(SdkPrefs.userId, result.getUid());
        userEditor.putInt(SdkPrefs.point, result.getCurrent_point());
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar_picture());
        userEditor.apply();
        SdkPrefs.saveAdInformation(context, result.getAd_info());
        //Remote Strings
        SdkPrefs.saveRemoteStrings(context, result.getStrings());
        //Drawables
        SdkPrefs.saveRemoteDrawables(context, result.getDrawables());
        //Forms
        SdkPrefs.saveRemoteForms(context, result.getForms());
        //Configs
        SdkPrefs.saveRemoteConfigs(context, result.getConfigs());
        //In app docs
        SdkPrefs.saveInAppDocsUrls(context, result.getIn_app_docs_urls());
        //Ccr Configs
        SdkPrefs.saveCcrConfigs(context, result.getCcr_configs());
        //StinkyTanner Configs
        SdkPrefs.saveStinkyTannerConfigs(context, result.getStinky_tanner_configs());
        //Continuous Login Days
        SdkPrefs.setContinuousLoginDays(context, result.getContinuous_login_days());
        SdkPrefs.setDisContinuousLoginDays(context, result.getDiscontinuous_login_days());
        //UTM Resource Needed
        SdkPrefs.setUtmResourceNeeded(context, result.isUtm_medium_needed());
        //Set Time Stamp
        SdkPrefs.setAutoCoverTimeStamp(context, new Date().getTime());
        //Report OneSignalTags
        SdkPrefs.sendOneSignalTags(context);
    }

    /**
     * Updates only nickname and avatar in the user file. Remote data, timestamps and push tags
     * stay as they are.
     */
    public static void saveBasicInformationResult(Context context, UserSetBasicInformationResult result) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor userEditor = sharedPreferences.edit();
        userEditor.putString(SdkPrefs.nickname, result.getNickname());
        userEditor.putString(SdkPrefs.avatar, result.getAvatar_picture());
        userEditor.apply();
    }

    /**
     * The tags are sent even if building them failed, because sendTags sits outside the try. A
     * null country code passed to JSONObject.put removes the key rather than storing null, so
     * Country is then absent. Before any user is saved getUserId is 0, and "0" is sent as the id.
     */
    private static void sendOneSignalTags(Context context) {
        JSONObject tags = new JSONObject();
        try {
            OneSignal.setExternalUserId(String.valueOf(getUserId(context))); // 设置 external user id
            tags.put("Country", getCountryCode(context));
            tags.put("PackageName", context.getPackageName());
        } catch (JSONException e) {
        }
        OneSignal.sendTags(tags);
        // Any exception from Crashlytics is swallowed, so the save methods that end here never
        // fail at this step.
        try {
            //Crashlytics needs the user id
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(SdkPrefs.getUserId(context)));
        } catch (Exception ignore) {
        }
    }

    /**
     * Writes each config's fail and dismiss retry counts to two files under the same key, the
     * config number as a string. Number 3 with fail 2 and dismiss 5 puts "3" to 2 in the fail file
     * and "3" to 5 in the dismiss file. Keys missing from the list are kept, and for a repeated
     * number the later entry wins.
     */
    public static void saveStinkyTannerConfigs(Context context, List<UserRegisterV4Result.StinkyTannerConfigsBean> stinkyTannerConfigs) {
        SharedPreferences failPreferences = context.getSharedPreferences(stinkyTannerFailPrefs, Context.MODE_PRIVATE);
        SharedPreferences dismissPreferences = context.getSharedPreferences(stinkyTannerDismissPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor failPreferencesEditor = failPreferences.edit();
        SharedPreferences.Editor dismissPreferencesEditor = dismissPreferences.edit();
        for (UserRegisterV4Result.StinkyTannerConfigsBean stinkyTannerConfigsBean : stinkyTannerConfigs) {
            failPreferencesEditor.putInt(
                    String.valueOf(stinkyTannerConfigsBean.getNo()),
                    stinkyTannerConfigsBean.getFail_retry()
            );
            dismissPreferencesEditor.putInt(
                    String.valueOf(stinkyTannerConfigsBean.getNo()),
                    stinkyTannerConfigsBean.getDismiss_retry()
            );
        }
        // The two files are applied one after the other, as separate writes.
        failPreferencesEditor.apply();
        dismissPreferencesEditor.apply();
    }

    /**
     * Unlike the other remote savers, this one first queues the removal of every existing key, so
     * strings the server no longer sends disappear. The removals and the new values share one
     * editor and one apply().
     */
    private static void saveRemoteStrings(Context context, List<UserRegisterV4Result.StringsBean> strings) {
        SharedPreferences preferences = context.getSharedPreferences(remoteStringsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //清空旧的
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            editor.remove(entry.getKey());
        }
        //写入新的
        for (UserRegisterV4Result.StringsBean string : strings) {
            editor.putString(string.getName(), string.getValue());
        }
        editor.apply();
    }

    /**
     * Merges rather than replaces: drawables missing from the new list keep their old values. The
     * image string is stored as received.
     */
    private static void saveRemoteDrawables(Context context, List<UserRegisterV4Result.DrawablesBean> drawables) {
        SharedPreferences preferences = context.getSharedPreferences(remoteDrawablesPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (UserRegisterV4Result.DrawablesBean drawable : drawables) {
            editor.putString(drawable.getName(), drawable.getImage());
        }
        editor.apply();
    }

    /**
     * Merges form values by name into the forms file; old names stay.
     */
    private static void saveRemoteForms(Context context, List<UserRegisterV4Result.FormsBean> forms) {
        SharedPreferences preferences = context.getSharedPreferences(remoteFormsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (UserRegisterV4Result.FormsBean form : forms) {
            editor.putString(form.getName(), form.getValue());
        }
        editor.apply();
    }

    /**
     * Stores each config as an int. This is why readers go through getInt, and any other writer to
     * this file must use putInt too.
     */
    private static void saveRemoteConfigs(Context context, List<UserRegisterV4Result.ConfigsBean> configs) {
        SharedPreferences preferences = context.getSharedPreferences(remoteConfigsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (UserRegisterV4Result.ConfigsBean config : configs) {
            editor.putInt(config.getName(), config.getValue());
        }
        editor.apply();
    }

    /**
     * Merges document URLs by name into the in-app docs file.
     */
    private static void saveInAppDocsUrls(Context context, List<UserRegisterV4Result.InAppDocsUrlsBean> inAppDocsUrls) {
        SharedPreferences preferences = context.getSharedPreferences(inAppDocsUrlsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (UserRegisterV4Result.InAppDocsUrlsBean inAppDocsUrlsBean : inAppDocsUrls) {
            editor.putString(inAppDocsUrlsBean.getName(), inAppDocsUrlsBean.getValue());
        }
        editor.apply();
    }

    /**
     * Stores each ad unit's probabilities as one space-separated string: [10, 20, 70] becomes "10
     * 20 70" under the ad unit id. An empty list stores an empty string.
     */
    private static void saveCcrConfigs(Context context, List<UserRegisterV4Result.CcrConfigsBean> ccrConfigs) {
        SharedPreferences preferences = context.getSharedPreferences(ccrConfigsPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (UserRegisterV4Result.CcrConfigsBean ccrConfigsBean : ccrConfigs) {
            ArrayList<String> probabilities = new ArrayList<>();
            for (Integer probability : ccrConfigsBean.getProbabilities()) {
                // Locale.ENGLISH keeps plain ASCII digits whatever the device locale is, so the
                // stored string parses the same way everywhere.
                probabilities.add(String.format(Locale.ENGLISH, "%d", probability));
            }
            editor.putString(ccrConfigsBean.getAdunitid(), TextUtils.join(" ", probabilities));
        }
        editor.apply();
    }

    /**
     * Overwrites all four ad figures in one editor; a null ad info throws NullPointerException
     * before anything is written.
     */
    private static void saveAdInformation(Context context, UserRegisterV4Result.AdInfoBean adInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(adInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(impressions, adInfo.getImpressions());
        editor.putInt(clicks, adInfo.getClicks());
        editor.putFloat(SdkPrefs.ctr, adInfo.getCtr());
        editor.putFloat(SdkPrefs.last500Ctr, adInfo.getLast_500_ctr());
        editor.apply();
    }

    public static String getAvatar(Context context) {
        // These user getters return null until a save method or setter has filled the key.
        return readString(context, userInformationPrefs, avatar);
    }

    public static String getNickname(Context context) {
        return readString(context, userInformationPrefs, nickname);
    }

    public static String getUsername(Context context) {
        return readString(context, userInformationPrefs, username);
    }

    public static String getTwitterId(Context context) {
        return readString(context, userInformationPrefs, twitterId);
    }

    public static String getTwitterToken(Context context) {
        return readString(context, userInformationPrefs, twitterToken);
    }

    public static String getFacebookId(Context context) {
        return readString(context, userInformationPrefs, facebookId);
    }

    public static void setFacebookId(Context context, String facebookId) {
        writeString(context, userInformationPrefs, SdkPrefs.facebookId, facebookId);
    }

    public static String getFacebookToken(Context context) {
        return readString(context, userInformationPrefs, facebookToken);
    }

    public static void setFacebookToken(Context context, String facebookToken) {
        writeString(context, userInformationPrefs, SdkPrefs.facebookToken, facebookToken);
    }

    public static int getUserId(Context context) {
        // 0 when no user has been saved; sendOneSignalTags turns that into the id "0".
        return readInt(context, userInformationPrefs, userId);
    }

    public static String getPassword(Context context) {
        return readString(context, userInformationPrefs, password);
    }

    /**
     * With no timestamp stored this is the full time since the epoch, so any minimum-interval
     * check passes.
     */
    public static long getRecommendOtherGamesElapsed(Context context) {//获得距离上次推荐游戏的毫秒数
        return System.currentTimeMillis() - readLongOrDefault(context, lifePrefs, SdkPrefs.recommendOtherGamesTimestamp, 0);
    }

    public static void setRecommendOtherGamesTimestamp(Context context, long value) {
        writeLong(context, lifePrefs, SdkPrefs.recommendOtherGamesTimestamp, value);
    }

    /**
     * Compares the resolved server URL by exact string. An override equal to jpServerUrl maps to
     * GMT+9:00, while an override that matches none of the three constants, even one differing
     * only by a trailing slash, maps to GMT.
     */
    private static String getTimeZoneId(Context context) {
        String currentServerUrl = SdkPrefs.getServerUrl(context);

        if (currentServerUrl.equals(SdkPrefs.jpServerUrl)) {
            return "GMT+9:00";
        } else if (currentServerUrl.equals(SdkPrefs.devServerUrl)) {
            return "GMT-7:00";
        } else if (currentServerUrl.equals(SdkPrefs.testServerUrl)) {
            return "GMT-7:00";
        } else {
            return "GMT";
        }
    }

    /**
     * The ids are custom GMT offset ids, which TimeZone.getTimeZone accepts directly.
     */
    public static TimeZone getTimeZone(Context context) {
        String timeZoneId = getTimeZoneId(context);
        return TimeZone.getTimeZone(timeZoneId);
    }

    public static void setUtmResourceNeeded(Context context, boolean utmResourceNeeded) {
        writeBoolean(context, userInformationPrefs, SdkPrefs.utmResourceNeeded, utmResourceNeeded);
    }

    public static boolean isUtmResourceNeeded(Context context) {
        return readBoolean(context, userInformationPrefs, SdkPrefs.utmResourceNeeded);
    }

    public static void setRegisterTime(Context context, long registerTime) {
        writeLong(context, userInformationPrefs, SdkPrefs.registerTime, registerTime);
    }

    /**
     * Writes to the AutoCover file, which getQuizAutoCoverTimePeriod does not read; that getter
     * uses the AutoCoverQuiz file. Takes a boxed Long, so null fails on unboxing.
     */
    public static void setAutoCoverTimePeriod(Context context, Long timePeriod) {
        writeLong(context, autoCoverPrefs, SdkPrefs.timePeriod, timePeriod);
    }

    /**
     * Same AutoCover file as the period and the timestamp; a null Long fails on unboxing.
     */
    public static void setRemainTime(Context context, Long remainTime) {
        writeLong(context, autoCoverPrefs, SdkPrefs.remainTime, remainTime);
    }

    public static void setAutoCoverTimeStamp(Context context, Long timeStamp) {
        writeLong(context, autoCoverPrefs, SdkPrefs.timeStamp, timeStamp);
    }

    public static void setInitMode(Context context, String initMode) {
        writeString(context, sdkSettingsPrefs, SdkPrefs.initMode, initMode);
    }

    public static String getInitMode(Context context) {
        // Returns the text unknown when no init mode has been saved.
        return readStringOrDefault(context, sdkSettingsPrefs, SdkPrefs.initMode, "unknown");
    }

    public static void setMarkAsTester(Context context, boolean markAsTester) {
        writeBoolean(context, sdkSettingsPrefs, SdkPrefs.markAsTester, markAsTester);
    }

    public static boolean isMarkAsTester(Context context) {
        // False unless the tester mark was stored.
        return readBoolean(context, sdkSettingsPrefs, SdkPrefs.markAsTester);
    }

    /**
     * The ad-stream setters are private, so these totals change only through the add methods.
     */
    private static void setUserImpression(Context context, int userImpression) {
        writeInt(context, adStreamPrefs, SdkPrefs.userImpression, userImpression);
    }

    public static int getUserImpression(Context context) {
        return readIntOrDefault(context, adStreamPrefs, userImpression, 0);
    }

    private static void setUserPriceSum(Context context, float userPriceSum) {
        writeFloat(context, adStreamPrefs, SdkPrefs.userPriceSum, userPriceSum);
    }

    public static float getUserPriceSumFloat(Context context) {
        return readFloatOrDefault(context, adStreamPrefs, userPriceSum, 0);
    }

    private static void setUserRewardedImpressionSum(Context context, int userRewardedImpressionSum) {
        writeInt(context, adStreamPrefs, SdkPrefs.userRewardedImpressionSum, userRewardedImpressionSum);
    }

    public static int getUserRewardedImpressionSum(Context context) {
        return readIntOrDefault(context, adStreamPrefs, userRewardedImpressionSum, 0);
    }

    private static void setUserRewardedPriceSum(Context context, float userRewardedPriceSum) {
        writeFloat(context, adStreamPrefs, SdkPrefs.userRewardedPriceSum, userRewardedPriceSum);
    }

    public static float getUserRewardedPriceSum(Context context) {
        return readFloatOrDefault(context, adStreamPrefs, userRewardedPriceSum, 0);
    }

    public static void setUserCodeCombat(Context context, String userCodeCombat) {
        writeString(context, combatPrefs, SdkPrefs.userCodeCombat, userCodeCombat);
    }

    public static String getUserCodeCombat(Context context) {
        return readStringOrDefault(context, combatPrefs, SdkPrefs.userCodeCombat, "");
    }

    /**
     * Returns a boxed Float. Callers whose declared type is float unbox it, and callers declared
     * as Float pass it on.
     */
    private static Float readFloatOrDefault(Context context, String groupName, String key, float defaultValue) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(groupName, Context.MODE_PRIVATE);
        return sharedPrefs.getFloat(key, defaultValue);
    }

    /**
     * Opens its own editor but stores exactly what writeInt would; setContinuousLoginDays and
     * every login save reach it.
     */
    public static void setQuizContinueLoginDays(Context context, int days) {
        SharedPreferences preferences = context.getSharedPreferences(quizContinueLoginPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SdkPrefs.quizContinueLoginDays, days);
        editor.apply();
    }

    public static int getAdsFreeVideoDialogGroup(Context context) {
        return readIntOrDefault(context, quizPrefs, adsFreeVideoDialogGroup, 0);
    }

    public static void setAdsFreeVideoDialogGroup(Context context, int adsFreeVideoDialogGroup) {
        writeInt(context, quizPrefs, SdkPrefs.adsFreeVideoDialogGroup, adsFreeVideoDialogGroup);
    }

    public static int getOnBackShownTimes(Context context) {
        // Counter and timestamp for the back-press dialog live in their own file; the counter
        // reads 0 when unset.
        return readIntOrDefault(context, onBackDialogPrefs, SdkPrefs.onBackShownTimes, 0);
    }

    public static void setOnBackShownTimeStamp(Context context, long onBackShownTimeStamp) {
        writeLong(context, onBackDialogPrefs, SdkPrefs.onBackShownTimeStamp, onBackShownTimeStamp);
    }

    public static long getOnBackShownTimeStamp(Context context) {
        return readLongOrDefault(context, onBackDialogPrefs, SdkPrefs.onBackShownTimeStamp, 0);
    }

    /**
     * Three-way remote switch: 1 forces the dollar display on, -1 forces it off, and any other
     * value, including the default 0, defers to shouldShowHpInGame.
     */
    public static boolean shouldShowDollarInGame(Context context) {
        int returnValue = getRemoteConfig(context, "show_dollar_in_game", 0);
        if (returnValue == 1) return true;
        if (returnValue == -1) return false;
        return shouldShowHpInGame(context);
    }

    public static boolean shouldShowHpInGame(Context context) {
        // Only a remote value of exactly 1 turns the HP display on.
        int returnValue = getRemoteConfig(context, "show_hp_in_game", 0);
        return returnValue == 1;
    }

    public static int getNotifyNewCombatDialogType(Context context) {
        // Defaults to dialog type 1 when unset.
        return readIntOrDefault(context, quizPrefs, SdkPrefs.notifyNewCombatDialogType, 1);
    }

    public static void setNotifyNewCombatDialogType(Context context, int notifyNewCombatDialogType) {
        writeInt(context, quizPrefs, SdkPrefs.notifyNewCombatDialogType, notifyNewCombatDialogType);
    }

    public static void setHasShownTreasureFirstGetDollarDialog(Context context, boolean hasShownTreasureFirstGetDollarDialog) {
        writeBoolean(context, quizPrefs, SdkPrefs.hasShownTreasureFirstGetDollarDialog, hasShownTreasureFirstGetDollarDialog);
    }

    public static boolean isHasShownTreasureFirstGetDollarDialog(Context context) {
        return readBooleanOrDefault(context, quizPrefs, SdkPrefs.hasShownTreasureFirstGetDollarDialog, false);
    }

    public static void setHasSeenCombatRank(Context context, boolean hasSeenCombatRank) {
        writeBoolean(context, quizPrefs, SdkPrefs.hasSeenCombatRank, hasSeenCombatRank);
    }

    public static boolean isHasSeenCombatRank(Context context) {
        return readBooleanOrDefault(context, quizPrefs, SdkPrefs.hasSeenCombatRank, false);
    }

    /**
     * Package-private readers; the three view flags default to false until their public setters
     * run.
     */
    static boolean isHasViewedRankingFragment(Context context) {
        return readBooleanOrDefault(context, newUserLogPrefs, SdkPrefs.hasViewedRankingFragment, false);
    }

    public static void setHasViewedRankingFragment(Context context, boolean hasViewedRankingFragment) {
        writeBoolean(context, newUserLogPrefs, SdkPrefs.hasViewedRankingFragment, hasViewedRankingFragment);
    }

    static boolean isHasViewedCombatFragment(Context context) {
        return readBooleanOrDefault(context, newUserLogPrefs, SdkPrefs.hasViewedCombatFragment, false);
    }

    public static void setHasViewedCombatFragment(Context context, boolean hasViewedCombatFragment) {
        writeBoolean(context, newUserLogPrefs, SdkPrefs.hasViewedCombatFragment, hasViewedCombatFragment);
    }

    static boolean isHasViewedIndividualFragment(Context context) {
        return readBooleanOrDefault(context, newUserLogPrefs, SdkPrefs.hasViewedIndividualFragment, false);
    }

    public static void setHasViewedIndividualFragment(Context context, boolean hasViewedIndividualFragment) {
        writeBoolean(context, newUserLogPrefs, SdkPrefs.hasViewedIndividualFragment, hasViewedIndividualFragment);
    }

    public static boolean isHasShownCombatRules(Context context) {
        // Combat flags live in the Combat file and default to false.
        return readBooleanOrDefault(context, combatPrefs, SdkPrefs.hasShownCombatRules, false);
    }

    public static void setHasShownCombatRules(Context context, boolean hasShownCombatRules) {
        writeBoolean(context, combatPrefs, SdkPrefs.hasShownCombatRules, hasShownCombatRules);
    }

    public static boolean isHasNewCombats(Context context) {
        return readBooleanOrDefault(context, combatPrefs, SdkPrefs.hasNewCombats, false);
    }

    public static void setHasNewCombats(Context context, boolean hasNewCombats) {
        writeBoolean(context, combatPrefs, SdkPrefs.hasNewCombats, hasNewCombats);
    }

    public static void setHasShownOnboarding(Context context, boolean hasShownOnboarding) {
        // Stored in the user-information file; no getter for this flag appears in this class.
        writeBoolean(context, SdkPrefs.userInformationPrefs, SdkPrefs.hasShownOnboarding, hasShownOnboarding);
    }

    public static void setSoundOn(Context context, boolean isSoundOn) {
        writeBoolean(context, individualPagePrefs, soundOn, isSoundOn);
    }

    public static boolean isDisplayToggled(Context context) {
        return readBooleanOrDefault(context, individualPagePrefs, displayToggled, false);
    }

    public static void setDisplayToggled(Context context, boolean value) {
        writeBoolean(context, individualPagePrefs, displayToggled, value);
    }

    /**
     * Defaults to true, so sound is on for a fresh install.
     */
    public static boolean isSoundOn(Context context) {
        return readBooleanOrDefault(context, individualPagePrefs, soundOn, true);
    }

    /**
     * Flips the stored value; on a fresh install the default true is read, so the first toggle
     * stores false.
     */
    public static void toggleSoundOn(Context context) {
        setSoundOn(context, !isSoundOn(context));
    }

    public static int getSelectedThemeId(Context context) {
        // 0 when no theme has been chosen.
        return readInt(context, userInformationPrefs, selectedThemeId);
    }

    public static void setSelectedThemeId(Context context, int themeId) {
        SharedPreferences preferences = context.getSharedPreferences(userInformationPrefs, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(selectedThemeId, themeId);
        editor.apply();
    }

    public static void setTwitterToken(Context context, String twitterToken) {
        writeString(context, userInformationPrefs, SdkPrefs.twitterToken, twitterToken);
    }

    public static void setTwitterId(Context context, String twitterId) {
        writeString(context, userInformationPrefs, SdkPrefs.twitterId, twitterId);
    }

    /**
     * Together with setUsername this makes hasCredentials return true.
     */
    public static void setPassword(Context context, String password) {
        writeString(context, userInformationPrefs, SdkPrefs.password, password);
    }

    public static void setUsername(Context context, String username) {
        writeString(context, userInformationPrefs, SdkPrefs.username, username);
    }

    /**
     * Adds count rather than one: 3 stored plus 2 gives 5.
     */
    public static void incrementShowUpgradeSuccessTimes(Context context, int count) {
        setShowUpgradeSuccessTimes(context, getShowUpgradeSuccessTimes(context) + count);
    }

    public static int getShowUpgradeSuccessTimes(Context context) {
        return readIntOrDefault(context, installReferrerPrefs, showUpgradeSuccessTimes, 0);
    }

    // Returns all SDK extras as strings and clears them
    public static Map<String, String> drainSdkExtras(Context context) {
        SharedPreferences extras = context.getSharedPreferences(sdkExtrasPrefs, Context.MODE_PRIVATE);
        Map<String, ?> rawMap = extras.getAll();
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : rawMap.entrySet()) {
            map.put(entry.getKey(), (String) entry.getValue());
        }
        SharedPreferences.Editor editor = extras.edit();
        editor.clear();
        editor.apply();

        return map;
    }


    public static String getPrivacyPolicyUrl(Context context) {
        String defaultValue;
        // Quiz apps and all other packages get different default policy links; a remote string can
        // replace either one.
        if (SdkPrefs.isAnyQuizApp(context)) {
            defaultValue = "https://docs.example/privacy-policy.pdf";
        } else {
            defaultValue = "https://privacy.example/casual.privacy-policy.html?app=#APP_NAME";
        }
        // The remote string game_privacy_policy wins over the default, and every #APP_NAME in the
        // result is replaced by the app name from ViewUtils. replaceAll treats the placeholder as
        // a regular expression, which here matches the literal text.
        return SdkPrefs.getRemoteString(context, "game_privacy_policy", defaultValue).replaceAll("#APP_NAME", ViewUtils.getAppName(context));
    }
}
