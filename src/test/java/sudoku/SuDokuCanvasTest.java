/*
 * Drives the game through Phone's key presses and checks the static state of the game classes
 * after each step: the title menu, level choice, cursor and digit entry, the check of a full
 * board, the countdown, the pause and quit prompts, tones, finishing level 25, and the host
 * pausing and resuming. All tests share one running MIDlet, and each first calls Phone.Menu or
 * Phone.Play to reach a known screen from whatever state the previous test left. Phone.Key returns
 * only once its keys are handled, so asserts after it see their effect, while states reached by
 * time use WaitFor.
 */
package sudoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SuDokuCanvasTest
{
	// The first cell that a level's puzzle leaves empty
	static int EmptyCell(int[] Puzzle)
	{
		// There is no bound check, so the puzzle must have an empty cell or the scan runs off the
		// array.
		int Cell = 0;
		while (Puzzle[Cell] != 0) Cell++;
		return Cell;
	}

	// The first clue cell of a level's puzzle
	static int ClueCell(int[] Puzzle)
	{
		// Likewise, the puzzle must hold at least one clue.
		int Cell = 0;
		while (Puzzle[Cell] == 0) Cell++;
		return Cell;
	}

	@Test
	public void TheTitleMenuKeepsItsHighlightInRangeAndStartsOrQuits() throws Exception
	{
		Phone.Menu();
		Phone.Key(56, 56, 56, 50); // Down past Quit, then Up: Start
		Phone.Key(-5);
		assertEquals(1, SuDokuCanvas.GameState);
		Phone.Menu();
		Phone.Key(-1, -1, -1, -2); // Up past Start, then Down: Quit
		SuDokuMIDlet Midlet = Phone.Midlet;
		// Phone.Key is not used here, since it waits for a serial call through the MIDlet's
		// display after its keys.
		MIDletBridge.getMIDletAccess(Midlet).getDisplayAccess().keyPressed(53); // no key is handled after it
		Phone.WaitFor("the MIDlet to exit", () -> MIDletBridge.getCurrentMIDlet() != Midlet);
		assertNull("destroyApp stopped the canvas", SuDokuMain.Sprites);
	}

	@Test
	public void LevelChoiceKeepsItsLevelInRangeAndAnyNumberStartsIt() throws Exception
	{
		Phone.Menu();
		Phone.Key(-5);
		// Up lowers the level and Down raises it; 30 presses each way check that it stays within
		// 1..25.
		for (int i = 0; i < 30; i++) Phone.Key(-1);
		assertEquals(1, SuDokuCanvas.Level);
		for (int i = 0; i < 30; i++) Phone.Key(-2);
		assertEquals(25, SuDokuCanvas.Level);
		// One Up from 25 gives level 24, whose 23:15 time limit is set while it is still being
		// chosen.
		Phone.Key(-1);
		Phone.WaitFor("level 24's time limit", () -> SuDokuCanvas.Minutes == 23 && SuDokuCanvas.Seconds == 15);
		// 55 is the digit 7: any digit starts the chosen level, not level 7.
		Phone.Key(55);
		assertEquals(2, SuDokuCanvas.GameState);
		assertTrue("Level 24 and Get Ready! show", SuDokuMain.NewLevelFlag);
		assertArrayEquals(SuDokuData.Puzzle24, SuDokuData.MapArray);
	}

	@Test
	public void TheCursorStaysOnTheBoardAndOnlyEmptyOrPlayerCellsTakeDigits() throws Exception
	{
		Phone.Play(1);
		// Cells are 18 pixels apart, from 7 to 151 (7 + 8 × 18), so ten moves each way must stop
		// at the edges.
		for (int i = 0; i < 10; i++) Phone.Key(-1, -3);
		assertEquals(7, SuDokuMain.CursorXPos);
		assertEquals(7, SuDokuMain.CursorYPos);
		for (int i = 0; i < 10; i++) Phone.Key(-2, -4);
		assertEquals(151, SuDokuMain.CursorXPos);
		assertEquals(151, SuDokuMain.CursorYPos);
		int Cell = EmptyCell(SuDokuData.Puzzle01);
		Phone.MoveTo(Cell);
		// Player digits are stored as the digit plus 9: '5' gives 14 and '9' gives 18, so they
		// stay apart from clues 1..9.
		Phone.Key(53);
		assertEquals(14, SuDokuData.MapArray[Cell]);
		Phone.Key(57);
		assertEquals(18, SuDokuData.MapArray[Cell]);
		Phone.Key(48);
		assertEquals(0, SuDokuData.MapArray[Cell]);
		// Fire after '1' clears the cell as well.
		Phone.Key(49, -5);
		assertEquals(0, SuDokuData.MapArray[Cell]);
		int Clue = ClueCell(SuDokuData.Puzzle01);
		Phone.MoveTo(Clue);
		// Clue % 9 + 1 is always another digit in 1..9 (9 gives 1); it, '0' and Fire must all
		// leave the clue as it was.
		Phone.Key(48 + SuDokuData.Puzzle01[Clue] % 9 + 1, 48, -5);
		assertEquals(SuDokuData.Puzzle01[Clue], SuDokuData.MapArray[Clue]);
	}

	@Test
	public void AFullBoardWithAWrongDigitRaisesIncorrectFlagAndARightOneSolves() throws Exception
	{
		Phone.Play(1);
		int[] Board = SuDokuData.Puzzle01Solved.clone();
		int Cell = EmptyCell(SuDokuData.Puzzle01);
		// The same wrap makes exactly one cell of the full board wrong.
		Board[Cell] = Board[Cell] % 9 + 1;
		// Fill also types over the clues, which keep their values, so only the empty cells change.
		Phone.Fill(Board);
		Phone.WaitFor("the incorrect answer flag", () -> SuDokuCanvas.IncorrectFlag);
		assertFalse(SuDokuCanvas.Solved);
		assertTrue(Phone.ShowsMessage());
		Phone.MoveTo(Cell);
		Phone.Key(48 + SuDokuData.Puzzle01Solved[Cell]);
		Phone.WaitFor("the solve", () -> SuDokuCanvas.Solved);
		assertFalse(SuDokuCanvas.IncorrectFlag);
		assertFalse(Phone.ShowsMessage());
		// Fire after a solve moves on to level 2 and loads its puzzle.
		Phone.Key(-5);
		Phone.WaitFor("level 2", () -> SuDokuCanvas.Level == 2 && !SuDokuCanvas.Solved);
		assertArrayEquals(SuDokuData.Puzzle02, SuDokuData.MapArray);
	}

	@Test
	public void TheTimeCountsDownBySecondsToOutOfTime() throws Exception
	{
		Phone.Play(1);
		Phone.Key(35);
		assertFalse(SuDokuCanvas.ShowTime);
		Phone.Key(35);
		assertTrue(SuDokuCanvas.ShowTime);
		Phone.Key(-6); // the clock is set while the level is paused
		// From 1:01 one tick gives 1:0, as the fields are joined without padding, then the borrow
		// gives 0:59.
		SuDokuCanvas.Minutes = 1;
		SuDokuCanvas.Seconds = 1;
		Phone.Key(-6);
		Phone.WaitFor("a second to pass", () -> SuDokuCanvas.Seconds != 1);
		assertEquals("1:0", SuDokuCanvas.Minutes + ":" + SuDokuCanvas.Seconds);
		Phone.WaitFor("0:59", () -> SuDokuCanvas.Minutes == 0 && SuDokuCanvas.Seconds == 59);
		Phone.Key(-6);
		// With Minutes already 0, one more second reaches 0:0 and Out Of Time!.
		SuDokuCanvas.Seconds = 1;
		Phone.Key(-6);
		Phone.WaitFor("Out Of Time!", () -> SuDokuMain.GameOverFlag && SuDokuCanvas.QuitAgainFlag);
		assertEquals("0:0", SuDokuCanvas.Minutes + ":" + SuDokuCanvas.Seconds);
		Phone.Key(-7);
		assertEquals(0, SuDokuCanvas.GameState);
	}

	@Test
	public void TheLeftSoftKeyPausesTheTimeAndTheBoard() throws Exception
	{
		Phone.Play(1);
		int Cell = EmptyCell(SuDokuData.Puzzle01);
		Phone.MoveTo(Cell);
		Phone.Key(-6);
		Thread.sleep(200);
		int Seconds = SuDokuCanvas.Seconds, CursorXPos = SuDokuMain.CursorXPos;
		Phone.Key(53, -4, -3);
		// This is longer than a second, so a running clock would have ticked; '5', Right and Left
		// must do nothing while paused.
		Thread.sleep(1500);
		assertEquals(Seconds, SuDokuCanvas.Seconds);
		assertEquals(0, SuDokuData.MapArray[Cell]);
		assertEquals(CursorXPos, SuDokuMain.CursorXPos);
		Phone.Key(-6);
		Phone.WaitFor("the time to count down", () -> SuDokuCanvas.Seconds != Seconds);
	}

	@Test
	public void TheRightSoftKeyAsksToQuitTheLevel() throws Exception
	{
		Phone.Play(1);
		Phone.Key(-7);
		// The right soft key raises the quit prompt and pauses the level.
		assertTrue(SuDokuCanvas.QuitFlag && SuDokuCanvas.QuitAgainFlag && SuDokuCanvas.PauseFlag);
		Phone.WaitFor("Quit Level?", Phone::ShowsMessage);
		// The left soft key declines, clearing all three flags.
		Phone.Key(-6);
		assertFalse(SuDokuCanvas.QuitFlag || SuDokuCanvas.QuitAgainFlag || SuDokuCanvas.PauseFlag);
		// The first press opens the prompt again and the second accepts it.
		Phone.Key(-7, -7);
		assertEquals(0, SuDokuCanvas.GameState);
		// QuitFlag may still be set on reaching state 0, so the test waits for it to clear.
		Phone.WaitFor("the title screen", () -> !SuDokuCanvas.QuitFlag);
	}

	@Test
	public void DigitsPlaySFX01OrSFX02OnACluesAndStarTurnsSoundOff() throws Exception
	{
		// A digit on an empty cell, '0' included, gives 840; one on a clue gives 640.
		List<Integer> Tones = Phone.RecordTones();
		Phone.Play(1);
		Phone.MoveTo(EmptyCell(SuDokuData.Puzzle01));
		Phone.Key(53, 48);
		Phone.MoveTo(ClueCell(SuDokuData.Puzzle01));
		Phone.Key(53);
		assertEquals(Arrays.asList(840, 840, 640), Tones);
		// 42 is '*', which turns sound off; the '5' after it adds no tone, and turning sound back
		// on adds none either.
		Phone.Key(42, 53);
		assertFalse(SuDokuSound.SoundOnOff);
		Phone.Key(42);
		assertEquals(3, Tones.size());
		assertTrue(SuDokuSound.SoundOnOff);
	}

	@Test
	public void SolvingLevel25CompletesTheGame() throws Exception
	{
		// Level 25 is the last one, so Fire after its solve shows Game Completed! instead of
		// starting another level.
		Phone.Play(25);
		Phone.Fill(SuDokuData.Puzzle25Solved);
		Phone.WaitFor("the solve", () -> SuDokuCanvas.Solved);
		Phone.Key(-5);
		Phone.WaitFor("Game Completed!", () -> SuDokuMain.GameCompletedFlag && SuDokuCanvas.QuitAgainFlag);
		assertTrue(Phone.ShowsMessage());
		// The pause shows that no new level is loaded later on.
		Thread.sleep(300);
		assertEquals(25, SuDokuCanvas.Level);
		assertFalse(SuDokuMain.NewLevelFlag);
		Phone.Key(-7);
		assertEquals(0, SuDokuCanvas.GameState);
	}

	@Test
	public void StartAppAfterPauseAppGoesOnWithTheLevel() throws Exception
	{
		Phone.Play(1);
		MIDletAccess Host = MIDletBridge.getMIDletAccess(Phone.Midlet);
		// These are the host's own lifecycle calls; the level must keep counting down in state 2.
		Host.pauseApp();
		Host.startApp();
		// Counting in seconds keeps the comparison right across a minute boundary; going below
		// Seconds - 1 needs two ticks, e.g. 300 must reach 298.
		int Seconds = SuDokuCanvas.Minutes * 60 + SuDokuCanvas.Seconds;
		Phone.WaitFor("the time to count down", () -> SuDokuCanvas.Minutes * 60 + SuDokuCanvas.Seconds < Seconds - 1);
		assertEquals(2, SuDokuCanvas.GameState);
	}
}
