/*
 * Plays whole games from seat 1 through the UI while OtherPlayer sockets fill seats 2 and up.
 * fillSeats hands the role list to the rooms server, seats the user, then the others, and waits
 * until every seat is taken; startGame also sets the timers, presses ready and waits for a nonzero
 * role. Each test then mixes taps on seats with waitForPacket on one OtherPlayer and at(pos).act
 * calls, which send that seat's action with game_pro and cur_state copied from the awaited packet.
 * Waits get PHASE so that several timed phases fit in one.
 */
package com.welvonix.hookon.ui.room;

import android.view.View;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.manager.storage.SdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs G4 (the game) and G5 (its sounds): the user on seat 1, other phones on the other seats.
 * The stand-in deals the roles by seat and runs its phases on timers that leave a slow machine
 * time to act (5 s) and speak (10 s); a phase ends early once everyone it waits for has acted.
 */
public class GameTest extends RoomTestCase {

    /**
     * Role codes given to setRoles in seat order and compared with getRole(): the first value goes
     * to seat 1, the user, the second to seat 2, and so on.
     */
    static final int VILLAGER = 1, WOLF = 2, SEER = 3, WITCH = 4, HUNTER = 5, GUARD = 7;
    /** How long a wait may take while the phases run. */
    static final long PHASE = 30000;

    private int mMe;
    /**
     * Indexed directly by seat number; slots 0 and 1 stay null because seat 1 is the user, so
     * seats 2 to 9 fit.
     */
    private final OtherPlayer[] mSeats = new OtherPlayer[10];

    private OtherPlayer at(int pos) {
        return mSeats[pos];
    }

    private int uid(int pos) {
        // Seat 1 maps to the user's own uid, since no OtherPlayer sits there.
        return pos == 1 ? mMe : mSeats[pos].uid;
    }

    /** The user sits on seat 1 of a new room, other phones sit on the others and are ready. */
    private void seatEveryone(int size, int... roles) throws Exception {
        mMe = enterRoom("13900000001", size);
        fillSeats(size, roles);
    }

    private void fillSeats(int size, int... roles) throws Exception {
        // The roles reach the rooms server before any seat is taken.
        standIns.rooms.setRoles(roles);
        tapSeat(1);
        // The user's seat is confirmed before the others sit, so seat 1 is theirs.
        app.waitFor("seated", PHASE, () -> seats().getSelfMember() != null);
        for (int pos = 2; pos <= size; pos++) {
            // Each seat gets its own phone number: seat 2 builds "139000000" + 12, seat 9
            // "139000000" + 19; 1001 is the room number RoomTest asserts for a quick match.
            mSeats[pos] = other("139000000" + (10 + pos)).sit(1001, pos).ready(1001);
        }
        app.waitFor("every seat taken", PHASE, () -> seats().getHolderPlayerNum() == size);
    }

    /** Everyone seated and ready: the user gets the role of seat 1. */
    private void startGame(int size, int... roles) throws Exception {
        standIns.rooms.setTimes(1, 5, 10);
        seatEveryone(size, roles);
        // A role of 0 means nothing has been dealt yet, so this waits until the deal reaches seat
        // 1.
        app.click("room_bottom_bar_ready_tv").waitFor("roles dealt", PHASE, () -> seats().getSelfMember().getRole() != 0);
    }

    private TextView roleLabel(int pos) {
        // Seats 1 to 6 use the left role view, except in a room of six (mSize 6) where only 1 to 3
        // do; seat 5 thus reads the right view in a six room but the left one in a nine room.
        return seat(pos).findViewById(pos <= 6 && !(mSize == 6 && pos > 3) ? R.id.layout_room_seat_left_role_tv : R.id.layout_room_seat_right_role_tv);
    }

    /** The mark on a seat that the user's night action may pick. */
    private String actionMark(int pos) {
        // Same left/right rule as roleLabel, applied to the action mark.
        TextView mark = seat(pos).findViewById(pos <= 6 && !(mSize == 6 && pos > 3) ? R.id.layout_room_seat_left_action_tv : R.id.layout_room_seat_right_action_tv);
        return mark.getText().toString();
    }

    // ------------------------------------------------------------------ roles

    @Test
    public void grabARoleBeforeTheDeal() throws Exception {
        standIns.rooms.setTimes(5, 5, 10);
        seatEveryone(6, VILLAGER, WOLF, WOLF, SEER, WITCH, VILLAGER);
        app.click("room_bottom_bar_ready_tv")
                .waitFor("roles to grab", PHASE, () -> showsView(R.id.layout_rob_role_left_role_ll));
        // The left offer's price decides the expected role: 20 gives WOLF, 30 SEER, any other
        // price WITCH; the assertion then checks that grabbing it yields that role.
        int price = Integer.parseInt(app.<TextView>view("layout_rob_role_left_role_tv").getText().toString());
        int role = price == 20 ? WOLF : price == 30 ? SEER : WITCH;
        app.click("layout_rob_role_left_role_ll")
                .waitFor("the deal", PHASE, () -> seats().getSelfMember().getRole() != 0);
        assertEquals(role, seats().getSelfMember().getRole());
        String name = string(role == WOLF ? R.string.role_name_wolf : role == SEER ? R.string.role_name_seer : R.string.role_name_witch);
        // The expected label is the seat-number string for seat 1, a newline, then the role's
        // name.
        assertEquals(string(R.string.room_player_what_num, 1) + "\n" + name,
                app.<TextView>view("room_bottom_bar_role_check_tv").getText().toString());
    }

    @Test
    public void wolvesKnowEachOtherAndWinWhenAsManyAsTheOthers() throws Exception {
        startGame(6, WOLF, WOLF, SEER, WITCH, VILLAGER, VILLAGER);
        // With wolves on seats 1 and 2, the user sees the partner's wolf label but not the seer's
        // on seat 3.
        assertEquals(string(R.string.role_name_wolf), roleLabel(2).getText().toString());
        assertFalse(roleLabel(3).getText().toString().equals(string(R.string.role_name_seer)));

        app.waitFor("the wolves' turn", PHASE, () -> shows(string(R.string.game_action_wolf_title)));
        // in a room of six a wolf cannot pick his own seat, so it bears no mark
        assertEquals(string(R.string.game_action_kill), actionMark(5));
        assertEquals("", actionMark(1));
        // The other wolf sees the user's pick as a 911 packet whose from_uid is the user and whose
        // touid is seat 5.
        tapSeat(5);
        JSONObject knife = waitForPacket(at(2), 911, "from_uid", mMe);
        assertEquals(uid(5), knife.getInt("touid"));
        // Seat 2 confirms the same target, so every wolf has acted.
        at(2).act(103, uid(5), knife);
        // The witch on seat 4 gets the night's victim as kill_id in a 905 packet with opt 151,
        // then answers with action 105 on seat 6.
        JSONObject witch = waitForPacket(at(4), 905, "opt", 151);
        assertEquals(uid(5), witch.getInt("kill_id"));
        at(4).act(105, uid(6), witch);

        app.waitFor("the result", PHASE, () -> showsView(R.id.layout_room_game_result_title_iv));
        // The result is read from the last 920 packet seat 3 received; its win_group must be 1.
        assertEquals(1, at(3).last(920).getJSONObject("d").getInt("win_group"));
        // Besides the ready button showing again, seat 1's state must be back to 100 before the
        // next game.
        app.waitFor("ready for the next game", PHASE, () -> app.<View>view("room_bottom_bar_ready_tv").isShown()
                && seats().getSelfMember().getStata() == 100);
    }

    // ------------------------------------------------------------------ the night

    @Test
    public void theSeerChecksAPlayer() throws Exception {
        startGame(6, SEER, WOLF, WOLF, WITCH, VILLAGER, VILLAGER);
        app.waitFor("the seer's turn", PHASE, () -> shows(string(R.string.game_action_seer_title)));
        tapSeat(1);
        // Tapping one's own seat as the seer only brings up a toast.
        app.waitForToast(string(R.string.room_seer_unable_checked));
        tapSeat(2);
        app.waitFor("the check", PHASE, () -> shows(string(R.string.game_action_seer_result_wolf, 2)));
        // After the check, seat 2's role label shows the wolf name to the seer.
        assertEquals(string(R.string.role_name_wolf), roleLabel(2).getText().toString());
    }

    @Test
    public void theWitchSavesAndPoisons() throws Exception {
        startGame(6, WITCH, WOLF, WOLF, SEER, VILLAGER, VILLAGER);
        // As in the other night tests, the wolves act once a 921 packet with cur_state 4 arrives;
        // both pick seat 5 so the phase can end early.
        JSONObject night = waitForPacket(at(2), 921, "cur_state", 4);
        at(2).act(103, uid(5), night);
        at(3).act(103, uid(5), night);
        // The save title names seat 5, the wolves' victim; accepting it leads to the poison step.
        app.waitFor("the save", PHASE, () -> shows(string(R.string.game_action_witch_save_title, 5)))
                .click("layout_witch_save_yes_btn")
                .waitFor("the poison", PHASE, () -> shows(string(R.string.game_action_witch_drug_title)));
        tapSeat(2);
        app.waitFor("poisoned", PHASE, () -> shows(string(R.string.game_action_witch_drug_result, 2)))
                .waitFor("the night's dead", PHASE, () -> shows(string(R.string.room_death_result_player, 2)));
        // Seat 3's 905 packet with opt 152 reports kill_id 0, since the victim was saved, and
        // drug_id the uid of seat 2.
        JSONObject dawn = waitForPacket(at(3), 905, "opt", 152);
        assertEquals(0, dawn.getInt("kill_id"));
        assertEquals(uid(2), dawn.getInt("drug_id"));
    }

    @Test
    public void theGuardKeepsTheWolvesVictim() throws Exception {
        // Nine seats: the guard on 1, wolves on 2 to 4, and every other role once.
        startGame(9, GUARD, WOLF, WOLF, WOLF, SEER, WITCH, HUNTER, VILLAGER, VILLAGER);
        app.waitFor("the guard's turn", PHASE, () -> shows(string(R.string.game_action_savior_title)));
        tapSeat(8);
        app.waitFor("kept", PHASE, () -> shows(string(R.string.game_action_savior_result, 8)));
        JSONObject night = waitForPacket(at(2), 921, "cur_state", 4);
        // All three wolves pick seat 8, the seat the guard kept, so the wolves act with no victim
        // and the night ends with no one dead.
        for (int pos = 2; pos <= 4; pos++) {
            at(pos).act(103, uid(8), night);
        }
        app.waitFor("a safe night", PHASE, () -> shows(string(R.string.room_death_result_safe)));
    }

    // ------------------------------------------------------------------ the day

    @Test
    public void electedSheriffSetsTheSpeakingOrder() throws Exception {
        // the user had been in a room before
        mMe = enterRoom("13900000001", 6);
        // The user backs out and joins again from the six-player button; fillSeats is then called
        // on its own because the user is already in the room.
        app.back().click("fragment_hook_on_game6_person_iv").waitForScreen(RoomActivity.class);
        standIns.rooms.setTimes(1, 5, 10);
        fillSeats(6, VILLAGER, WOLF, WOLF, SEER, WITCH, VILLAGER);
        app.click("room_bottom_bar_ready_tv");
        JSONObject night = waitForPacket(at(2), 921, "cur_state", 4);
        // The wolves kill seat 6, so seat 1 survives into the election.
        at(2).act(103, uid(6), night);
        at(3).act(103, uid(6), night);
        app.waitFor("the election", PHASE, () -> showsView(R.id.layout_room_selection_yes_btn))
                .click("layout_room_selection_yes_btn");
        // Seat 3 also runs, answering the 921 at cur_state 10 with action 201.
        at(3).act(201, uid(3), waitForPacket(at(3), 921, "cur_state", 10));
        app.waitFor("the candidates", PHASE, () -> at(2).last(906) != null);
        // Once the candidate list (906) is out, seat 3 answers it with action 203 for itself,
        // echoing the list packet's "d".
        at(3).act(203, uid(3), at(3).last(906).getJSONObject("d"));
        // A 907 packet naming seat 3 comes before the user's own speech.
        waitForPacket(at(2), 907, "uid", uid(3));
        app.waitFor("own speech", PHASE, () -> app.<View>view("room_bottom_bar_speak_finish_tv").isShown())
                .click("room_bottom_bar_speak_finish_tv");
        JSONObject vote = waitForPacket(at(4), 921, "cur_state", 12);
        // Seat 4 votes for the user with action 204 at cur_state 12, which leads to seat 1's
        // police flag being 1.
        at(4).act(204, mMe, vote);
        app.waitFor("the badge", PHASE, () -> seats().getSelfMember().getPolice() == 1)
                .waitFor("the order", PHASE, () -> shows(string(R.string.room_police_speak_order)))
                .click("layout_room_police_yes_btn");
        // Accepting the order makes seat 2 the first speaker, shown as a 909 packet at cur_state
        // 21 with seat 2 as touid.
        assertEquals(uid(2), waitForPacket(at(2), 909, "cur_state", 21).getInt("touid"));
    }

    @Test
    public void speakInTurnVoteToExileAndLastWords() throws Exception {
        startGame(6, VILLAGER, WOLF, WOLF, SEER, WITCH, VILLAGER);
        JSONObject night = waitForPacket(at(2), 921, "cur_state", 4);
        at(2).act(103, uid(6), night);
        at(3).act(103, uid(6), night);
        // Seat 6, killed at night, gets the floor in a 908 packet at cur_state 18; OtherPlayer
        // ends it by itself with action 208.
        assertEquals(uid(6), waitForPacket(at(2), 908, "cur_state", 18).getInt("touid"));
        app.waitFor("own turn to speak", PHASE, () -> app.<View>view("room_bottom_bar_speak_finish_tv").isShown())
                .click("room_bottom_bar_speak_finish_tv");
        // Once the user finishes speaking, the floor passes to seat 2 (909), and the vote follows
        // at cur_state 22.
        waitForPacket(at(3), 909, "touid", uid(2));
        waitForPacket(at(2), 921, "cur_state", 22);
        // Tapping seat 2 is the user's exile vote; the result comes back as 910 and then a 911
        // with opt 274 for the exiled player's words.
        tapSeat(2);
        waitForPacket(at(3), 910, "exile_uid", uid(2));
        waitForPacket(at(3), 911, "opt", 274);
        // Seat 2's state 106 is what the test labels as exiled.
        app.waitFor("exiled", PHASE, () -> seats().getSeatInfo().get(uid(2)).getStata() == 106);
    }

    @Test
    public void theKilledHunterShoots() throws Exception {
        startGame(9, HUNTER, WOLF, WOLF, WOLF, SEER, WITCH, GUARD, VILLAGER, VILLAGER);
        JSONObject night = waitForPacket(at(2), 921, "cur_state", 4);
        for (int pos = 2; pos <= 4; pos++) {
            // All three wolves target the user, the hunter on seat 1.
            at(pos).act(103, mMe, night);
        }
        waitForPacket(at(2), 908, "touid", mMe);
        app.waitFor("own last words", PHASE, () -> app.<View>view("room_bottom_bar_speak_finish_tv").isShown());
        // The user shoots while their last words run; seat 3 then gets a 911 with opt 207 naming
        // seat 2, and seat 2's state becomes 108.
        tapSeat(2);
        assertEquals(uid(2), waitForPacket(at(3), 911, "opt", 207).getInt("touid"));
        app.waitFor("shot", PHASE, () -> seats().getSeatInfo().get(uid(2)).getStata() == 108);
        // A dead player's send button only brings up a no-message toast.
        app.click("room_bottom_bar_send_ib").waitForToast(string(R.string.room_death_no_message));
    }

    @Test
    public void aWolfDestroysHimselfByDay() throws Exception {
        startGame(6, WOLF, WOLF, SEER, WITCH, VILLAGER, VILLAGER);
        app.waitFor("the night", PHASE, () -> shows(string(R.string.game_action_wolf_title)));
        // During the night the send button is refused with a toast.
        app.click("room_bottom_bar_send_ib").waitForToast(string(R.string.room_night_no_message));
        // cur_state 10 in a 921 packet is the point from which this test acts by day.
        waitForPacket(at(2), 921, "cur_state", 10);
        tapSeat(2);
        assertFalse("another player's card", app.<View>view("layout_player_info_self_kill_tv").isShown());
        // The other player's card dialog is dismissed before seat 1 is tapped, so the next view
        // lookup finds the user's own card.
        ShadowDialog.getLatestDialog().dismiss();
        tapSeat(1);
        assertTrue("own card", app.<View>view("layout_player_info_self_kill_tv").isShown());
        app.click("layout_player_info_self_kill_tv");
        // The self-destruct reaches the others as a 911 with opt 209 from the user; seat 1's state
        // becomes 107.
        assertEquals(mMe, waitForPacket(at(2), 911, "opt", 209).getInt("from_uid"));
        app.waitFor("out", PHASE, () -> seats().getSelfMember().getStata() == 107);
        // The test ends only after a 921 packet with game_pro 3 arrives.
        waitForPacket(at(2), 921, "game_pro", 3);
    }

    // ------------------------------------------------------------------ G5

    @Test
    public void soundsAreDownloadedAndPlayedThroughTheVoiceEngine() throws Exception {
        standIns.rooms.setTimes(1, 5, 10);
        // seatEveryone is used instead of startGame so the voice files can be counted before ready
        // is pressed.
        seatEveryone(6, VILLAGER, WOLF, WOLF, SEER, WITCH, VILLAGER);
        File audio = new File(SdManager.getInstance().getAudioPath());
        // The room's audio folder must hold exactly 63 .mp3 files before the game starts.
        app.waitFor("63 voice files", PHASE, () -> audio.list((dir, name) -> name.endsWith(".mp3")).length == 63);
        // app.sounds records the files played, so the role call and the night's first sound are
        // checked by name.
        app.click("room_bottom_bar_ready_tv")
                .waitFor("the role call", PHASE, () -> app.sounds.contains("o_role.mp3"))
                .waitFor("night falls", PHASE, () -> app.sounds.contains("o_check.mp3"));
    }
}
