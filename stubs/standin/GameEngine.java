/*
 * Part of the socket stand-in (see RoomPackets): one werewolf game in a room. It offers roles to
 * grab (922/923), deals them (902), then steps through the phases on the server's timers, sending
 * 921 as each phase starts: night (seer 2, guard 3, wolves 4, witch 5 after 905 opt 151), dawn
 * (905 opt 152 with the dead), on the first day the sheriff election (10 sign up, 906, 908 speeches
 * 11, vote 12, 904; a tie gets PK speeches 14 and vote 15), the night's deaths (17; on the first
 * day last words 908 state 18), the sheriff's speaking order (20), the exile speeches (909 state
 * 21), the vote (22, 910; a tie gets 24 and 25) and the exiled player's last words (911 opt 274).
 * A phase ends when its time is up, or as soon as everyone it waits for has acted (a speaker
 * skipping, the night roles acting, every voter voting). The hunter's shot, the badge and a wolf's
 * self-destruct are broadcast as 911. The game ends (920) when no wolf is left (good wins) or the
 * wolves are as many as the others (wolves win).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class GameEngine {

    static final int VILLAGER = 1, WOLF = 2, SEER = 3, WITCH = 4, HUNTER = 5, GUARD = 7;
    /** Player states: alive, left, killed, poisoned, exiled, self-destructed, shot. */
    static final int ALIVE = 102, OFFLINE = 103, KILLED = 104, POISONED = 105, EXILED = 106, DESTRUCTED = 107, SHOT = 108;
    static final int WOLVES_WIN = 1, GOOD_WINS = 2;
    /**
     * The role board the app shows for 5 s (its timer ends a tick later) before it starts the first
     * night itself; the night's first phase starts after it.
     */
    static final int ROLE_BOARD_SECONDS = 7;
    /** A phase nobody can act in passes after this. */
    static final int EMPTY_PHASE_SECONDS = 1;

    private static final int[] ROLES_6 = {WOLF, WOLF, SEER, WITCH, VILLAGER, VILLAGER};
    private static final int[] ROLES_9 = {WOLF, WOLF, WOLF, SEER, WITCH, HUNTER, GUARD, VILLAGER, VILLAGER};
    /** Prices of the roles offered to grab. */
    private static final Map<Integer, Integer> PRICES = new LinkedHashMap<>();

    static {
        PRICES.put(WOLF, 20);
        PRICES.put(SEER, 30);
        PRICES.put(WITCH, 25);
        PRICES.put(HUNTER, 15);
        PRICES.put(GUARD, 10);
    }

    class Player {
        final RoomPackets.Member member;
        int role;
        int state = ALIVE;
        boolean police;
        int keepUid;
        int save;
        int drug;
        boolean checked;
        boolean shot;

        Player(RoomPackets.Member member) {
            this.member = member;
        }

        boolean alive() {
            return state == ALIVE || state == OFFLINE;
        }
    }

    private final RoomPackets mServer;
    private final RoomPackets.Room mRoom;
    final String id;
    int pro;
    int state;
    private final Map<Integer, Player> mPlayers = new LinkedHashMap<>();
    private final Map<Integer, Integer> mRobbed = new LinkedHashMap<>();

    private ScheduledFuture<?> mTimer;
    /** Counts the phases, so that a late timer or a late last action cannot end a newer phase. */
    private int mPhase;
    /** A phase whose players have all acted still does not end before this time (ms). */
    private long mNotBefore;
    private Runnable mNext;
    private final Set<Integer> mWaiting = new HashSet<>();
    private boolean mOver;

    // the night
    private final Map<Integer, Integer> mWolfVotes = new LinkedHashMap<>();
    private int mKnife;
    private int mGuarded;
    private boolean mSaved;
    private int mPoisoned;
    private final List<Integer> mNightDead = new ArrayList<>();
    // the day
    private final List<Integer> mCandidates = new ArrayList<>();
    private final Map<Integer, Integer> mVotes = new LinkedHashMap<>();
    private List<Integer> mPk;
    private List<Integer> mSpeakOrder;
    private int mSpeaker;

    GameEngine(RoomPackets server, RoomPackets.Room room, String id) {
        mServer = server;
        mRoom = room;
        this.id = id;
        for (RoomPackets.Member member : room.seated()) {
            member.state = ALIVE;
            mPlayers.put(member.uid, new Player(member));
        }
    }

    private int[] roleSet() {
        return mRoom.max == 9 ? ROLES_9 : ROLES_6;
    }

    /** Offers the roles of this room to grab. */
    void start() throws JSONException {
        JSONArray offers = new JSONArray();
        for (Map.Entry<Integer, Integer> price : PRICES.entrySet()) {
            if (count(roleSet(), price.getKey()) > 0) {
                offers.put(new JSONObject().put("roid", price.getKey()).put("price", price.getValue()));
            }
        }
        mRoom.send(RoomPackets.packet(922, new JSONObject().put("pt", mServer.robSeconds).put("rl", offers)));
        phase(0, mServer.robSeconds, Collections.emptyList(), step(this::deal));
    }

    /** A seated player grabs a role, while the offer is open and a card of it is left. */
    boolean rob(int uid, int role) {
        if (pro != 0 || !mPlayers.containsKey(uid) || mRobbed.containsKey(uid) || !PRICES.containsKey(role)
                || count(roleSet(), role) <= Collections.frequency(mRobbed.values(), role)) {
            return false;
        }
        mRobbed.put(uid, role);
        return true;
    }

    private static int count(int[] roles, int role) {
        int count = 0;
        for (int r : roles) {
            if (r == role) {
                count++;
            }
        }
        return count;
    }

    private void deal() throws JSONException {
        List<Integer> deck = new ArrayList<>();
        for (int role : mServer.roles != null ? mServer.roles : roleSet()) {
            deck.add(role);
        }
        if (mServer.roles == null) {
            Collections.shuffle(deck);
        }
        List<Player> players = new ArrayList<>(mPlayers.values());
        for (int i = 0; i < players.size(); i++) {
            players.get(i).role = deck.get(i);
        }
        // who grabbed a role swaps cards with a player holding it who grabbed nothing
        for (Map.Entry<Integer, Integer> robbed : mRobbed.entrySet()) {
            Player robber = mPlayers.get(robbed.getKey());
            if (robber.role == robbed.getValue()) {
                continue;
            }
            for (Player other : players) {
                if (other.role == robbed.getValue() && !mRobbed.containsKey(other.member.uid)) {
                    other.role = robber.role;
                    robber.role = robbed.getValue();
                    break;
                }
            }
        }
        JSONArray roles = new JSONArray();
        for (Player player : players) {
            roles.put(new JSONObject().put("uid", player.member.uid).put("role", player.role));
        }
        pro = 1;
        state = 1;
        mRoom.send(RoomPackets.packet(902, new JSONObject().put("game_id", id)
                .put("pt", ROLE_BOARD_SECONDS + mServer.actionSeconds).put("rl", roles)));
        night();
    }

    // ---------------------------------------------------------------- phases

    /**
     * Starts a phase: after the time (shorter when nobody may act in it), or once every waited
     * player has acted, next runs.
     */
    private void phase(int state, int seconds, List<Integer> waitFor, Runnable next) {
        this.state = state;
        if (mTimer != null) {
            mTimer.cancel(false);
        }
        mWaiting.clear();
        mWaiting.addAll(waitFor);
        mNext = next;
        int phase = ++mPhase;
        mNotBefore = 0;
        mTimer = mServer.timer.schedule(() -> endPhase(phase), seconds, TimeUnit.SECONDS);
    }

    private void actionPhase(int state, List<Integer> actors, Runnable next) throws JSONException {
        int seconds = actors.isEmpty() ? EMPTY_PHASE_SECONDS : mServer.actionSeconds;
        time(state, seconds);
        phase(state, seconds, actors, next);
    }

    private void endPhase(int phase) {
        synchronized (mServer) {
            if (phase != mPhase) {
                return;
            }
            mTimer.cancel(false);
            Runnable next = mNext;
            mNext = null;
            if (next != null && !mOver) {
                next.run();
            }
        }
    }

    private void acted(int uid) {
        if (mWaiting.remove(uid) && mWaiting.isEmpty()) {
            int phase = mPhase;
            mServer.timer.schedule(() -> endPhase(phase), Math.max(0, mNotBefore - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    /** A step of the game; JSON errors cannot happen with the packets built here. */
    private interface Step {
        void run() throws JSONException;
    }

    private Runnable step(Step step) {
        return () -> {
            try {
                step.run();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private void time(int state, int seconds) throws JSONException {
        this.state = state;
        mRoom.send(RoomPackets.packet(921, new JSONObject().put("game_pro", pro).put("cur_state", state)
                .put("opt", 0).put("time", seconds)));
    }

    private List<Integer> living(int role) {
        List<Integer> uids = new ArrayList<>();
        for (Player player : mPlayers.values()) {
            if ((role == 0 || player.role == role) && player.alive() && !player.member.left) {
                uids.add(player.member.uid);
            }
        }
        return uids;
    }

    private boolean has(int role) {
        return count(roleSet(), role) > 0;
    }

    private void night() {
        step(() -> {
            if (state != 1) { // state 1: the roles were just dealt, this is the first night
                pro++;
            }
            mWolfVotes.clear();
            mKnife = 0;
            mGuarded = 0;
            mSaved = false;
            mPoisoned = 0;
            mNightDead.clear();
            mSpeakOrder = null;
            // The app starts the first night itself when the role board closes (opt 100 tells it not
            // to again), and the seer may check from then on; the next phase waits for the board.
            List<Integer> seer = living(SEER);
            int board = pro == 1 ? ROLE_BOARD_SECONDS : 0;
            int seconds = board + (seer.isEmpty() ? EMPTY_PHASE_SECONDS : mServer.actionSeconds);
            state = 2;
            mRoom.send(RoomPackets.packet(921, new JSONObject().put("game_pro", pro).put("cur_state", 2)
                    .put("opt", pro == 1 ? 100 : 0).put("time", seconds)));
            phase(2, seconds, seer, this::guardPhase);
            mNotBefore = System.currentTimeMillis() + board * 1000L;
        }).run();
    }

    private void guardPhase() {
        step(() -> {
            if (has(GUARD)) {
                actionPhase(3, living(GUARD), this::wolvesPhase);
            } else {
                wolvesPhase();
            }
        }).run();
    }

    private void wolvesPhase() {
        step(() -> actionPhase(4, living(WOLF), this::witchPhase)).run();
    }

    private void witchPhase() {
        step(() -> {
            mKnife = mostVoted(mWolfVotes, null);
            List<Integer> witch = living(WITCH);
            for (int uid : witch) {
                mServer.send(uid, RoomPackets.packet(905, new JSONObject().put("opt", 151).put("kill_id", mKnife).put("drug_id", 0)));
            }
            actionPhase(5, witch, this::dawn);
        }).run();
    }

    private void dawn() {
        step(() -> {
            int killed = mKnife != 0 && mKnife != mGuarded && !mSaved ? mKnife : 0;
            if (killed != 0) {
                die(killed, KILLED);
            }
            if (mPoisoned != 0 && mPlayers.get(mPoisoned).alive()) {
                die(mPoisoned, POISONED);
            }
            mRoom.send(RoomPackets.packet(905, new JSONObject().put("opt", 152).put("kill_id", killed).put("drug_id", mPoisoned)));
            if (checkOver()) {
                return;
            }
            pro++;
            if (pro == 2) {
                mCandidates.clear();
                time(10, mServer.actionSeconds);
                phase(10, mServer.actionSeconds, Collections.emptyList(), this::electionSpeeches);
            } else {
                deaths();
            }
        }).run();
    }

    private void die(int uid, int how) {
        mPlayers.get(uid).state = how;
        mNightDead.add(uid);
    }

    private void electionSpeeches() {
        step(() -> {
            if (mCandidates.isEmpty()) {
                deaths();
                return;
            }
            JSONArray list = new JSONArray();
            for (int uid : mCandidates) {
                list.put(new JSONObject().put("uid", uid));
            }
            mRoom.send(RoomPackets.packet(906, new JSONObject().put("chief_in_list", list)));
            mPk = null;
            speeches(11, bySeat(mCandidates), this::electionVote);
        }).run();
    }

    private void electionVote() {
        step(() -> {
            List<Integer> voters = living(0);
            voters.removeAll(mPk != null ? mPk : mCandidates);
            mVotes.clear();
            actionPhase(mPk == null ? 12 : 15, voters, this::electionResult);
        }).run();
    }

    private void electionResult() {
        step(() -> {
            List<Integer> allowed = mPk != null ? mPk : mCandidates;
            List<Integer> tied = new ArrayList<>();
            int winner = mostVoted(mVotes, tied);
            if (!allowed.contains(winner)) {
                winner = 0;
            }
            mRoom.send(RoomPackets.packet(904, new JSONObject().put("win_uid", winner).put("vl", voteList()).put("pt", 0)));
            if (winner == 0 && tied.size() > 1 && mPk == null) {
                mPk = tied;
                speeches(14, bySeat(tied), this::electionVote);
                return;
            }
            if (winner != 0) {
                mPlayers.get(winner).police = true;
            }
            deaths();
        }).run();
    }

    /** The night's dead are shown; a dead hunter may shoot and a dead sheriff hand on the badge. */
    private void deaths() throws JSONException {
        List<Integer> pending = new ArrayList<>();
        for (int uid : mNightDead) {
            Player dead = mPlayers.get(uid);
            if (pro > 2 && ((dead.role == HUNTER && dead.state == KILLED) || dead.police)) {
                pending.add(uid);
            }
        }
        time(17, mServer.actionSeconds);
        phase(17, mServer.actionSeconds + (pending.isEmpty() ? 0 : mServer.speakSeconds), pending,
                pro == 2 ? step(() -> speeches(18, bySeat(mNightDead), this::speakOrder)) : this::speakOrder);
    }

    private void speakOrder() {
        step(() -> {
            for (int uid : living(0)) {
                if (mPlayers.get(uid).police) {
                    actionPhase(20, Collections.singletonList(uid), this::exileSpeeches);
                    return;
                }
            }
            exileSpeeches();
        }).run();
    }

    private void exileSpeeches() {
        step(() -> {
            List<Integer> order = new ArrayList<>(mSpeakOrder != null ? mSpeakOrder : bySeat(living(0)));
            order.retainAll(living(0));
            mPk = null;
            speeches(21, order, this::exileVote);
        }).run();
    }

    private void exileVote() {
        step(() -> {
            List<Integer> voters = living(0);
            if (mPk != null) {
                voters.removeAll(mPk);
            }
            mVotes.clear();
            actionPhase(mPk == null ? 22 : 25, voters, this::exileResult);
        }).run();
    }

    private void exileResult() {
        step(() -> {
            List<Integer> tied = new ArrayList<>();
            int exiled = mostVoted(mVotes, tied);
            if (mPk != null && !mPk.contains(exiled)) {
                exiled = 0;
            }
            mRoom.send(RoomPackets.packet(910, new JSONObject().put("exile_uid", exiled).put("vl", voteList()).put("pt", 0)));
            if (exiled == 0 && tied.size() > 1 && mPk == null) {
                mPk = tied;
                speeches(24, bySeat(tied), this::exileVote);
                return;
            }
            if (exiled == 0) {
                night();
                return;
            }
            mPlayers.get(exiled).state = EXILED;
            if (checkOver()) {
                return;
            }
            state = 27;
            mSpeaker = exiled;
            mRoom.send(RoomPackets.packet(911, gameInfo(274, 0, exiled).put("speak_time", mServer.speakSeconds)));
            phase(27, mServer.speakSeconds, Collections.singletonList(exiled), this::night);
        }).run();
    }

    /** One speaker after the other: 908 for the election and the death words, 909 for the exile. */
    private void speeches(int state, List<Integer> speakers, Runnable then) throws JSONException {
        Deque<Integer> queue = new ArrayDeque<>(speakers);
        nextSpeech(state, queue, then);
    }

    private void nextSpeech(int state, Deque<Integer> queue, Runnable then) throws JSONException {
        Integer uid = queue.poll();
        if (uid == null) {
            mSpeaker = 0;
            then.run();
            return;
        }
        mSpeaker = uid;
        int id = state == 21 || state == 24 ? 909 : 908;
        this.state = state;
        mRoom.send(RoomPackets.packet(id, gameInfo(0, 0, uid).put("speak_time", mServer.speakSeconds)));
        phase(state, mServer.speakSeconds, Collections.singletonList(uid), step(() -> nextSpeech(state, queue, then)));
    }

    private List<Integer> bySeat(List<Integer> uids) {
        List<Integer> sorted = new ArrayList<>();
        for (Player player : mPlayers.values()) {
            if (uids.contains(player.member.uid)) {
                sorted.add(player.member.uid);
            }
        }
        sorted.sort((a, b) -> mPlayers.get(a).member.pos - mPlayers.get(b).member.pos);
        return sorted;
    }

    /** The one with the most votes, 0 when nobody voted or on a tie (then tied holds the leaders). */
    private static int mostVoted(Map<Integer, Integer> votes, List<Integer> tied) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (int target : votes.values()) {
            counts.merge(target, 1, Integer::sum);
        }
        int best = 0;
        List<Integer> leaders = new ArrayList<>();
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            if (count.getValue() > best) {
                best = count.getValue();
                leaders.clear();
            }
            if (count.getValue() == best) {
                leaders.add(count.getKey());
            }
        }
        if (tied != null) {
            tied.addAll(leaders);
        }
        return leaders.size() == 1 ? leaders.get(0) : tied == null && !leaders.isEmpty() ? leaders.get(0) : 0;
    }

    private JSONArray voteList() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, Integer> vote : mVotes.entrySet()) {
            list.put(new JSONObject().put("from_uid", vote.getKey()).put("touid", vote.getValue()));
        }
        return list;
    }

    private JSONObject gameInfo(int opt, int from, int to) throws JSONException {
        return new JSONObject().put("game_pro", pro).put("cur_state", state).put("opt", opt)
                .put("from_uid", from).put("touid", to).put("reason", 0).put("speak_time", 0);
    }

    private boolean checkOver() throws JSONException {
        int wolves = 0;
        int good = 0;
        for (Player player : mPlayers.values()) {
            if (player.alive()) {
                if (player.role == WOLF) {
                    wolves++;
                } else {
                    good++;
                }
            }
        }
        if (wolves > 0 && wolves < good) {
            return false;
        }
        mOver = true;
        mPhase++;
        if (mTimer != null) {
            mTimer.cancel(false);
        }
        mRoom.send(RoomPackets.packet(920, new JSONObject().put("win_group", wolves == 0 ? GOOD_WINS : WOLVES_WIN)));
        mServer.gameOver(mRoom);
        return true;
    }

    // ---------------------------------------------------------------- what players send

    /** 805: a player's action. */
    void option(int uid, JSONObject d) throws JSONException {
        int opt = d.getInt("opt");
        int to = d.optInt("touid");
        Player me = mPlayers.get(uid);
        Player target = mPlayers.get(to);
        boolean alive = me != null && me.alive();
        boolean targetAlive = target != null && target.alive();
        switch (opt) {
            case 101: // the seer checks
                if (state == 2 && alive && me.role == SEER && targetAlive && to != uid && !mWaiting.isEmpty()) {
                    target.checked = true;
                    reply(uid, 0, gameInfo(101, uid, to).put("reason", target.role == WOLF ? WOLF : VILLAGER));
                    acted(uid);
                    return;
                }
                break;
            case 102: // the guard keeps someone, not the same one twice running
                if (state == 3 && alive && me.role == GUARD && targetAlive && to != me.keepUid) {
                    mGuarded = to;
                    me.keepUid = to;
                    reply(uid, 0, gameInfo(102, uid, to));
                    acted(uid);
                    return;
                }
                break;
            case 103: // a wolf picks the night's victim; the other wolves see it
                if (state == 4 && alive && me.role == WOLF && targetAlive) {
                    mWolfVotes.put(uid, to);
                    for (int wolf : living(WOLF)) {
                        mServer.send(wolf, RoomPackets.packet(911, gameInfo(103, uid, to)));
                    }
                    acted(uid);
                    return;
                }
                break;
            case 104: // the witch saves the victim (herself only on the first night)
                if (state == 5 && alive && me.role == WITCH && me.save == 0 && to == mKnife && to != 0 && (pro == 1 || to != uid)) {
                    mSaved = true;
                    me.save = 1;
                    reply(uid, 0, gameInfo(104, uid, to));
                    if (me.drug != 0) {
                        acted(uid);
                    }
                    return;
                }
                break;
            case 105: // the witch poisons
                if (state == 5 && alive && me.role == WITCH && me.drug == 0 && targetAlive) {
                    mPoisoned = to;
                    me.drug = 1;
                    reply(uid, 0, gameInfo(105, uid, to));
                    acted(uid);
                    return;
                }
                break;
            case 201: // runs for sheriff
                if (state == 10 && alive && !mCandidates.contains(uid)) {
                    mCandidates.add(uid);
                    reply(uid, 0, gameInfo(201, uid, uid));
                    return;
                }
                break;
            case 203: // withdraws from the election
                if ((state == 11 || state == 12) && mCandidates.remove((Integer) uid)) {
                    mRoom.send(RoomPackets.packet(907, new JSONObject().put("uid", uid)));
                    return;
                }
                break;
            case 204: // votes for sheriff
            case 273: // votes to exile
                boolean election = opt == 204;
                List<Integer> allowed = mPk != null ? mPk : election ? mCandidates : living(0);
                if (state == (election ? (mPk == null ? 12 : 15) : (mPk == null ? 22 : 25)) && mWaiting.contains(uid) && allowed.contains(to)) {
                    mVotes.put(uid, to);
                    acted(uid);
                    return;
                }
                break;
            case 202: // a speaker ends the speech
            case 208:
            case 272:
            case 274:
                if (uid == mSpeaker && mWaiting.contains(uid)) {
                    acted(uid);
                    return;
                }
                break;
            case 205: // the dead sheriff hands on the badge
            case 206: // or tears it
                if (me != null && !alive && me.police && (opt == 206 || (targetAlive && to != uid))) {
                    me.police = false;
                    if (opt == 205) {
                        target.police = true;
                    }
                    mRoom.send(RoomPackets.packet(911, gameInfo(opt, uid, opt == 205 ? to : uid)));
                    deathActed(uid);
                    return;
                }
                break;
            case 207: // the dead hunter shoots, unless poisoned
                if (me != null && me.role == HUNTER && (me.state == KILLED || me.state == EXILED) && !me.shot && targetAlive) {
                    me.shot = true;
                    target.state = SHOT;
                    mRoom.send(RoomPackets.packet(911, gameInfo(207, uid, to)));
                    if (!checkOver()) {
                        deathActed(uid);
                    }
                    return;
                }
                break;
            case 209: // a wolf destroys himself by day: the day ends
                if (alive && me.role == WOLF && pro % 2 == 0) {
                    me.state = DESTRUCTED;
                    mRoom.send(RoomPackets.packet(911, gameInfo(209, uid, uid)));
                    if (!checkOver()) {
                        night();
                    }
                    return;
                }
                break;
            case 271: // the sheriff sets the speaking order
                if (state == 20 && alive && me.police && d.has("ml")) {
                    List<Integer> order = new ArrayList<>();
                    JSONArray ml = d.getJSONArray("ml");
                    for (int i = 0; i < ml.length(); i++) {
                        order.add(ml.getJSONObject(i).getInt("uid"));
                    }
                    mSpeakOrder = order;
                    acted(uid);
                    return;
                }
                break;
        }
        reply(uid, RoomPackets.ERROR, gameInfo(opt, uid, 0));
    }

    /** The shot or the badge ends the wait of the deaths phase, not a speech. */
    private void deathActed(int uid) {
        if (state == 17) {
            acted(uid);
        }
    }

    private void reply(int uid, int result, JSONObject gameInfo) throws JSONException {
        mServer.send(uid, SocketServer.reply(806, result).put("d", gameInfo));
    }

    /** The player left the room: out of the game's waits. */
    void left(int uid) {
        Player player = mPlayers.get(uid);
        if (player != null && player.alive()) {
            player.state = OFFLINE;
        }
        acted(uid);
    }

    /** Whether the user may cut in: alive, by day, while somebody else holds the floor. */
    boolean mayInsert(int uid) {
        Player player = mPlayers.get(uid);
        return player != null && player.alive() && pro % 2 == 0 && mSpeaker != 0 && mSpeaker != uid;
    }

    /** A member as RoomMemberInfo during the game. */
    JSONObject memberInfo(RoomPackets.Member member) throws JSONException {
        Player player = mPlayers.get(member.uid);
        if (player == null) {
            return RoomPackets.memberInfo(member);
        }
        return new JSONObject().put("uid", member.uid).put("pos", member.pos).put("state", player.state)
                .put("online", member.left ? 0 : 1).put("keep_uid", player.keepUid).put("save", player.save)
                .put("drug", player.drug).put("pc_state", player.checked ? 1 : 0).put("role", player.role)
                .put("police", player.police ? 1 : 0);
    }

    @Override
    public String toString() {
        return id + " pro " + pro + " state " + state + " players " + Arrays.toString(mPlayers.keySet().toArray());
    }
}
