/*
 * Plays short effects through one SoundPool shared by all groups, using the same group, variant
 * and delayed-cue scheme as the music player. Initialize must run first. It creates the static
 * pool that each CDirectEffectOgg constructor loads into, then registers three groups whose order
 * matches the indices in GameSoundType. Update counts queued cues down with Core.elapsedTime.
 * Destroy releases the pool and empties both lists.
 */
package mp.andro.ATemplate;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.Vector;

import mp.andro.ALabyrinth.R;

public class GameSounds
{
	Vector<EffectList> m_sounds = new Vector<EffectList>();
	Vector<QueuedCue> m_soundQueue = new Vector<QueuedCue>();

	void Initialize()
	{
		// Up to five streams can play at once on the music stream. The final 0 is the sample-rate
		// quality argument.
		EffectList.CDirectEffectOgg.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		// Each call with true opens a new group, so these become groups 0, 1 and 2, the values of
		// BALL, WALL and FALL.
		AddSound(R.raw.ball, true);
		AddSound(R.raw.wall, true);
		AddSound(R.raw.fall, true);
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
			it.delay -= elapsedTime;
			if(it.delay<=0)
			{
				PlaySound(it.sound, 0, it.looping, it.volume, it.panning);
				m_soundQueue.remove(i); 
				// Steps back after a removal so the cue shifted into slot i is still visited.
				i--; size--;
			}
		}			    	
	}
	
	void AddSound(int idres, boolean newRecord)
	{
		if(newRecord) 
			m_sounds.add(new EffectList());
		EffectList snd = m_sounds.lastElement();
		
		snd.ogg.add(new EffectList.CDirectEffectOgg(idres));
	}
	
	public static class GameSoundType
	{
		public static int BALL=0;
		public static int WALL=1;
		public static int FALL=2;
	}
	
	public void PlaySound(int snd)
	{
		PlaySound(snd, 0, false, 100, 0);
	}
	
	public void PlaySound(int snd, boolean loop)
	{
		PlaySound(snd, 0, loop, 100, 0);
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
		EffectList.CDirectEffectOgg.Close();
		
		m_soundQueue.clear();
		m_sounds.clear();
	}

	static class EffectList
	{
		static class CDirectEffectOgg
		{		
			static SoundPool soundPool=null;
			
			int id;
			/**
			 * Holds only the stream of the latest play, so Pause and Resume reach that playback
			 * and not earlier overlapping ones.
			 */
			int stream;
			
			public CDirectEffectOgg(int idres)
			{
				// Loads into the static pool, so Initialize must already have set soundPool.
				id = soundPool.load(Core.cont, idres, 1);
			}
			
			public void SetVolume(int volume)
			{
			}
			
			public void Play(boolean looping, int volume, int panning)
			{
				if (Core.soundon)
				{
					if (looping == false)
					{
						// Plays at full volume on both sides, with priority 1 and rate 1. Loop 0
						// plays once, while -1 in the other branch repeats until paused or until
						// the pool is released.
						stream = soundPool.play(id, 1, 1, 1, 0, 1f);
					}
					else
					{
						stream = soundPool.play(id, 1, 1, 1, -1, 1f);
					}
				}
			}
			
			public void Stop() 
			{ 
			}
			
			public void Pause()
			{
				soundPool.pause(stream);
			}
			
			public void Resume()
			{
				soundPool.resume(stream);
			}
			
			/**
			 * Releases the pool shared by every effect, so Initialize must run again before sounds
			 * are added or played.
			 */
			public static void Close() { soundPool.release(); soundPool=null;}
		};

		Vector<CDirectEffectOgg> ogg = new Vector<CDirectEffectOgg>();
	}
	
	static class QueuedCue
	{
		int sound;
		boolean looping;
		int volume;
		int panning;
		float delay;
	}
}
