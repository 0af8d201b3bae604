/*
 * Downloads the game's narration audio files into the app's audio folder and builds local paths to
 * them. downAllAudio requests 63 files: five numbered clips, ten operation prompts and three sets
 * of 16 seat-indexed clips. downloadGameAudioFile fetches a file from the sound URL only when no
 * file of that name is on disk yet. The getters map seats or game moments to those same local
 * paths. They never check that the file exists, so callers get a path even before its download has
 * finished or after it failed.
 */
package com.welvonix.hookon.core.manager.room;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.AppConfig;
import com.welvonix.hookon.core.AppConstant;
import com.welvonix.hookon.core.manager.storage.SdManager;
import com.welvonix.library.util.common.FileUtil;
import com.welvonix.library.util.fileloader.FileLoaderImp;
import com.welvonix.library.util.fileloader.downloader.FileLoadListener;
import com.welvonix.library.util.fileloader.downloader.FileLoadOptions;
import com.welvonix.library.util.log.Logger;

/**
 * 游戏时，主播说话、警长解说、死者遗言、时间到、天黑了等动态数据用到的音频
 */
public class GameAudioManager {
    /**
     * Volatile for the double-checked locking in getInstance, which creates one shared instance
     * and so initializes its loader once.
     */
    private volatile static GameAudioManager instance = null;
    /**
     * One loader is shared by every download, and the constructor initializes it with the
     * application context before any download can start.
     */
    FileLoaderImp fileLoaderImp = new FileLoaderImp();   // 下载音频文件

    public static GameAudioManager getInstance() {
        if (instance == null) {
            synchronized (GameAudioManager.class) {
                if (instance == null) {
                    instance = new GameAudioManager();
                }
            }
        }
        return instance;
    }

    private GameAudioManager() {
        // 初始化 下载文件的 Loader 对象
        fileLoaderImp.init(AppApplication.getInstance().getApplicationContext());
    }

    /**
     * 将所有音频（约60个）一次下载完毕
     */
    public void downAllAudio() {
        // 固定的音频先下载
        downloadGameAudioFile("1.mp3");
        downloadGameAudioFile("2.mp3");
        downloadGameAudioFile("3.mp3");
        downloadGameAudioFile("4.mp3");
        downloadGameAudioFile("5.mp3");

        // Ten operation-prompt clips, each returned by one of the getOpt getters below.
        downloadGameAudioFile("o_role.mp3");
        downloadGameAudioFile("o_check.mp3");
        downloadGameAudioFile("o_guard.mp3");
        downloadGameAudioFile("o_wolf.mp3");
        downloadGameAudioFile("o_switch.mp3");
        downloadGameAudioFile("o_hunter.mp3");
        downloadGameAudioFile("o_wolf_kill.mp3");
        downloadGameAudioFile("o_vote.mp3");
        downloadGameAudioFile("o_chiefin.mp3");
        downloadGameAudioFile("o_wait.mp3");

        // Each seat-indexed array is read at indices 0 to 15, so AUDIO_NAME_SPEAKER,
        // AUDIO_NAME_DEATH and AUDIO_NAME_POLICE must each hold at least 16 names.
        for (int i = 0; i < 16; i++) {
            downloadGameAudioFile(AppConstant.GameAudioName.AUDIO_NAME_SPEAKER[i]);
        }

        for (int i = 0; i < 16; i++) {
            downloadGameAudioFile(AppConstant.GameAudioName.AUDIO_NAME_DEATH[i]);
        }


        for (int i = 0; i < 16; i++) {
            downloadGameAudioFile(AppConstant.GameAudioName.AUDIO_NAME_POLICE[i]);
        }
    }

    /**
     * 下载单个音频文件
     */
    public void downloadGameAudioFile(final String fileName) {
        String audioFileFolder = SdManager.getInstance().getAudioPath();
        // The local path and the remote URL are plain concatenations of the folder or sound URL
        // with the file name, so both bases must already end with a separator. An existing file is
        // never downloaded again or checked.
        boolean isExist = FileUtil.isFileExist(audioFileFolder + fileName);
        if (!isExist) {
            Logger.log(1, "音频文件下载url：" + AppConfig.getSoundUrl() + fileName);

            FileLoadOptions.Builder builder = new FileLoadOptions.Builder(audioFileFolder + fileName, AppConfig.getSoundUrl() + fileName);
            // Every outcome is only logged and progress is ignored; nothing here retries a failed
            // download or reports it to a caller.
            fileLoaderImp.fileDownLoad(builder.build(), new FileLoadListener() {
                @Override
                public void onStartDownload(String path) {
                    Logger.log(1, "音频文件下载，onStartDownload：" + path);
                }

                @Override
                public void onLoadProgressChange(String path, int totalSize, int currentSize) {

                }

                @Override
                public void onLoadFailed(String path, String str) {
                    Logger.log(1, "音频文件下载，onLoadFailed：" + str);
                }

                @Override
                public void onLoadSuccessful(String path) {
                    Logger.log(1, "音频文件下载，onLoadSuccessful：" + path);
                }
            });
        }
    }

    /**
     * 根据座位位置，关联音频编号
     */
    public String getSpeakAudio(int wheatPosition) {
        // Seats 1 to 16 map to array indices 0 to 15, so seat 3 gives the audio folder plus
        // AUDIO_NAME_SPEAKER[2]. Any other seat, including 0, returns an empty string rather than
        // a path.
        if (wheatPosition >= 1 && wheatPosition <= 16) {
            return SdManager.getInstance().getAudioPath() + AppConstant.GameAudioName.AUDIO_NAME_SPEAKER[wheatPosition - 1];
        } else {
            return "";
        }
    }

    public String getDeathAudio(int wheatPosition) {
        // Same seat rule as getSpeakAudio, reading AUDIO_NAME_DEATH.
        if (wheatPosition >= 1 && wheatPosition <= 16) {
            return SdManager.getInstance().getAudioPath() + AppConstant.GameAudioName.AUDIO_NAME_DEATH[wheatPosition - 1];
        } else {
            return "";
        }
    }

    public String getPoliceAudio(int wheatPosition) {
        // Same seat rule, reading AUDIO_NAME_POLICE.
        if (wheatPosition >= 1 && wheatPosition <= 16) {
            return SdManager.getInstance().getAudioPath() + AppConstant.GameAudioName.AUDIO_NAME_POLICE[wheatPosition - 1];
        } else {
            return "";
        }
    }

    public String getNightBgAudio() {
        // 1.mp3 backs getNightBgAudio, 2.mp3 getTimeEndAudio, 5.mp3 getEnterDayOneAudio and 4.mp3
        // getWolfKillAudio.
        return SdManager.getInstance().getAudioPath() + "1.mp3";
    }

    public String getTimeEndAudio() {
        return SdManager.getInstance().getAudioPath() + "2.mp3";
    }

    public String getEnterDayOneAudio() {
        return SdManager.getInstance().getAudioPath() + "5.mp3";
    }

    public String getWolfKillAudio() {
        return SdManager.getInstance().getAudioPath() + "4.mp3";
    }

    public String getOptRoleAudio() {
        return SdManager.getInstance().getAudioPath() + "o_role.mp3";
    }

    public String getOptCheckAudio() {
        return SdManager.getInstance().getAudioPath() + "o_check.mp3";
    }

    public String getOptGuardAudio() {
        return SdManager.getInstance().getAudioPath() + "o_guard.mp3";
    }

    public String getOptWolfAudio() {
        return SdManager.getInstance().getAudioPath() + "o_wolf.mp3";
    }

    public String getOptSwitchAudio() {
        return SdManager.getInstance().getAudioPath() + "o_switch.mp3";
    }

    public String getOptHunterAudio() {
        return SdManager.getInstance().getAudioPath() + "o_hunter.mp3";
    }

    public String getOptKillAudio() {
        return SdManager.getInstance().getAudioPath() + "o_wolf_kill.mp3";
    }

    public String getOptVoteAudio() {
        return SdManager.getInstance().getAudioPath() + "o_vote.mp3";
    }

    public String getOptChiefInAudio() {
        return SdManager.getInstance().getAudioPath() + "o_chiefin.mp3";
    }

    public String getOptWaitAudio() {
        return SdManager.getInstance().getAudioPath() + "o_wait.mp3";
    }
}
