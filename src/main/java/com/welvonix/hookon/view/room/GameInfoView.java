/*
 * Side panel of a game room that shows the current phase, the speaking seat, the role summary, a
 * countdown and a scrolling event log. Each add*Log method builds a RoomLogInfo and appends it to
 * the GameLogAdapter, then scrolls to the newest item. The log types are 0 normal, 1 judge, 2
 * action, 3 vote, 10 message, or a caller-given type. Countdowns report to an optional
 * LogActionListener: startCountTime calls onTimeFinish(int) with mGameState, and setAction calls
 * onTimeFinish(PlayerActionFlag). Near the end, the main countdown plays the time-end clip through
 * AgoraManager and stops it on finish or cancel.
 */
package com.welvonix.hookon.view.room;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.room.GameRoomInfo;
import com.welvonix.hookon.core.entity.room.RoomLogInfo;
import com.welvonix.hookon.core.entity.room.RoomMemberInfo;
import com.welvonix.hookon.core.entity.room.RoomVoteInfo;
import com.welvonix.hookon.core.manager.room.AgoraManager;
import com.welvonix.hookon.core.manager.room.GameAudioManager;
import com.welvonix.hookon.ui.room.GameLogAdapter;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:游戏进程右侧view
 */

public class GameInfoView extends LinearLayout{

    public static final String TAG = GameInfoView.class.getSimpleName();

    private int mGameState;

    @FindViewById(R.id.layout_game_info_time_show_tv)TextView mTimeShowTv;
    @FindViewById(R.id.layout_game_info_speak_tv)TextView mSpeakTv;
    @FindViewById(R.id.layout_game_info_progress_tv)TextView mProgressTv;
    @FindViewById(R.id.layout_game_info_role_tv)TextView mRoleInfoTv;
    @FindViewById(R.id.layout_game_info_log_rv)RecyclerView mLogRv;

    private GameLogAdapter mGameLogAdapter;
    private MyCountDownTimer mCountDownTimer;
    private GameAudioManager mGameAudioManager;
    private LogActionListener mLogActionListener;
    private GameRoomInfo mGameRoomInfo;
    private AgoraManager mAgoraManager;

    public GameInfoView(Context context) {
        this(context, null);
    }

    public GameInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so that injection can find the fields in the new view before
        // it is added; init must follow because it uses the injected mLogRv.
        View view = inflater.inflate(R.layout.layout_game_info, this, false);
        ViewInjecter.inject(this, view);
        addView(view);
        init();
    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mLogRv.setLayoutManager(linearLayoutManager);
        mGameLogAdapter = new GameLogAdapter();
        mLogRv.setAdapter(mGameLogAdapter);
        mAgoraManager = AgoraManager.getInstance();
        mGameAudioManager = GameAudioManager.getInstance();
    }

    /**
     * The listener is optional; while it is null or cleared, timers that finish report to nobody.
     */
    public void setLogActionListener(LogActionListener logActionListener) {
        this.mLogActionListener = logActionListener;
    }

    public void cancelLogActionListener() {
        this.mLogActionListener = null;
    }

    /**
     * 添加通用log
     * @param content
     */
    public void addNormalLog(String content) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(0);
        roomLogInfo.setContent(content);
        mGameLogAdapter.addData(roomLogInfo);
        // Scrolls to the last index so the newest entry is visible, e.g. index 4 after the fifth
        // entry.
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * 添加裁判log
     * @param content
     */
    public void addJudgeLog(String content) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(1);
        roomLogInfo.setContent(content);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Maps a game state code to a judge prompt. Paired codes share one string: 5 and 6 both give
     * room_game_state_witch_action, and 11 and 14 both give the election speak text. Resource ids
     * are never 0, so a stringRes left at 0 means the code is unmapped, and the method returns
     * without adding a log entry.
     */
    public void addJudgeLog(int state) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(1);
        int stringRes = 0;
        switch (state) {
            case 2:
                stringRes = R.string.room_game_state_seer_action;
                break;
            case 3:
                stringRes = R.string.room_game_state_savior_action;
                break;
            case 4:
                stringRes = R.string.room_game_state_wolf_action;
                break;
            case 5:
            case 6:
                stringRes = R.string.room_game_state_witch_action;
                break;
            case 10:
                stringRes = R.string.room_game_state_election;
                break;
            case 11:
            case 14:
                stringRes = R.string.room_game_state_election_speak;
                break;
            case 12:
            case 15:
                stringRes = R.string.room_game_state_election_vote;
                break;
            case 13:
            case 16:
                stringRes = R.string.room_game_state_election_result;
                break;
            case 17:
                stringRes = R.string.room_game_state_death_show;
                break;
            case 18:
                stringRes = R.string.room_game_state_death_last_word;
                break;
            case 20:
                stringRes = R.string.room_game_state_set_speak_order;
                break;
            case 21:
            case 24:
                stringRes = R.string.room_game_state_exile_speak;
                break;
            case 22:
            case 25:
                stringRes = R.string.room_game_state_exile_vote;
                break;
            case 23:
            case 26:
                stringRes = R.string.room_game_state_exile_result;
                break;
            case 27:
                stringRes = R.string.room_game_state_exile_last_word;
                break;
            default:
                break;
        }
        if (stringRes == 0) {
            return;
        }
        roomLogInfo.setContent(getContext().getString(stringRes));
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    public void addActionLog(PlayerActionFlag actionFlag) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(2);
        roomLogInfo.setActionFlag(actionFlag);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * Builds a vote log: voter ids grouped by target, the targets tied for most votes and the rest
     * (only when targetId is 0), and the members who did not vote. seatInfo is keyed by user id. A
     * non-zero targetId must be a key in seatInfo, because its position is read here.
     */
    public void addVoteLog(List<RoomVoteInfo> voteDatas, HashMap<Integer, RoomMemberInfo> seatInfo, int targetId, boolean isElection) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setSelectUserId(targetId);
        if (targetId != 0) {
            roomLogInfo.setSelectUserNum(seatInfo.get(targetId).getPosition());
        }
        roomLogInfo.setType(3);
        roomLogInfo.setElection(isElection);
        // 查找警长
        int policeId = 0;
        // The police holder is looked up only for a non-election vote with no given target, the
        // one case where the count below uses it; if no member has getPolice() equal to 1,
        // policeId stays 0.
        if (!isElection && targetId == 0) {
            for (Map.Entry<Integer, RoomMemberInfo> entry : seatInfo.entrySet()) {
                if (entry.getValue().getPolice() == 1) {
                    policeId = entry.getKey();
                    break;
                }
            }
        }

        // 整理投票Map集合
        SparseArray<ArrayList<Integer>> votes = new SparseArray<>();
        // Groups voter ids by target id. Example: votes 1→5, 2→5 and 3→7 give {5: [1, 2], 7: [3]}.
        for (RoomVoteInfo vote : voteDatas) {
            if (votes.indexOfKey(vote.getToId()) < 0) {
                ArrayList<Integer> voteIds = new ArrayList<>();
                voteIds.add(vote.getFromId());
                votes.append(vote.getToId(), voteIds);
            } else {
                votes.get(vote.getToId()).add(vote.getFromId());
            }
        }
        roomLogInfo.setGroup(votes);

        // 统计结果
        if (targetId == 0) {
            SparseArray<ArrayList<Integer>> votesTemp = votes.clone();
            if (!isElection){
                // 处理警长，等同二票
                for (int i = 0; i < votesTemp.size(); i++) {
                    if (votesTemp.valueAt(i).contains(policeId)) {
                        votesTemp.valueAt(i).add(-1);
                    }
                }
            }

            // sameArray collects the targets tied for the highest count, and differentArray
            // collects the targets with fewer.
            SparseArray<ArrayList<Integer>> sameArray = new SparseArray<>();
            SparseArray<ArrayList<Integer>> differentArray = new SparseArray<>();
            if (votes.size() != 0) {
                sameArray.append(votes.keyAt(0), votes.valueAt(0));
                // Each target is compared with the last kept leader: a larger count restarts
                // sameArray, an equal count joins it. Example without the police entry: counts 2,
                // 3, 3 leave the last two targets in sameArray and put the first in
                // differentArray.
                for (int i = 1; i < votesTemp.size(); i++) {
                    if (sameArray.valueAt(sameArray.size() - 1).size() < votesTemp.valueAt(i).size()) {
                        sameArray.clear();
                        sameArray.append(votes.keyAt(i), votes.valueAt(i));
                    } else if (sameArray.valueAt(sameArray.size() - 1).size() == votesTemp.valueAt(i).size()) {
                        sameArray.append(votes.keyAt(i), votes.valueAt(i));
                    }
                }
                for (int i = 0; i < votesTemp.size(); i++) {
                    if (sameArray.valueAt(sameArray.size() - 1).size() > votesTemp.valueAt(i).size()) {
                        differentArray.append(votes.keyAt(i), votes.valueAt(i));
                    }
                }
            }
            roomLogInfo.setSameGroup(sameArray);
            roomLogInfo.setDiffGroup(differentArray);
        }

        // 弃票
        HashMap<Integer, RoomMemberInfo> abandonInfo = new HashMap<>();
        // Candidate abstainers are members whose getStata() is at most 103; in an election vote,
        // members whose isElection() is true are also excluded. Anyone who appears as a voter is
        // then removed.
        for (Map.Entry<Integer, RoomMemberInfo> entry : seatInfo.entrySet()) {
            if (entry.getValue().getStata() <= 103 && (!isElection || !entry.getValue().isElection())) {
                abandonInfo.put(entry.getKey(), entry.getValue());
            }
        }
        for (RoomVoteInfo entry : voteDatas) {
            abandonInfo.remove(entry.getFromId());
        }
        roomLogInfo.setAbandonInfo(abandonInfo);
        roomLogInfo.setSeatInfos(seatInfo);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    public void addMessageLog(int userId, int userNum, String showMessage) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(10);
        roomLogInfo.setSpeakUserId(userId);
        roomLogInfo.setSpeakUserNum(userNum);
        roomLogInfo.setContent(showMessage);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    /**
     * The caller supplies the log type together with the selected user id and seat number.
     */
    public void addActionResultLog(int type, int targetId, int position) {
        RoomLogInfo roomLogInfo = new RoomLogInfo();
        roomLogInfo.setType(type);
        roomLogInfo.setSelectUserId(targetId);
        roomLogInfo.setSelectUserNum(position);
        mGameLogAdapter.addData(roomLogInfo);
        mLogRv.scrollToPosition(mGameLogAdapter.getItemCount() - 1);
    }

    public void setRoomInfo(GameRoomInfo gameRoomInfo) {
        mGameRoomInfo = gameRoomInfo;
        // Only max member counts of 4, 6, 9 and 12 have a role summary; any other count leaves the
        // text unchanged.
        switch (mGameRoomInfo.getMaxMember()) {
            case 4:
                mRoleInfoTv.setText(R.string.room_game_role_4);
                break;
            case 6:
                mRoleInfoTv.setText(R.string.room_game_role_6);
                break;
            case 9:
                mRoleInfoTv.setText(R.string.room_game_role_9);
                break;
            case 12:
                mRoleInfoTv.setText(R.string.room_game_role_12);
                break;
            default:
                break;
        }
    }

    public void updateGameProgress(int progress) {
        // Odd values index the night names and non-zero even values index the daytime names: 1
        // maps to night[0], 3 to night[1], 2 to daytime[0] and 4 to daytime[1]; 0 shows the
        // not-started text.
        if (progress % 2 == 1) {
            String[] gameProgress = getResources().getStringArray(R.array.room_progress_night);
            mProgressTv.setText(gameProgress[(progress + 1) / 2 - 1]);
        } else {
            if (progress == 0) {
                mProgressTv.setText(R.string.room_game_state_not_start);
            } else {
                String[] gameProgress = getResources().getStringArray(R.array.room_progress_daytime);
                mProgressTv.setText(gameProgress[progress / 2 - 1]);
            }
        }
    }

    public void startCountTime(int stateTime) {
        // Cancels any running countdown first so only one timer updates the label and reports to
        // the listener.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeShowTv.setVisibility(VISIBLE);
        mTimeShowTv.setText(stateTime + "s");
        mCountDownTimer = new MyCountDownTimer(stateTime * 1000, 1000) {
            @Override
            public void onTick(long mill) {
                mTimeShowTv.setText(mill / 1000 + "s");
                // While fewer than 4 whole seconds remain, every tick starts the time-end clip;
                // e.g. at 3500 ms, 3500 / 1000 is 3. onFinish and cancelCountTime stop the mixing.
                if ((int)mill / 1000 < 4) {
                    mAgoraManager.startAudioMixing(mGameAudioManager.getTimeEndAudio());
                }
            }

            @Override
            public void onFinish() {
                mTimeShowTv.setText("0s");
                mTimeShowTv.setVisibility(GONE);
                mAgoraManager.stopAudioMixing();
                if (mLogActionListener != null) {
                    mLogActionListener.onTimeFinish(mGameState);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Hides the countdown and stops the audio without calling the listener, unlike a countdown
     * that runs to the end.
     */
    public void cancelCountTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeShowTv.setVisibility(GONE);
        mAgoraManager.stopAudioMixing();
    }

    public void setSpeakingPlayer(int position) {
        // Position 0 means nobody is speaking and clears the label.
        if (position != 0) {
            mSpeakTv.setText(getContext().getString(R.string.room_speaking_player, position));
        } else {
            mSpeakTv.setText("");
        }
    }

    public void setAction(final PlayerActionFlag flag, int stateTime) {
        // 开始倒数，时间结束后返回结果。
        MyCountDownTimer countDownTimer = new MyCountDownTimer(stateTime * 1000, 1000) {
            @Override
            public void onTick(long mill) {

            }

            @Override
            public void onFinish() {
                if (mLogActionListener != null) {
                    mLogActionListener.onTimeFinish(flag);
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * There are two callbacks: the int overload receives mGameState from startCountTime, and the
     * flag overload receives the action from setAction.
     */
    public interface LogActionListener {
        void onTimeFinish(int state);
        void onTimeFinish(PlayerActionFlag playerActionFlag);
    }
}
