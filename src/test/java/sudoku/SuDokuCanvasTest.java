package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SuDokuCanvasTest
{
	// The first cell that a level's puzzle leaves empty
	static int EmptyCell(int[] Puzzle)
	{
		int Cell = 0;
		while (Puzzle[Cell] != 0) Cell++;
		return Cell;
	}

	@Test
	public void AFullBoardWithAWrongDigitRaisesIncorrectFlagAndARightOneSolves() throws Exception
	{
		Phone.Play(1);
		int[] Board = SuDokuData.Puzzle01Solved.clone();
		int Cell = EmptyCell(SuDokuData.Puzzle01);
		Board[Cell] = Board[Cell] % 9 + 1;
		Phone.Fill(Board);
		Phone.WaitFor("the incorrect answer flag", () -> SuDokuCanvas.IncorrectFlag);
		assertFalse(SuDokuCanvas.Solved);
		assertTrue(Phone.ShowsMessage());
		Phone.MoveTo(Cell);
		Phone.Key(48 + SuDokuData.Puzzle01Solved[Cell]);
		Phone.WaitFor("the solve", () -> SuDokuCanvas.Solved);
		assertFalse(SuDokuCanvas.IncorrectFlag);
		assertFalse(Phone.ShowsMessage());
	}

	@Test
	public void StartAppAfterPauseAppGoesOnWithTheLevel() throws Exception
	{
		Phone.Play(1);
		MIDletAccess Host = MIDletBridge.getMIDletAccess(Phone.Midlet);
		Host.pauseApp();
		Host.startApp();
		int Seconds = SuDokuCanvas.Minutes * 60 + SuDokuCanvas.Seconds;
		Phone.WaitFor("the time to count down", () -> SuDokuCanvas.Minutes * 60 + SuDokuCanvas.Seconds < Seconds - 1);
		assertEquals(2, SuDokuCanvas.GameState);
	}
}
