package com.fentetro.laio.common;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

/**
 * Sets up Baidu speech synthesis, used to read out update and new-message notices. The app id and
 * keys come from the manifest meta-data com.baidu.speech.APP_ID / API_KEY / SECRET_KEY.
 */
public class TTSUtils {

    /**
     * Returns the synthesizer ready to speak: the given one when it is already set up, else the
     * shared instance, initialised for this context.
     */
    public static SpeechSynthesizer initialTts(SpeechSynthesizer speechSynthesizer, Context context) {
        if (speechSynthesizer != null) {
            return speechSynthesizer;
        }
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(context.getApplicationContext());
        synthesizer.setAppId(Utils.getMetaValue(context, "com.baidu.speech.APP_ID"));
        synthesizer.setApiKey(Utils.getMetaValue(context, "com.baidu.speech.API_KEY"),
                Utils.getMetaValue(context, "com.baidu.speech.SECRET_KEY"));
        // 0: the standard female voice
        synthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        synthesizer.initTts(TtsMode.ONLINE);
        return synthesizer;
    }
}
