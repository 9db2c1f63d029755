// Stand-in for the Baidu TTS SDK engine mode (com.baidu.tts.client.TtsMode), which no package
// registry serves.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, MIX, OFFLINE
}
