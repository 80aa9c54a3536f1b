/*
 * Plays background tracks through MediaPlayer, grouped by index. Each EffectList in m_sounds holds
 * one or more variant players, and the sound number given to PlaySound, StopSound and the rest is
 * that group's position in m_sounds. AddSound builds the groups before use. A positive delay puts
 * a QueuedCue in m_soundQueue, and Update, run once per frame, counts it down with
 * Core.elapsedTime and plays it when it expires. Destroy releases every player and empties both
 * lists, so groups must be added again afterwards.
 */
package mp.andro.ATemplate;

import android.media.MediaPlayer;

import java.util.Vector;

public class GameMusic
{                  
	Vector<EffectList> m_sounds = new Vector<EffectList>();
	Vector<QueuedCue> m_soundQueue = new Vector<QueuedCue>();

	void Initialize()
	{
	}
	
	public void SetVolume(int volume)
	{
		 for (int i = 0; i < m_sounds.size(); ++i)
		 {
			 for (int k = 0; k < m_sounds.get(i).ogg.size(); ++k)
			 {
				 m_sounds.get(i).ogg.get(k).SetVolume(volume);
			 }
		 }
	}
					
    /**
     * When a group has several variants, one is picked with Core.getRandom over the variant count.
     */
    public void PlaySound(int sound, float delay, boolean looping, int volume, int panning) 
    {    	
    	 if (delay > 0.0f)
    	 {
    		QueuedCue cue = new QueuedCue();
    		m_soundQueue.add(cue);
    		cue.delay = delay;
    		cue.looping = looping;
    		cue.volume = volume;
    		cue.panning = panning;
    		cue.sound = sound;
    	 }
    	 else
    	 {	
    			int i = 0;
    			if (m_sounds.get(sound).ogg.size() > 1)
    			{
    				i = Core.getRandom(m_sounds.get(sound).ogg.size());
    			}
    			m_sounds.get(sound).ogg.get(i).Play(looping, volume, panning);
    	}
    }
        
	public void StopSound(int sound)
	{
		for (int k = 0; k < m_sounds.get(sound).ogg.size(); ++k)
		{						
			m_sounds.get(sound).ogg.get(k).Stop();
		}
	}
					        
    void SetSoundVolume(int sound, int volume)
    {		
    	for (int k = 0; k < m_sounds.get(sound).ogg.size(); ++k)
		{						
    		m_sounds.get(sound).ogg.get(k).SetVolume(volume);
		}
    }	
    
    void Update()
    {
    	float elapsedTime = Core.elapsedTime;
		int size = m_soundQueue.size();
		for(int i = 0; i < size; i++)
		{
			QueuedCue it = m_soundQueue.get(i);
			// Example: a cue with delay 0.5 and 0.2 s per frame reaches 0.3, then 0.1, then -0.1,
			// and plays on the third Update.
			it.delay -= elapsedTime;
			if(it.delay<=0)
			{
				PlaySound(it.sound, 0, it.looping, it.volume, it.panning);
				m_soundQueue.remove(i); 
				// Removing a cue shifts later cues down one slot, so the index and bound step back
				// to visit the cue now at i.
				i--; size--;
			}
		}			    	
    }

    /**
     * newRecord true starts a new group. False appends another variant to the last group, which
     * must already exist or lastElement throws NoSuchElementException.
     */
    void AddSound(int idres, boolean newRecord)
	{	
		if(newRecord) 
			m_sounds.add(new EffectList());
		EffectList snd = m_sounds.lastElement();

		snd.ogg.add(new EffectList.CDirectMusicOgg(idres));
	}
    
    public static class GameMusicType
	{

	}

    public void PlaySound(int snd) 
    {   	
    	PlaySound(snd, 0, false, 100, 0);
    }
    
    public void PlaySound(int snd, float d) 
    {    	
    	PlaySound(snd, d, false, 100, 0);
    }
    
   public void PauseSound(int sound)
   {
	   for (int k = 0; k < m_sounds.get(sound).ogg.size(); ++k)
	  {						
		  m_sounds.get(sound).ogg.get(k).Pause();
	  }	   
   }
   
   public void ResumeSound(int sound)
   {
	   for (int k = 0; k < m_sounds.get(sound).ogg.size(); ++k)
	  {						
		  m_sounds.get(sound).ogg.get(k).Resume();
	  }	   
   }

    public void Destroy()
    {
		for (int i = 0; i < m_sounds.size(); ++i)
		{
			for (int k = 0; k < m_sounds.get(i).ogg.size(); ++k)
			{
				m_sounds.get(i).ogg.get(k).Close();
			}
		}
		
		m_sounds.clear();
		m_soundQueue.clear();
    }
    
    

	static class EffectList 
	{
		public static class CDirectMusicOgg
		{
			/**
			 * There is one player per track (streams is 1), so Play does nothing while that player
			 * is still playing.
			 */
			MediaPlayer[] players;
			static final int streams = 1;
			
			public CDirectMusicOgg(int idres)
			{
				players = new MediaPlayer[streams];
				
				for (int i = 0; i < streams; ++i)
				{
					players[i] = MediaPlayer.create(Core.cont, idres);
				}			
			}
			
			public void SetVolume(int volume)
			{
				for (int i = 0; i < streams; ++i)
				{					
					// Volume is on a 0 to 100 scale: 100 gives 1.0 and 50 gives 0.5 on both
					// channels.
					players[i].setVolume(0.01f*volume, 0.01f*volume);
				}				
			}
								
			public void Play(boolean looping, int volume, int panning) 
			{
				// Nothing plays while Core.soundon is false.
				if(Core.soundon) 
				{
					MediaPlayer m=null;
					for (int i = 0; i < streams; ++i)
					{
						if(!players[i].isPlaying()) 
						{
							m=players[i];
							break;
						}
					}
					
					if(m!=null)
					{
						// The looping flag is set on every play, so a player used for a looping
						// cue does not keep looping when it is later played once.
						if (looping ==false) 
						{
							m.setLooping(false);
							m.start(); 
						}
						else
						{
							m.start(); 
							m.setLooping(true);  
						}
						
						SetVolume(volume);
					}
				}
			}
			
			/**
			 * Pauses rather than stops, so a later start resumes from the paused position.
			 */
			public void Stop()
			{
				for (int i = 0; i < streams; ++i)
				{
					if(players[i].isPlaying()) 
						players[i].pause();
				}
			}
			
			public void Pause()
			{
				for (int i = 0; i < streams; ++i)
				{
					if(players[i].isPlaying()) 
						players[i].pause();
				}
			}
			
			public void Resume()
			{
				for (int i = 0; i < streams; ++i)
				{
					if(!players[i].isPlaying())
						players[i].start();
				}
			}
			
			/**
			 * Each player is released and nulled, so this track can't be played again.
			 */
			public void Close()
			{
				for (int i = 0; i < streams; ++i)
				{
					players[i].release();
					players[i]=null;
				}
			}
		};
		
		Vector<CDirectMusicOgg> ogg = new Vector<CDirectMusicOgg>();
	};			
	
	
	static class QueuedCue
	{
		int sound; 
		boolean looping; 
		int volume; 
		int panning;
		float delay;
	};
};
