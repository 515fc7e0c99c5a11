/*
 * Wraps the ClbSound layer with a pool of preloaded clips, five channels and a short queue of
 * pending sounds on each channel. init must run first, because it builds the pool that play,
 * SetSound and bufferSndplay index by kind. A kind below preLoadMax uses its preloaded clip, and
 * any other kind goes through ClbSound's direct calls. SoundControl runs once per frame: it
 * advances ClbSound, plays the head of each channel's queue and counts down the one delayed sound.
 */
package com.elderen.game.puzanimalch.egame.cdata;

import com.elderen.game.puzanimalch.egame.lib.ClbSound;
import com.elderen.game.puzanimalch.egame.lib.ClbSoundClip;

public class Sound {
    /**
     * Slot i holds the clip for kind i; init creates preLoadMax of them.
     */
    private static ClbSoundClip[] soundPool;
    /**
     * Parameters of the single pending delayed sound; each SetSoundDelay call overwrites them.
     */
    static int delaySnd_kind;
    static int delaySnd_order;
    static boolean delaySnd_loop;
    static int delaySnd_channel;
    static int delaySnd_time;
    /**
     * Queue length, queue order value and queued kinds for each channel, indexed 0 to 4.
     */
    private static int[] bufferSndCnt = new int[5];
    private static int[] bufferSndOrder = new int[5];
    private static short[][] bufferSndArr = new short[5][10];
    static int preLoadMax;
    static int sndEffCnt;
    static int sndEffLastIndex;

    /**
     * Each slot gets a clip whose index equals the slot and loads that same kind, so kinds 0 to
     * _loadMax-1 are preloaded; queues and counters start empty.
     */
    public static void init(int _loadMax) {
        preLoadMax = _loadMax;
        soundPool = new ClbSoundClip[preLoadMax];

        int i;
        for(i = 0; i < preLoadMax; ++i) {
            soundPool[i] = new ClbSoundClip();
            soundPool[i].index = (short)i;
            soundPool[i].bLoad = 0;
            loadSoundClip(i, i);
        }

        for(i = 0; i < 5; ++i) {
            bufferSndCnt[i] = 0;
            bufferSndOrder[i] = 0;
            // Replaces the 10-entry queues from the field initialiser with 25-entry ones.
            bufferSndArr[i] = new short[25];
        }

        delaySnd_time = 0;
        sndEffCnt = 0;
        sndEffLastIndex = 0;
    }

    public static void delete() {
        releaseSoundClipAll();
        ClbSound.delete();
    }

    public static boolean loadSoundClip(int index, int kind) {
        return ClbSound.loadSoundClip(soundPool[index], kind);
    }

    public static void releaseSoundClip(int index) {
        if (index >= 0 && index < preLoadMax) {
            ClbSound.releaseSoundClip(soundPool[index]);
        }

    }

    /**
     * Both ends are inclusive, so (2, 4) releases slots 2, 3 and 4.
     */
    public static void releaseSoundClipRange(int kind_start, int kind_end) {
        for(int i = kind_start; i <= kind_end; ++i) {
            releaseSoundClip(i);
        }

    }

    public static void releaseSoundClipAll() {
        for(int i = 0; i < preLoadMax; ++i) {
            releaseSoundClip(i);
        }

    }

    public static void stop(int channel) {
        ClbSound.stop(channel);
    }

    public static void stopAllChannel() {
        for(int i = 0; i < 5; ++i) {
            ClbSound.stop(i);
        }

    }

    public static void setMute(boolean _bMute) {
        ClbSound.setMute(_bMute);
    }

    public static void setVolume(int _vol) {
        ClbSound.setVolume(_vol);
    }

    public static void setVolumeBgm(int _vol) {
        ClbSound.setVolumeBgm(_vol);
    }

    public static int getCurPlayingIndex(int channel) {
        return ClbSound.getCurPlayingIndex(channel);
    }

    /**
     * Does nothing while muted or while the volume is zero or below, and never uses the pool.
     */
    public static void playDirect(int kind, int _sndOrder, boolean _bLoop, int channel) {
        if (!ClbSound.getMute() && !(ClbSound.getVolume() <= 0.0F)) {
            ClbSound.playDirect(kind, _sndOrder, _bLoop, channel);
        }

    }

    /**
     * Starting a sound here drops anything queued on that channel.
     */
    public static void play(int kind, int _sndOrder, boolean _bLoop, int channel) {
        bufferSndCnt[channel] = 0;
        if (kind < preLoadMax) {
            ClbSound.play(soundPool[kind], _sndOrder, _bLoop, channel);
        } else {
            ClbSound.playDirect(kind, _sndOrder, _bLoop, channel);
        }

    }

    /**
     * Skipped only when the channel is in play state 1, still has queued sounds and _order is
     * below the queue's order value; otherwise the queue is cleared and the sound set. Queued
     * sounds use order 0, so any non-negative order replaces them.
     */
    public static void SetSound(int kind, int _order, boolean _bLoop, int channel) {
        if (ClbSound.getPlayState(channel) != 1 || bufferSndCnt[channel] <= 0 || _order >= bufferSndOrder[channel]) {
            bufferSndCnt[channel] = 0;
            if (kind < preLoadMax) {
                ClbSound.SetSound(soundPool[kind], _order, _bLoop, channel);
            } else {
                ClbSound.SetSoundDirect(kind, _order, _bLoop, channel);
            }
        }

    }

    /**
     * Only stores the request; SoundControl counts _time down once per call and fires it at zero,
     * so _time 3 fires on the third call and zero never fires.
     */
    public static void SetSoundDelay(int kind, int _order, boolean _bLoop, int channel, int _time) {
        delaySnd_kind = kind;
        delaySnd_order = _order;
        delaySnd_loop = _bLoop;
        delaySnd_channel = channel;
        delaySnd_time = _time;
    }

    /**
     * The counter wraps at 10,000,000 and its value modulo 4 picks the channel, so from a fresh
     * init calls use channels 1, 2, 3, 0, 1 and so on; each effect plays once at order 0.
     */
    public static void SetEf(int kind) {
        sndEffCnt = ++sndEffCnt % 10000000;
        sndEffLastIndex = sndEffCnt % 4;
        SetSound(kind, 0, false, sndEffLastIndex);
    }

    /**
     * Picks its channel by the same rotation as SetEf(kind), sharing its counter.
     */
    public static void SetEf(int kind, int channel) {
        sndEffCnt = ++sndEffCnt % 10000000;
        sndEffLastIndex = sndEffCnt % 4;
        SetSound(kind, 0, false, sndEffLastIndex);
    }

    /**
     * A queue holding more than five entries is emptied before the new kind is appended.
     */
    public static void SetBufEf(int kind, int channel) {
        if (bufferSndCnt[channel] > 5) {
            bufferSndCnt[channel] = 0;
        }

        bufferSndArr[channel][bufferSndCnt[channel]] = (short)kind;
        ++bufferSndCnt[channel];
        bufferSndOrder[channel] = 0;
    }

    /**
     * Appends bufCnt kinds after the current entries, with the same emptying rule as SetBufEf.
     */
    public static void SetBufEf_array(int[] buf, int bufCnt, int channel) {
        if (bufferSndCnt[channel] > 5) {
            bufferSndCnt[channel] = 0;
        }

        for(int i = 0; i < bufCnt; ++i) {
            bufferSndArr[channel][bufferSndCnt[channel] + i] = (short)buf[i];
        }

        bufferSndCnt[channel] += bufCnt;
        bufferSndOrder[channel] = 0;
    }

    public static void SetBufVoice(int kind, int channel, int chara) {
    }

    public static void SetBufVoice_array(int[] buf, int bufCnt, int channel) {
    }

    /**
     * Plays the head of src_ch's queue on dst_ch, then shifts the rest forward; with three
     * entries, entry 0 plays and entries 1 and 2 move to slots 0 and 1.
     */
    public static void bufferSndplay(int src_ch, int dst_ch) {
        if (bufferSndCnt[src_ch] > 0) {
            if (bufferSndArr[src_ch][0] < preLoadMax) {
                ClbSound.SetSound(soundPool[bufferSndArr[src_ch][0]], bufferSndOrder[src_ch], false, dst_ch);
            } else {
                ClbSound.playDirect(bufferSndArr[src_ch][0], bufferSndOrder[src_ch], false, dst_ch);
            }

            --bufferSndCnt[src_ch];
            if (bufferSndCnt[src_ch] > 0) {
                System.arraycopy(bufferSndArr[src_ch], 1, bufferSndArr[src_ch], 0, bufferSndCnt[src_ch]);
            }
        }

    }

    /**
     * Starts at most one queued sound per channel per call, then advances the delayed sound.
     */
    public static void SoundControl() {
        ClbSound.SoundControl();

        int i;
        for(i = 0; i < 5; ++i) {
            if (bufferSndCnt[i] > 0) {
                if (i < 4) {
                    bufferSndplay(i, i);
                } else {
                    bufferSndplay(i, i);
                }
            }
        }

        if (delaySnd_time > 0) {
            --delaySnd_time;
            if (delaySnd_time == 0) {
                // Delayed sounds for channels below 4 play as effects on the rotating channel, not
                // the stored one.
                if (delaySnd_channel < 4) {
                    SetEf(delaySnd_kind, delaySnd_channel);
                } else {
                    SetSound(delaySnd_kind, delaySnd_order, delaySnd_loop, delaySnd_channel);
                }
            }
        }

    }

    public static int getBufferSndCount(int channel) {
        return bufferSndCnt[channel];
    }

    public static void setVibration(int _vib) {
        ClbSound.setVibration(_vib);
    }

    public static void VibrationSet(int _power, int _timesize) {
        ClbSound.VibrationSet(_power, _timesize);
    }

    public static int getVibration() {
        return ClbSound.getVibration();
    }

    public static float getVolume() {
        return ClbSound.getVolume();
    }

    public static float getVolumeBgm() {
        return ClbSound.getVolumeBgm();
    }

    public static int getSndMaxCnt_Index() {
        return preLoadMax;
    }

    public static int getSndMaxCnt_Clip() {
        return 51;
    }
}
