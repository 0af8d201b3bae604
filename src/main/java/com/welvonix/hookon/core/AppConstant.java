package com.welvonix.hookon.core;

public class AppConstant {

    /**
     * The game's voice files, one per seat (index = seat - 1): whose turn it is to speak, who died,
     * who runs for sheriff.
     */
    public static class GameAudioName {
        public static final String[] AUDIO_NAME_SPEAKER = seatNames("speaker_");
        public static final String[] AUDIO_NAME_DEATH = seatNames("death_");
        public static final String[] AUDIO_NAME_POLICE = seatNames("police_");

        private static String[] seatNames(String prefix) {
            String[] names = new String[16];
            for (int i = 0; i < names.length; i++) {
                names[i] = prefix + (i + 1) + ".mp3";
            }
            return names;
        }
    }
}
