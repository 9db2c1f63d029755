// Stand-in for the Baidu TTS SDK (com.baidu.tts.client.SpeechSynthesizer), which no package
// registry serves. There is no speech engine: speak() only logs the text it was given.
package com.baidu.tts.client;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_MIX_MODE = "mix_mode";

    private static SpeechSynthesizer instance;
    private boolean released = false;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null || instance.released) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    /** Returns 0 (accepted); the text is only logged. */
    public int speak(String text) {
        Log.i("SpeechSynthesizer", "speak: " + text);
        return 0;
    }

    public int stop() {
        return 0;
    }

    public int release() {
        released = true;
        return 0;
    }
}
