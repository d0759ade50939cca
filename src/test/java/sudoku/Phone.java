package sudoku;

import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the host does: MicroEmulator headless in this JVM, with the system class loader
 * so that the tests see the game's static state, and keys delivered through the host's display.
 */
class Phone
{
	/**
	 * Stays set after the MIDlet exits, so Start can tell a new instance from the one that exited.
	 */
	static SuDokuMIDlet Midlet;

	// Starts the MIDlet, or starts it again after it has exited
	static void Start() throws InterruptedException
	{
		if (Midlet == null || MIDletBridge.getCurrentMIDlet() != Midlet)
		{
			SuDokuMIDlet Exited = Midlet;
			Headless.main(new String[] { "--usesystemclassloader", "sudoku.SuDokuMIDlet" });
			// Excluding the exited instance keeps this wait from ending on the old MIDlet while it
			// is still reported as current.
			WaitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof SuDokuMIDlet && MIDletBridge.getCurrentMIDlet() != Exited);
			Midlet = (SuDokuMIDlet) MIDletBridge.getCurrentMIDlet();
		}
	}

	// The host queues the keys; a call queued after them runs once they are handled
	static void Key(int... Codes) throws InterruptedException
	{
		for (int Code : Codes)
		{
			MIDletBridge.getMIDletAccess(Midlet).getDisplayAccess().keyPressed(Code);
		}
		CountDownLatch Handled = new CountDownLatch(1);
		Display.getDisplay(Midlet).callSerially(Handled::countDown);
		// Each batch of keys gets 30 s, so a hung handler fails the test instead of blocking it.
		assertTrue("Timed out waiting for the keys", Handled.await(30, TimeUnit.SECONDS));
	}

	static void WaitFor(String What, BooleanSupplier Condition) throws InterruptedException
	{
		// The condition is checked before the 30 s deadline, so one that already holds never
		// fails; it is polled every 10 ms.
		long End = System.currentTimeMillis() + 30000;
		while (!Condition.getAsBoolean())
		{
			assertTrue("Timed out waiting for " + What, System.currentTimeMillis() < End);
			Thread.sleep(10);
		}
	}

	// Brings the game to the title menu with Start highlighted, through the level's Quit prompt
	static void Menu() throws InterruptedException
	{
		Start();
		// GameState 1 is the level choice; starting a level there lets the quit path below lead
		// back to the title.
		if (SuDokuCanvas.GameState == 1) Key(-5);
		while (SuDokuCanvas.GameState == 2)
		{
			WaitFor("the level to begin", () -> !SuDokuMain.NewLevelFlag);
			// Keys sent during Get Ready are waited out; the first -7 asks to quit and the next
			// confirms, so this loop runs twice.
			Key(-7);
		}
		// QuitFlag stays set for a while after the title returns; keys sent before it clears could
		// be lost.
		WaitFor("the title menu", () -> SuDokuCanvas.GameState == 0 && !SuDokuCanvas.QuitFlag);
		// The highlight stops at Start, so Up leaves Start highlighted whichever item was
		// highlighted.
		Key(-1);
	}

	// Starts a level from the title menu and waits for its "Get Ready!" message to end
	static void Play(int Level) throws InterruptedException
	{
		Menu();
		Key(-5);
		// 24 Ups reach level 1 from any of the 25 levels, and Level - 1 Downs then pick the level.
		for (int i = 1; i < 25; i++) Key(-1);
		for (int i = 1; i < Level; i++) Key(-2);
		Key(-5);
		WaitFor("level " + Level + " to begin", () -> SuDokuCanvas.GameState == 2 && !SuDokuMain.NewLevelFlag);
	}

	// Moves the cursor to a cell, counted row by row from the top-left one
	static void MoveTo(int Cell) throws InterruptedException
	{
		// The cursor stops at the edges, so 8 Up-Left pairs reach the top-left cell from anywhere
		// on the 9x9 board.
		for (int i = 0; i < 8; i++) Key(-1, -3);
		for (int i = 0; i < Cell / 9; i++) Key(-2);
		// Cell 40, for example, is 4 Downs and then 4 Rights.
		for (int i = 0; i < Cell % 9; i++) Key(-4);
	}

	static void Fill(int[] Board) throws InterruptedException
	{
		for (int Cell = 0; Cell < 81; Cell++)
		{
			MoveTo(Cell);
			// Codes 48..57 are the digit keys '0'..'9'; a 0 on the board sends '0', which empties
			// the cell.
			Key(48 + Board[Cell]);
		}
	}

	// Whether a frame painted now has white message text across the middle of the board
	static boolean ShowsMessage()
	{
		Image Frame = Image.createImage(176, 208);
		((SuDokuCanvas) Display.getDisplay(Midlet).getCurrent()).paint(Frame.getGraphics());
		int[] Band = new int[176 * 12];
		// Only rows 84..95 of the 176x208 screen are read.
		Frame.getRGB(Band, 0, 176, 0, 84, 176, 12);
		for (int Pixel : Band)
		{
			// Alpha is masked off, so only pure white counts.
			if ((Pixel & 0xFFFFFF) == 0xFFFFFF) return true;
		}
		return false;
	}

	// Puts a tone device in the game's place that lists the frequency of each tone it is given
	static List<Integer> RecordTones()
	{
		List<Integer> Tones = new ArrayList<>();
		// Later tones from the game reach this init, so the list fills as the game plays.
		SuDokuSound.tone = new Sound(440, 1)
		{
			public void init(int Freq, long Duration)
			{
				Tones.add(Freq);
			}
		};
		return Tones;
	}
}
