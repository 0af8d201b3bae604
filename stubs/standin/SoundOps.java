/*
 * Part of the HTTP API stand-in (see ApiServer): the game's voice files under sound/ (the judge's
 * cues 1..5.mp3 and o_*.mp3, and one file per seat for the speaker, the dead and the sheriff:
 * speaker_N, death_N, police_N). The server holds no recordings, so each file is made here: a
 * short stretch of silence as MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono), a valid MP3.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

class SoundOps {

    /** The header of every frame: sync, MPEG-1, Layer III, no CRC, 128 kbit/s, 44.1 kHz, mono. */
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0};
    /** 144 * 128000 / 44100 bytes; the zero side info and main data decode to silence. */
    private static final int FRAME_LENGTH = 417;
    /** About half a second (each frame holds 1152 samples, 26 ms). */
    private static final int FRAMES = 19;

    private final Set<String> mNames = new HashSet<>();

    SoundOps() {
        for (int i = 1; i <= 5; i++) {
            mNames.add(i + ".mp3");
        }
        for (String cue : new String[]{"role", "check", "guard", "wolf", "switch", "hunter", "wolf_kill", "vote", "chiefin", "wait"}) {
            mNames.add("o_" + cue + ".mp3");
        }
        for (int seat = 1; seat <= 16; seat++) {
            mNames.add("speaker_" + seat + ".mp3");
            mNames.add("death_" + seat + ".mp3");
            mNames.add("police_" + seat + ".mp3");
        }
    }

    void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sound/".length());
        if (!mNames.contains(name)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] file = new byte[FRAMES * FRAME_LENGTH];
        for (int frame = 0; frame < FRAMES; frame++) {
            System.arraycopy(FRAME_HEADER, 0, file, frame * FRAME_LENGTH, FRAME_HEADER.length);
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }
}
