/*
 * Hosts the game in the MIDlet lifecycle: startApp shows the canvas and starts it, pause and
 * destroy stop it, and ExitRequested shuts the app down.
 */
package sudoku;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SuDokuMIDlet extends MIDlet
{
	private final SuDokuCanvas canvas = new SuDokuCanvas(this) ;

	public void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
		canvas.Start();
	}

	public void pauseApp()
	{
		canvas.Stop();
	}

	public void destroyApp(boolean unconditional)
	{
		canvas.Stop();
	}
	
	void ExitRequested( )
	{ 
		destroyApp( false );
		notifyDestroyed( );
	}	
}
