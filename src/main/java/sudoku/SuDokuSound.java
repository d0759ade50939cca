/*
 * Plays short sound effects and a monophonic tune through one shared Sound object. PlayMusic plays
 * at most one note per call, so it must be called repeatedly, and it is gated by SoundOnOff,
 * PlayMusicFlag and a Tempo counter.
 */
package sudoku;

import com.nokia.mid.sound.Sound;

public class SuDokuSound
{
	public static boolean SoundOnOff = true; // Sound on => true, Sound off => false
	public static boolean PlayMusicFlag = false;

	public static Sound tone = new Sound(440, 1);

	// Monophonic music player
	public static int Tempo = 0, TempoDelay = 0, NoteDuration = 2000, NotePosition = 0;

	// Basic frequencies of the chromatic scale

	private static int 
	NOTE_A3  = 220, NOTE_G4S = 415, NOTE_A4 = 440, NOTE_B4 = 494, NOTE_C5 = 523, NOTE_CS5 = 554, NOTE_D5 = 587, NOTE_DS5 = 622,
	NOTE_E5  = 659, NOTE_F5  = 698, NOTE_FS5 = 740, NOTE_G5 = 784, NOTE_GS5 = 831, NOTE_A5 = 880, NOTE_AS5 = 932, NOTE_B5 = 988,
	REST     = 0, NOTE_C6 = 1046, END = -1;

	// IMPORTANT! Must end last note with END
	public static int[] Music = null;

	public static void PlayMusic()
	{
		// When a note plays, TempoDelay resets to 0, and every call that plays nothing adds 1. A
		// note therefore plays every Tempo + 2 calls; with Tempo 0, every second call.
		if(SuDokuSound.SoundOnOff == true && SuDokuSound.PlayMusicFlag == true && TempoDelay > Tempo)
		{
			// Reaching END stops the music and rewinds it, so the tune plays once per start.
			if(Music[NotePosition] == END) // end of composition
			{
				PlayMusicFlag = false;
				StopSound();
				NotePosition = 0;
			}
			else
			{
				tone.init(Music[NotePosition], NoteDuration);
				tone.play(1);
				TempoDelay = 0;

				NotePosition++;
	
				// If Music has no END, this wraps back to the first note and the tune loops.
				if(NotePosition >= Music.length)
				{
					NotePosition = 0;
				}
			}
		}
		else
		{
			TempoDelay++;
		}
	}

	public static void SFX01()
	{
		if(SuDokuSound.SoundOnOff == true)
		{
			// Both effects re-initialise the shared tone, so either one replaces whatever music
			// note is sounding.
			tone.init(840, 50);
			tone.play(1);
		}
	}
	
	public static void SFX02()
	{
		if(SuDokuSound.SoundOnOff == true)
		{
			tone.init(640, 50);
			tone.play(1);
		}
	}	
	
	public static void StopSound()
	{
		// With sound off, nothing is reset, so PlayMusicFlag and NotePosition keep their values.
		if(SuDokuSound.SoundOnOff == true)
		{
			tone.stop();
			PlayMusicFlag = false;
			NotePosition = 0;
		}
	}
}
