/*
 * Starts the game and checks that it opens in state -1, the logo, and reaches the title menu,
 * state 0, only after more than three seconds.
 */
package sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SuDokuMIDletTest
{
	@Test
	public void StartShowsTheLogoThenTheTitleMenu() throws Exception
	{
		long Started = System.currentTimeMillis();
		Phone.Start();
		assertEquals(-1, SuDokuCanvas.GameState);
		Phone.WaitFor("the title menu", () -> SuDokuCanvas.GameState == 0);
		assertTrue("the logo stays about 3.5 s", System.currentTimeMillis() - Started > 3000);
	}
}
