/*
 * For each of the 25 levels, loads the level through SetupMap and checks that every clue matches
 * the solution and that the solution is a valid grid, each digit once per row, column and 3×3 box.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SuDokuDataTest
{
	@Test
	public void EachLevelsCluesAgreeWithAValidSolution() throws Exception
	{
		Phone.Start();
		for (int Level = 1; Level <= 25; Level++)
		{
			SuDokuCanvas.Level = Level;
			SuDokuMain.SetupMap();
			for (int i = 0; i < 81; i++)
			{
				int Clue = SuDokuMain.MapArray[i];
				assertTrue("level " + Level + " cell " + i, Clue == 0 || Clue == SuDokuMain.SolveArray[i]);
			}
			// Each row, column and box holds 1..9 once: bits 1..9 all set
			for (int Unit = 0; Unit < 9; Unit++)
			{
				int Row = 0, Column = 0, Box = 0;
				for (int i = 0; i < 9; i++)
				{
					Row |= 1 << SuDokuMain.SolveArray[Unit * 9 + i];
					Column |= 1 << SuDokuMain.SolveArray[i * 9 + Unit];
					// This is the cell of square i in box Unit: for Unit 4 and i 5 it is row 4,
					// column 5, cell 41.
					Box |= 1 << SuDokuMain.SolveArray[(Unit / 3 * 3 + i / 3) * 9 + Unit % 3 * 3 + i % 3];
				}
				// A missing digit leaves its bit clear and a 0 sets bit 0, so either fails.
				assertEquals("level " + Level + " row " + Unit, 0x3FE, Row);
				assertEquals("level " + Level + " column " + Unit, 0x3FE, Column);
				assertEquals("level " + Level + " box " + Unit, 0x3FE, Box);
			}
		}
	}
}
