package sudoku;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game as the host does: MicroEmulator headless in this JVM, with the system class loader
 * so that the tests see the game's static state, and keys delivered through the host's display.
 */
class Phone
{
	static SuDokuMIDlet Midlet;

	// Starts the MIDlet, or starts it again after it has exited
	static void Start() throws InterruptedException
	{
		if (Midlet == null || MIDletBridge.getCurrentMIDlet() != Midlet)
		{
			SuDokuMIDlet Exited = Midlet;
			Headless.main(new String[] { "--usesystemclassloader", "sudoku.SuDokuMIDlet" });
			WaitFor("the MIDlet", () -> MIDletBridge.getCurrentMIDlet() instanceof SuDokuMIDlet && MIDletBridge.getCurrentMIDlet() != Exited);
			Midlet = (SuDokuMIDlet) MIDletBridge.getCurrentMIDlet();
		}
	}

	static void Key(int... Codes)
	{
		for (int Code : Codes)
		{
			MIDletBridge.getMIDletAccess(Midlet).getDisplayAccess().keyPressed(Code);
		}
	}

	static void WaitFor(String What, BooleanSupplier Condition) throws InterruptedException
	{
		long End = System.currentTimeMillis() + 30000;
		while (!Condition.getAsBoolean())
		{
			assertTrue("Timed out waiting for " + What, System.currentTimeMillis() < End);
			Thread.sleep(10);
		}
	}
}
