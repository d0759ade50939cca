/*
 * Feeds SuDokuSound.PlayMusic frames by hand to a recorded tone device: at tempo 1 the first note
 * sounds on the third frame, a -1 entry stops the tune and resets NotePosition, and a tune without
 * one wraps round to its first note and keeps playing.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SuDokuSoundTest
{
	void Frames(int Count)
	{
		for (int i = 0; i < Count; i++) SuDokuSound.PlayMusic();
	}

	@Test
	public void MusicPlaysInTempoStopsAtEndAndWrapsRoundWithoutIt()
	{
		List<Integer> Notes = Phone.RecordTones();
		SuDokuSound.Tempo = 1;
		SuDokuSound.Music = new int[] { 440, 494, -1 };
		SuDokuSound.PlayMusicFlag = true;
		Frames(2);
		assertEquals(Arrays.asList(), Notes);
		Frames(1);
		assertEquals(Arrays.asList(440), Notes);
		Frames(12);
		assertEquals(Arrays.asList(440, 494), Notes);
		assertFalse(SuDokuSound.PlayMusicFlag);
		assertEquals(0, SuDokuSound.NotePosition);

		SuDokuSound.Music = new int[] { 523, 587 };
		SuDokuSound.PlayMusicFlag = true;
		Frames(7);
		assertEquals(Arrays.asList(440, 494, 523, 587, 523), Notes);
		assertTrue(SuDokuSound.PlayMusicFlag);
	}
}
