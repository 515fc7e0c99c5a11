/*
 * Plays game sounds on five channels kept in static arrays: channels 0 to 3 use the effect volume
 * and channel 4 the background volume. A sound whose sample was loaded into the shared SoundPool
 * by loadSoundClip plays there; otherwise playDirect streams its asset file through the channel's
 * own MediaPlayer. Sound ids map to asset paths through list files, id / 200 choosing the file and
 * id % 200 the entry. SetSound and SetSoundDirect queue at most one request per channel, and
 * SoundControl later plays and clears them. init creates the players that every other method uses,
 * so it must run first.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.elderen.game.puzanimalch.egame.Applet;

public class ClbSound
{
 
    /**
     * Per channel, 0 when idle and 1 after a sound starts; stop sets it back to 0.
     */
    private static int[] playState = new int[5];
    private static int[] soundPlayTime = new int[5];
    /**
     * Priority of the sound now on each channel, -1 when idle; play refuses a request whose order
     * is lower than this.
     */
    private static int[] soundOrder = new int[5];
    /**
     * Clip now playing on each channel, null when idle; for MediaPlayer playback it is the
     * channel's directLoadSoundClip.
     */
    private static ClbSoundClip[] soundChannelClip = new ClbSoundClip[5];

    /**
     * Pending request per channel, with its order and loop flag beside it, filled by SetSound or
     * SetSoundDirect and consumed by SoundControl.
     */
    private static ClbSoundClip[] preserveChannelClip = new ClbSoundClip[5];
    private static int[]	preserveOrder = new int[5];
    private static boolean[] preserveLoop = new boolean[5];

    /**
     * Placeholder clip per channel whose index is set by playDirect, so getCurPlayingIndex can
     * report the streamed sound's id.
     */
    private static ClbSoundClip[] directLoadSoundClip = new ClbSoundClip[5];
    /**
     * Clip per channel reused by SetSoundDirect; its clip stays -1, so play sends it to
     * playDirect.
     */
    private static ClbSoundClip[] tempSoundClip = new ClbSoundClip[5];

    private static SoundPool soundPlayer;
    /**
     * Stream id returned by SoundPool.play, kept so stop can end that stream.
     */
    private static int[] soundStreamId = new int[5];
    private static int maxVolume;

    /**
     * Id of the last sound started on each channel, -1 until one starts.
     */
    static int lastSoundIndex[] = new int[5];
    // Whether the last sound of each channel loops; muting keeps it, so Applet.Resume can play it again.
    static boolean lastSoundLoop[] = new boolean[5];

    private static boolean bMute;
    /**
     * Effect volume as level / 5, for example level 5 gives 1.0 and level 3 gives 0.6.
     */
    private static float volume;
    private static float bgmVolume;
    private static float voiceVolume;

    private static AudioManager audioManager;
    private static Vibrator vib;
    /**
     * 0 turns off VibrationSet; any other value lets it vibrate.
     */
    private static int vibration;

    /**
     * One MediaPlayer per channel, used by playDirect and LoadClip.
     */
    private static MediaPlayer[] mediaPlayer = new MediaPlayer[5];
    /**
     * Counts play requests refused in a row for priority, shared by all channels; once it reaches
     * 3 the next request plays anyway.
     */
    private static int skipSndCnt;


    public static void init()
    {
    	bMute = false;
    	for (int i=0;i<5;i++)
    	{
    		playState[i] = 0;
    		soundPlayTime[i] = 0;
    		soundOrder[i] = -1;
    		soundChannelClip[i] = null;

    		preserveChannelClip[i] = null;
    		preserveOrder[i] = 0;
    		preserveLoop[i] = false;

    		// clip -1 and bLoad -1 mark these clips as having no SoundPool sample, so
    		// releaseSoundClip leaves them alone.
    		directLoadSoundClip[i] = new ClbSoundClip();
    		tempSoundClip[i] = new ClbSoundClip();
    		
    		directLoadSoundClip[i].clip = -1;
    		directLoadSoundClip[i].index = -1;
    		directLoadSoundClip[i].param = 0;
    		directLoadSoundClip[i].bLoad = -1;

    		tempSoundClip[i].clip = -1;
    		tempSoundClip[i].index = -1;
    		tempSoundClip[i].param = 0;
    		tempSoundClip[i].bLoad = -1;


    		lastSoundIndex[i] = -1;
    		
    		mediaPlayer[i] = new MediaPlayer();
    	}
    	// When a stream ends, stop resets the player to its idle state, so LoadClip can give it a
    	// new data source, and marks the channel idle.
    	mediaPlayer[0].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
    			public void onCompletion(MediaPlayer mp)
    			{
    				stop(0);
    			}
	    	});
    	mediaPlayer[1].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp)
			{
				stop(1);
			}
		});
    	mediaPlayer[2].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp)
			{
				stop(2);
			}
		});
    	mediaPlayer[3].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp)
			{
				stop(3);
			}
		});
    	mediaPlayer[4].setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			public void onCompletion(MediaPlayer mp)
			{
				stop(4);
			}
		});
   
        audioManager = (AudioManager)Applet.context.getSystemService(Context.AUDIO_SERVICE);
        // Up to 10 SoundPool streams at once, on the music stream like the MediaPlayers.
        soundPlayer = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        maxVolume = 100;
        vib = (Vibrator)Applet.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void delete() {
        releaseSoundPlayer();
    }

    /**
     * Stops every channel, then releases the five MediaPlayers and the SoundPool; they cannot be
     * used again until init creates new ones. Always returns true.
     */
    public static boolean releaseSoundPlayer() {
        for(int i = 0; i < 5; i++){
            stop(i);
            mediaPlayer[i].release();
        }

        soundPlayer.release();
        return true;
    }

    public static boolean loadSoundClip(ClbSoundClip pClip, int _fileNameID)
    {
    	 // Example: id 405 gives list file 2 and entry 5; the asset path is the string
    	 // ClbLoader.getFileLineString returns for them.
    	 int nKind = _fileNameID/200;
         int nIndex = _fileNameID%200;

         String fName = "data/f_soundlist_" + nKind + ".bin";
 		 fName = ClbLoader.getFileLineString(fName, nIndex);
        boolean retVal = true;
        
        try {
            AssetFileDescriptor soundFd = Applet.context.getAssets().openFd(fName);
            // SoundPool loads the sample asynchronously, so the returned sample id may not be
            // playable at once.
            pClip.clip  = soundPlayer.load(soundFd, 1);
            soundFd.close();
            pClip.bLoad = 1;
        } catch ( Exception e ) {
            // On any failure clip and bLoad keep their old values and the caller gets false.
            retVal = false;
        }
        
        return retVal;
    }
    
    public static void releaseSoundClip(ClbSoundClip pClip)
    {
    	// Only a clip holding a SoundPool sample is unloaded; clip and index go back to -1, while
    	// bLoad is left as it was.
    	if(pClip.clip >= 0)
        {
    		soundPlayer.unload(pClip.clip);
    		pClip.clip = -1;
    		pClip.index = -1;
        }
    }
    
    public static void stop(int channel)
    {
    	try
    	{
    		// Channels 0 to 3 also unload a clip whose bLoad is not positive, that is one not
    		// marked loaded by loadSoundClip.
    		if(channel < 4)
    		{
    			mediaPlayer[channel].stop();
    			mediaPlayer[channel].reset();
    			soundPlayer.stop(soundStreamId[channel]);
    			if(soundChannelClip[channel].bLoad <= 0)
    			{
    				if(soundChannelClip[channel] != null)
    				{
    					releaseSoundClip(soundChannelClip[channel]);
    				}
    			}
    		}
    		else
    		{
    			mediaPlayer[channel].stop();
    			mediaPlayer[channel].reset();
    			soundPlayer.stop(soundStreamId[channel]);
    		}
		}
    	catch ( Exception e )
    	{
 		}
		
    	// These resets run even when the calls above throw, so the channel always ends idle with
    	// order -1.
    	playState[channel] = 0;
    	soundPlayTime[channel] = 0;
    	soundChannelClip[channel] = null;
    	if(!bMute)
    		lastSoundLoop[channel] = false;
    	soundOrder[channel] = -1;
    }
    
    public static void setMute(boolean _bMute)
    {
    	bMute = _bMute;
    	// Muting stops all five channels; unmuting restarts nothing by itself.
    	if(bMute)    		                    		
    	{
    		for(int i = 0; i < 5; i++)
    		{
    			stop(i);
    		}
    	}
    }
    public static void setVolume(int _vol)
    {
    	volume = _vol/5.0f;
    	
    	// Only MediaPlayers 0 to 3 change now; SoundPool streams took their volume when they
    	// started.
    	for(int i = 0; i < 4; i++)
        {
    		mediaPlayer[i].setVolume(volume, volume);
        }
    }
    
    public static void setVolumeBgm(int _vol)
    {
    	bgmVolume = _vol/5.0f;
    	// Background is scaled down further, for example level 5 gives 0.7 and level 2 gives 0.28.
    	bgmVolume *= 0.7;
    	mediaPlayer[4].setVolume(bgmVolume, bgmVolume);
    }

    public static void setVolumeVoice(int _vol)
    {
          voiceVolume = _vol/5.0f;
    }

    /**
     * Returns the sound id only while the channel's MediaPlayer is playing, so a sound on the
     * SoundPool path yields -1.
     */
    public static int getCurPlayingIndex(int channel)
    {
        int idx = -1;
        if(playState[channel] != 0)
        {
            if(soundChannelClip[channel] != null && mediaPlayer[channel].isPlaying())
            	idx = soundChannelClip[channel].index;
        }
        return idx;
    }

    //play a file from the assets through the channel's MediaPlayer
    public static void playDirect(int _fileNameID, int sndOrder, boolean _bLoop, int channel)
    {
        // Stopping first resets the player so LoadClip can set a new data source; it runs even
        // when mute or zero volume then rejects the request, so such a call silences the channel.
        stop(channel);
    	
        if(bMute)      		                    		
            return;
        
        if(channel != 4 && volume == 0.0f)
        	return;
        
        if(channel == 4 && bgmVolume == 0.0f)
        	return;
        
        // If the file cannot be loaded the channel stays idle.
        if(!LoadClip(_fileNameID, channel))
        {
               return;
        }

        mediaPlayer[channel].setLooping(_bLoop);
		if(channel < 4)
		{
			if(channel < 4){
				mediaPlayer[channel].setVolume(volume, volume);
			}else{
			 	mediaPlayer[channel].setVolume(voiceVolume, voiceVolume);
			 }
		}
		else
			mediaPlayer[channel].setVolume(bgmVolume, bgmVolume);

		mediaPlayer[channel].start();

    	playState[channel] = 1;
    	soundPlayTime[channel] = 0;
    	soundOrder[channel] = sndOrder;
    	soundChannelClip[channel] = directLoadSoundClip[channel];
    	// index is a short, so the id is narrowed to 16 bits; lastSoundIndex keeps the full int.
    	soundChannelClip[channel].index = (short)_fileNameID;
    	lastSoundIndex[channel] = _fileNameID;
    	lastSoundLoop[channel] = _bLoop;
    }
    
    public static void play(ClbSoundClip clip, int sndOrder, boolean _bLoop, int channel)
    {
        if(bMute)      		                    		
            return;
        
        if(channel != 4 && volume == 0.0f)
        	return;
        
        if(channel == 4 && bgmVolume == 0.0f)
        	return;
        
        // Example: channel playing at order 5 and a request at order 3 is refused and skipSndCnt
        // rises; after three refusals the fourth such request plays. An equal or higher order
        // always replaces the sound.
        if(playState[channel] != 0 && soundOrder[channel] > sndOrder && skipSndCnt < 3) {
            skipSndCnt++;
            return;
        }

        skipSndCnt = 0;

        // A clip with a SoundPool sample plays through the pool, looping forever with -1 or once
        // with 0, at priority 1 and normal rate; otherwise its index is streamed by playDirect.
        if(clip.clip >= 0)
        {
            stop(channel);

            if(channel < 4){
                if(channel < 4){
                    soundStreamId[channel] = soundPlayer.play(clip.clip, volume, volume, 1, (!_bLoop) ? 0 : -1, 1.0f);
                }else{
                    soundStreamId[channel] = soundPlayer.play(clip.clip, voiceVolume, voiceVolume, 1, (!_bLoop) ? 0 : -1, 1.0f);
                }
            }
            else
                soundStreamId[channel] = soundPlayer.play(clip.clip, bgmVolume, bgmVolume, 1, (!_bLoop) ? 0 : -1, 1.0f);

            playState[channel] = 1;
            soundPlayTime[channel] = 0;
            soundOrder[channel] = sndOrder;
            soundChannelClip[channel] = clip;
        }else{
            playDirect(clip.index, sndOrder, _bLoop, channel);
        }

        // Recorded here even when playDirect returned early without starting anything.
        lastSoundIndex[channel] = clip.index;
        lastSoundLoop[channel] = _bLoop;

    }

	public static void SetSound(ClbSoundClip clip, int _order, boolean _bLoop, int channel)
	{
        if(bMute)      		                    		
            return;
        
        if(channel != 4 && volume == 0.0f)
        	return;
        
        if(channel == 4 && bgmVolume == 0.0f)
        	return;

		// A pending request is replaced unless its order is higher; for example pending order 4
		// ignores a new order 2 but takes a new order 4.
		if (preserveChannelClip[channel] != null)
			if (preserveOrder[channel] > _order)
				return;
			
		preserveChannelClip[channel] = clip;
		preserveOrder[channel] = _order;
		preserveLoop[channel] = _bLoop;		
	}

    public static void SetSoundDirect(int Kind, int order, boolean _bLoop, int channel) {
        if (bMute)
            return;

        if (channel != 4 && volume == 0.0f)
            return;

        if (channel == 4 && bgmVolume == 0.0f)
            return;

        if (preserveChannelClip[channel] != null)
            if (preserveOrder[channel] > order)
                return;

        // The per-channel temp clip is overwritten, so a second call on the same channel changes
        // the pending sound id.
        tempSoundClip[channel].index = (short)Kind;
        preserveChannelClip[channel] = tempSoundClip[channel];
        preserveOrder[channel] = order;
        preserveLoop[channel] = _bLoop;
    }

	public static void SoundControl()
	{
        // While muted, pending requests stay queued.
        if(bMute)
            return;

		for (int i=0;i<5;i++)
		{
			if (preserveChannelClip[i] != null)
			{
				// Channels are served from 0 to 4; a request refused by play's priority check is
				// still cleared.
				play(preserveChannelClip[i], preserveOrder[i], preserveLoop[i], i);
				preserveChannelClip[i] = null;
 			}
		}
	}

    //--------------------------------------------------------------------------------------------
	//vibrate
	public static void setVibration(int _vib)
	{
		vibration = _vib;
	}

	public static void VibrationSet(int _power, int _timesize)
	{
		if(vibration == 0) return;

		// Vibrates for _timesize milliseconds.
		vib.vibrate(_timesize);

	}
	
	public static int getVibration() { return vibration; } 
    //--------------------------------------------------------------------------------------------
    
    public static float getVolume() { return volume; } 
    public static float getVolumeBgm() { return bgmVolume; }
    public static float getVolumeVoice() { return voiceVolume; }
    public static boolean getMute() { return bMute; }
	
    public static int getPlayState(int channel) {
    return playState[channel];
    }
    public static void setPlayState(int channel, int state) {
	// Clearing the order means the next play on this channel is never refused for priority; no
	// audio is stopped.
	if (state == 0)
	soundOrder[channel] = -1;
	playState[channel] = state;
    }
    /**
     * Returns the channel whose MediaPlayer equals obj, for example a player handed to a listener,
     * or -1 when none matches.
     */
    public static int getChannelIndexByClip(Object obj){
        int channel = -1;
        for(int i = 0; i < 5; i++){
            if(mediaPlayer[i] != null && mediaPlayer[i].equals(obj) == true) return i;
        }
        return channel;
    }
    public static int getLastSoundIndex(int channel)
    {
    	return lastSoundIndex[channel];
    }
    public static boolean getLastSoundLoop(int channel)
    {
    	return lastSoundLoop[channel];
    }
    public static boolean LoadClip(int _fileNameID, int channel) {
        int nKind = _fileNameID / 200;
        int nIndex = _fileNameID % 200;

        String fName = "data/f_soundlist_" + nKind + ".bin";
		fName = ClbLoader.getFileLineString(fName, nIndex);

        try {
            AssetFileDescriptor afd = Applet.context.getAssets().openFd(fName);
            // The player must be in its idle state here, which the stop call in playDirect
            // ensures.
            mediaPlayer[channel].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // Prepares synchronously; any exception makes the method return false.
            mediaPlayer[channel].prepare();
        } catch (Exception e) {
            return false;
        }
        return true;
    }  
}
