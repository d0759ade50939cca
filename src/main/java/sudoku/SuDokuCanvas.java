/*
 * Runs a full-screen game canvas on its own thread. Each pass of the loop updates state unless
 * paused, repaints, and then waits so that a pass lasts about 100 ms. GameState picks the screen:
 * -1 is the first screen, 0 the title menu, 1 level select and 2 play. keyPressed moves between
 * screens and edits the board. Most state sits in public static fields that this class shares with
 * SuDokuMain, SuDokuData and SuDokuSound. Start must run before frames are drawn, because it loads
 * the images and starts the loop. Stop clears the thread reference, which ends the loop, and drops
 * the images.
 */
package sudoku;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SuDokuCanvas extends FullCanvas implements Runnable {
	/**
	 * Target length of one loop pass in milliseconds. When update and paint finish quickly, this
	 * gives about ten passes, and so ten updateState ticks, per second.
	 */
	private static final int FRAME_DELAY = 100;
	private final SuDokuMIDlet midlet;
	/**
	 * run compares the current thread with this field on every pass, so setting it to null or to a
	 * new thread ends the old loop at its next check. It is volatile so the loop thread sees the
	 * change.
	 */
	private volatile Thread thread = null;
	/**
	 * Set by the constructor. keyPressed ignores every key until it is true.
	 */
	private static boolean           ready = false;
	/**
	 * Lets updateState skip exactly one tick after a solved puzzle's key press before it calls
	 * NextLevel. Nothing in this class sets it back to true.
	 */
	public static boolean SkipOnlyOnce = true;

	/* Main Menu */
	private int menuSelection = 0;
	/**
	 * keyPressed clamps menuSelection to the range 0 to menuSize-1, so this must match the number
	 * of entries paintGame draws.
	 */
	private int menuSize = 2; // Start Menu | Quit Menu
    /**
     * Counts updateState ticks on the first screen. At 35 ticks, about 3.5 s at the frame delay,
     * the title screen follows. Nothing in this class resets it.
     */
    private int logoTicks = 0;
	private static int menuX,menuY;

	/**
	 * Starts at -1, so both Start and updateState begin with the first screen.
	 */
	public static int         GameState = -1;
	// Level states
	public static int                 StartLevel    = 1;
	/**
	 * Ranges from 1 to 25, clamped in level select. It indexes the tables in paintGame and
	 * SetTimes.
	 */
	public static int                 Level         = StartLevel;
	/**
	 * Number of DrawTimedMessage calls a timed message lasts. MessageDelay is reset to this value
	 * whenever a new timed message should appear, and DrawTimedMessage counts it down.
	 */
	public static int                 MessageTime   = 35;
	public static int                 MessageDelay  = MessageTime;
	public static boolean             PauseFlag     = false;
	/**
	 * Starts true, so the first tick loads the first screen's image. On screens -1 and 0 it means
	 * "background still to load". In play it means the level ended or the quit prompt is up, and
	 * then the timer stops.
	 */
	public static boolean             QuitFlag      = true;
	/**
	 * True while a second SOFTKEY2 would leave the level straight to the menu. It is also set when
	 * the level ends, by time or by completion.
	 */
	public static boolean             QuitAgainFlag = false;
	public static boolean             Solved        = false; // The puzzle is complete
	public static boolean             IncorrectFlag = false;
	/**
	 * Set by keyPressed when a key is pressed after a solve. updateState reads it to move on.
	 */
	public static boolean             PuzzleSolvedAndPlayerPressedKey = false;

	public static boolean             ShowTime      = false; // Display time remaining (# key)
	/**
	 * Time left on the level. SetTimes loads it from Level and updateTimer counts it down.
	 */
	public static int                 Minutes       = 0;
	public static int                 Seconds       = 0;

	public SuDokuMain Game          = null;
	/**
	 * Last one-second mark. updateTimer and drawFps both read and write it.
	 */
	public static long      LastTime      = 0;
	public static long      FramesPerSecond = 0;
	public static long      FrameCounter = 0;

	/**
	 * Board cell index, computed as row * 9 + column, for the cell under the cursor.
	 */
	public int MapArrayPos;

	public static Font CurrentFont;

  /**
   * Only stores the MIDlet and opens the key gate. Images and the thread wait for Start.
   */
  public SuDokuCanvas(SuDokuMIDlet parent) {
    midlet = parent;
    ready = true;
  }

  /**
   * Holds the canvas lock, so no paint or update can run until the images are loaded and Game
   * exists. It reloads the images for whatever GameState is current, so a resumed app returns to
   * the same screen.
   */
  synchronized void Start(){

    //Load images, Sprites here: those of the screen in progress, which startApp after pauseApp goes on with
    try {
    	// Screens 0 and 1 get their own image. Screens -1 and 2 take the first-screen image, and
    	// for 2 the call below runs after it.
    	SuDokuMain.Background    = Image.createImage(GameState == 0 ? "/TitleScreen.png" : GameState == 1 ? "/Select.png" : "/PublisherLogo.png");
    	SuDokuMain.Sprites       = Image.createImage("/Sprites.png");
    }
    catch (IOException e) {}
    if (GameState == 2) SuDokuMain.LoadBackgroundAndForeground();

    // The thread starts before Game is built, but this method holds the lock that updateState and
    // paintGame take, so no frame sees Game as null.
    thread = new Thread(this);
	thread.start();

	Game = new SuDokuMain();
  }

  /**
   * Clearing thread makes run exit after the pass it is in, and nulling the statics lets the
   * images be reclaimed.
   */
  synchronized void Stop(){
	Game = null;
    thread = null;
	//Unload images, Sprites here
	SuDokuMain.Background       = null;
	SuDokuMain.Foreground       = null;
	SuDokuMain.Sprites          = null;
	CurrentFont = null;
	SuDokuSound.Music           = null;
  }

  public void run(){
	Thread t = Thread.currentThread();

	try{
	  // Exits as soon as Stop clears the field or Start replaces it.
	  while(t == thread){
	    long st = System.currentTimeMillis();

	    //Update game state only when not paused
	    if(!PauseFlag) updateState();

	    //Repaint the Canvas
	    if (isShown()) {
	      // Drawn only while the canvas is shown. serviceRepaints blocks until paint has run, so d
	      // below covers both update and drawing.
	      repaint(0,0,PhoneSystem.ScreenWidth,PhoneSystem.ScreenHeight);
	      serviceRepaints();
	    }

	    //Calculate Difference in Time
	    long d = System.currentTimeMillis() - st;

	    //If less than Frame Delay then pause
	    if(d < FRAME_DELAY){
	      // wait needs the monitor, and it releases the monitor while waiting, so
	      // keyPressed-driven paints and other synchronized methods are not held up. An interrupt
	      // ends the loop through the catch.
	      synchronized(this){
  	        wait(FRAME_DELAY - d);
	      }
	    }
	    else
	      Thread.yield();
	  }
	}
	catch(InterruptedException e){}
  }

  /**
   * Advances the screens on each tick. On screen -1, the first tick loads the image and clears
   * QuitFlag, and later ticks count to 35 before switching to 0 with QuitFlag true. The next tick
   * then loads the title image. Play logic runs only after the new-level banner has ended and
   * while no quit or end state holds.
   */
  private synchronized void updateState() {
  	if (GameState == -1 && QuitFlag) { // Set background image
    	SuDokuMain.Background = null;
    	try {
    		SuDokuMain.Background = Image.createImage("/PublisherLogo.png");
    	}
    	catch (IOException e) {}
    	QuitFlag = false;
	}
    else if (GameState == -1 && !QuitFlag) {
      logoTicks++;
      if (logoTicks >= 35) {
        QuitFlag = true;
        GameState = 0;
      }
    }
  	else if (GameState == 0 && QuitFlag) { // Set background image
  		SuDokuMain.Background = null;
  		try {
  			SuDokuMain.Background = Image.createImage("/TitleScreen.png");
  		}
  		catch (IOException e) {}
  		QuitFlag = false;
  	}
  	else if (GameState == 1) { // Menu State update code

  	}
  	else if (GameState == 2 && SuDokuMain.NewLevelFlag == false && QuitFlag == false) { // Game State updates
      // A two-tick handshake. The first tick after the key press only clears SkipOnlyOnce, and the
      // following tick calls NextLevel.
      if (PuzzleSolvedAndPlayerPressedKey) {
        if (SkipOnlyOnce) {
      	  SkipOnlyOnce = false;
          return;
        }
        else {
    		    // Get New Level Setup data
    		    SuDokuMain.NextLevel();
        }
      }
  	}
  }

  /**
   * Forwards to the synchronized paintGame, so drawing never overlaps updateState.
   */
  public void paint(Graphics g){ paintGame(g); }

  /**
   * Resets the clip to the full screen and draws the background. It calls the music routine every
   * frame, then draws the overlay for the current screen. Screens -1 and 0 draw their text only
   * once updateState has loaded their image and cleared QuitFlag.
   */
  private synchronized void paintGame(Graphics g) {
 	 g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
 	 if(SuDokuMain.Background != null) g.drawImage(SuDokuMain.Background, 0, 0, Graphics.TOP | Graphics.LEFT);
  	 SuDokuSound.PlayMusic(); // Keep calling on every frame
  	 if (GameState == -1 && !QuitFlag) {
  		 CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  		 g.setFont(CurrentFont);
  		 // Centred at x 88, the centre column that every centred message here uses.
  		 DrawStringCenter(g, "*=Sound #=Timer", 88, 192, 0x888888);
  		 CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  		 g.setFont(CurrentFont);
  	}
    if (GameState == 0 && !QuitFlag) { // Menu State code
      /* Main Menu */
      CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      g.setFont(CurrentFont);
      menuX = 1;
      menuY = 172;
      // The bar sits one pixel above the text row, and rows are 14 pixels apart. Selection 0 puts
      // the bar at y 171, over Start at 172. Selection 1 puts it at 185, over Quit at 186.
      drawMenuHighlight(g, menuX-1, menuY-1+(menuSelection*14), 65, 14);
      /* Sub Menu */
      g.setColor(0xffffff);
      g.drawString("Start" , menuX+10, menuY+0, 0);
      g.drawString("Quit"  , menuX+10, menuY+14, 0);
  	}
  	else if (GameState == 1) {
  		CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  		g.setFont(CurrentFont);
  		DrawMessage(g, "Choose Level", 8);
  		DrawMessage(g, "Level   No.  Time", 80);
  		// The times shown match SetTimes. The last argument picks the colour: 0 for levels 1 to 5,
  		// 1 for 6 to 15 and 2 for 16 to 25.
  		switch(Level) {
  		   case 1  : DrawLevelMessage(g, "Easy   01  01:18", 0); break;
  		   case 2  : DrawLevelMessage(g, "Easy   02  01:41", 0); break;
  		   case 3  : DrawLevelMessage(g, "Easy   03  02:30", 0); break;
  		   case 4  : DrawLevelMessage(g, "Easy   04  03:20", 0); break;
  		   case 5  : DrawLevelMessage(g, "Easy   05  03:32", 0); break;
  		   case 6  : DrawLevelMessage(g, "Medium 06  04:29", 1); break;
  		   case 7  : DrawLevelMessage(g, "Medium 07  05:01", 1); break;
  		   case 8  : DrawLevelMessage(g, "Medium 08  06:13", 1); break;
  		   case 9  : DrawLevelMessage(g, "Medium 09  06:47", 1); break;
  		   case 10 : DrawLevelMessage(g, "Medium 10  07:03", 1); break;
  		   case 11 : DrawLevelMessage(g, "Medium 11  08:07", 1); break;
  		   case 12 : DrawLevelMessage(g, "Medium 12  09:00", 1); break;
  		   case 13 : DrawLevelMessage(g, "Medium 13  10:01", 1); break;
  		   case 14 : DrawLevelMessage(g, "Medium 14  11:15", 1); break;
  		   case 15 : DrawLevelMessage(g, "Medium 15  12:09", 1); break;
  		   case 16 : DrawLevelMessage(g, "Hard   16  13:10", 2); break;
  		   case 17 : DrawLevelMessage(g, "Hard   17  14:23", 2); break;
  		   case 18 : DrawLevelMessage(g, "Hard   18  15:15", 2); break;
  		   case 19 : DrawLevelMessage(g, "Hard   19  16:28", 2); break;
  		   case 20 : DrawLevelMessage(g, "Hard   20  17:12", 2); break;
  		   case 21 : DrawLevelMessage(g, "Hard   21  18:01", 2); break;
  		   case 22 : DrawLevelMessage(g, "Hard   22  19:16", 2); break;
  		   case 23 : DrawLevelMessage(g, "Hard   23  20:23", 2); break;
  		   case 24 : DrawLevelMessage(g, "Hard   24  23:15", 2); break;
  		   case 25 : DrawLevelMessage(g, "Hard   25  25:36", 2); break;
  		   default : break;
  		}
  		// Runs on every frame of this screen, so Minutes and Seconds already hold the chosen
  		// level's time when play starts.
  		SetTimes();
  		DrawMessage(g, "Up/Down To Select", 188);
  	}
  	else if (GameState == 2) {
   		CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  		g.setFont(CurrentFont);
 		  // The board and the level banner are drawn first, and the flags are read after them. A
 		  // game-over or completion seen here sets QuitFlag, which stops the timer and brings up
 		  // the Menu label.
 		  SuDokuMain.ScanBoard();             // Draw board for current level
 		  Game.draw(g);                       // Draw Latest Code Board Position
 		  DrawLevel(g);                       // Print Level # message
 		  if (SuDokuMain.GameOverFlag || SuDokuMain.GameCompletedFlag) {
          QuitFlag = true;
          PauseFlag = false;
        }
 		  // Each frame with the banner costs one unit of MessageDelay. Once it reaches 0,
 		  // NewLevelFlag is cleared, which starts the timer and unlocks play keys. With
 		  // MessageTime 35, the banner lasts 35 frames.
 		  if (SuDokuMain.NewLevelFlag && MessageDelay > 0) DrawTimedMessage(g, "Get Ready!");
 		  else SuDokuMain.NewLevelFlag = false;
 		  if (IncorrectFlag && !QuitFlag) DrawTimedMessage(g, "Incorrect Answer!");
 		  // Setting QuitAgainFlag here lets one SOFTKEY2 return straight to the menu after a
 		  // time-out. The "Quit Level?" line below stays hidden because GameOverFlag is set.
 		  if (Solved == false && SuDokuMain.GameOverFlag == true) {
 			DrawTimedMessage(g, "Out Of Time!");
 			QuitAgainFlag = true;
 		  }
 		  if (SuDokuMain.GameCompletedFlag == true) {
 			DrawTimedMessage(g, "Game Completed!");
 			QuitAgainFlag = true;
 		  }
 		  CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
  		g.setFont(CurrentFont);
 		  // The left label sits at x 4 and the right one at x 137. Continue is left out once the
 		  // level has ended, since nothing can be resumed.
 		  if (!QuitFlag && PauseFlag == true) DrawString(g, "Pause", 4, 185);
 		  if (QuitFlag == true) {
 			if (SuDokuMain.GameCompletedFlag == false && SuDokuMain.GameOverFlag == false) { DrawString(g, "Continue", 4, 185); }
 			DrawString(g,  "Menu", 137, 185);
 		  }
 	      CurrentFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
 	  		g.setFont(CurrentFont);
 	  	  if (SuDokuMain.GameOverFlag == false && SuDokuMain.GameCompletedFlag == false && QuitAgainFlag == true) DrawTimedMessage(g, "Quit Level?");
 		  // The timer runs, and the time is shown, only after the banner has ended.
 		  if (SuDokuMain.NewLevelFlag == false) updateTimer(g);
  	}
  }

  /**
   * A Level outside 1 to 25 leaves the previous time unchanged.
   */
  public static void SetTimes() {
	  switch(Level) {
		   case 1  : Minutes =  1; Seconds = 18; break; //  01:18
		   case 2  : Minutes =  1; Seconds = 41; break; //  01:41
		   case 3  : Minutes =  2; Seconds = 30; break; //  02:30
		   case 4  : Minutes =  3; Seconds = 20; break; //  03:20
		   case 5  : Minutes =  3; Seconds = 32; break; //  03:32
		   case 6  : Minutes =  4; Seconds = 29; break; //  04:29
		   case 7  : Minutes =  5; Seconds =  1; break;
		   case 8  : Minutes =  6; Seconds = 13; break;
		   case 9  : Minutes =  6; Seconds = 47; break;
		   case 10 : Minutes =  7; Seconds =  3; break;
		   case 11 : Minutes =  8; Seconds =  7; break;
		   case 12 : Minutes =  9; Seconds =  0; break;
		   case 13 : Minutes = 10; Seconds =  1; break;
		   case 14 : Minutes = 11; Seconds = 15; break;
		   case 15 : Minutes = 12; Seconds =  9; break;
		   case 16 : Minutes = 13; Seconds = 10; break;
		   case 17 : Minutes = 14; Seconds = 23; break;
		   case 18 : Minutes = 15; Seconds = 15; break;
		   case 19 : Minutes = 16; Seconds = 28; break;
		   case 20 : Minutes = 17; Seconds = 12; break;
		   case 21 : Minutes = 18; Seconds =  1; break;
		   case 22 : Minutes = 19; Seconds = 16; break;
		   case 23 : Minutes = 20; Seconds = 23; break;
		   case 24 : Minutes = 23; Seconds = 15; break;
		   case 25 : Minutes = 25; Seconds = 36; break;
		   default : break;
	  }
  }

  /**
   * Draws a dark green rectangle with a brighter green fill inset by one pixel, which leaves a
   * one-pixel border.
   */
  private static void drawMenuHighlight(Graphics g, int x, int y, int width, int height) {
  	g.setColor(0x4400);
  	g.fillRect(x, y, width, height);
  	g.setColor(0xcc00);
  	g.fillRect(x + 1, y + 1, width - 2, height - 2);
  }

  /**
   * Counts frames between one-second marks and shows the count from the last full second, drawn
   * with a one-pixel black shadow.
   */
  private static void drawFps(Graphics g) {
    if (System.currentTimeMillis() - LastTime > 1000) {
      LastTime = System.currentTimeMillis();
      FramesPerSecond = FrameCounter;
      FrameCounter = 0;
    }
    else FrameCounter++;
    g.setColor(0x000000);
    g.drawString("FPS: " + FramesPerSecond, 0, 2, 0);
    g.setColor(0x00ff00);
    g.drawString("FPS: " + FramesPerSecond, 1, 1, 0);
  }

  /**
   * Counts down only during active play, at most once per wall-clock second. For example, 1:00
   * becomes 0:59. Reaching 0:00 sets GameOverFlag and restarts the message countdown so that "Out
   * Of Time!" shows. The time text is still drawn while paused.
   */
  private static void updateTimer(Graphics g) {
	  if (Solved == false && QuitFlag == false && PauseFlag == false && SuDokuMain.GameOverFlag == false) {
	    // == 1000 for 1 sec, 60000 for 1 min, 3600000 for hr, 86400000 for 1 day
	    if (System.currentTimeMillis() - LastTime > 1000) {
	      LastTime = System.currentTimeMillis();
	      if (Seconds > 0) Seconds--;
	      else if (Minutes > 0) { Seconds = 59; Minutes--; }
	      if (Minutes == 0 && Seconds == 0) {
	        SuDokuMain.GameOverFlag = true;
	        MessageDelay = MessageTime;
	      }
	    }
	  }
	  // Eight black copies around (88, 1), then a white copy on top, give outlined text at the top
	  // centre.
	  if (ShowTime) {
		g.setColor(0x000000);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 87, 0, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 88, 0, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 89, 0, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 87, 1, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 89, 1, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 87, 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 88, 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 89, 2, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawString(Minutes + " Mins " + Seconds + " Secs", 88, 1, Graphics.HCENTER | Graphics.TOP);
	  }
  }

  /**
   * The same outline as the timer text, centred on x 88 at the given y.
   */
  public static void DrawMessage(Graphics g, String Data, int y) {
	  DrawStringCenter(g, Data, 87, y - 1, 0x000000);
	  DrawStringCenter(g, Data, 88, y - 1, 0x000000);
	  DrawStringCenter(g, Data, 89, y - 1, 0x000000);
	  DrawStringCenter(g, Data, 87, y, 0x000000);
	  DrawStringCenter(g, Data, 89, y, 0x000000);
	  DrawStringCenter(g, Data, 87, y + 1, 0x000000);
	  DrawStringCenter(g, Data, 88, y + 1, 0x000000);
	  DrawStringCenter(g, Data, 89, y + 1, 0x000000);
	  DrawStringCenter(g, Data, 88, y, 0xFFFFFF);
  }

  /**
   * Draws only while the new-level banner is up. Clearing IncorrectFlag here stops an old
   * "Incorrect Answer!" from showing on the new level.
   */
  public static void DrawLevel(Graphics g) {
	  if (SuDokuMain.NewLevelFlag && MessageDelay > 0) {
		IncorrectFlag = false;
		DrawStringCenter(g, "Level " + Level, 87,1, 0x000000);
		DrawStringCenter(g, "Level " + Level, 88,1, 0x000000);
		DrawStringCenter(g, "Level " + Level, 89,1, 0x000000);
		DrawStringCenter(g, "Level " + Level, 87,2, 0x000000);
		DrawStringCenter(g, "Level " + Level, 89,2, 0x000000);
		DrawStringCenter(g, "Level " + Level, 87,3, 0x000000);
		DrawStringCenter(g, "Level " + Level, 88,3, 0x000000);
		DrawStringCenter(g, "Level " + Level, 89,3, 0x000000);
		DrawStringCenter(g, "Level " + Level, 88,2, 0xFFFFFF);
	  }
  }

  /**
   * Difficulty picks the colour: 0 green, 1 orange, 2 red. Any other value leaves only
   * the black outline.
   */
  public static void DrawLevelMessage(Graphics g, String Data, int Difficulty) {
	  // Outlined like DrawMessage but at a fixed y of 100.
	  DrawStringCenter(g, Data, 87, 99,  0x000000);
	  DrawStringCenter(g, Data, 88, 99,  0x000000);
	  DrawStringCenter(g, Data, 89, 99,  0x000000);
	  DrawStringCenter(g, Data, 87, 100, 0x000000);
	  DrawStringCenter(g, Data, 89, 100, 0x000000);
	  DrawStringCenter(g, Data, 87, 101, 0x000000);
	  DrawStringCenter(g, Data, 88, 101, 0x000000);
	  DrawStringCenter(g, Data, 89, 101, 0x000000);
	  switch (Difficulty) {
	  	case 0 : DrawStringCenter(g, Data, 88, 100, 0x00FF00); break;
	  	case 1 : DrawStringCenter(g, Data, 88, 100, 0xFF7700); break;
	  	case 2 : DrawStringCenter(g, Data, 88, 100, 0xFF0000); break;
	  	default: break;
	  }
  }

  /**
   * Always draws at y 84 and does not check MessageDelay itself; callers decide. Every call costs
   * one unit, so two timed messages in one frame use the delay up twice as fast, and the value can
   * go below zero.
   */
  public static void DrawTimedMessage(Graphics g, String Data) {
	  DrawStringCenter(g, Data, 87, 83, 0x000000);
	  DrawStringCenter(g, Data, 88, 83, 0x000000);
	  DrawStringCenter(g, Data, 89, 83, 0x000000);
	  DrawStringCenter(g, Data, 87, 84, 0x000000);
	  DrawStringCenter(g, Data, 89, 84, 0x000000);
	  DrawStringCenter(g, Data, 87, 85, 0x000000);
	  DrawStringCenter(g, Data, 88, 85, 0x000000);
	  DrawStringCenter(g, Data, 89, 85, 0x000000);
	  DrawStringCenter(g, Data, 88, 84, 0xFFFFFF);
	  MessageDelay -= 1;
  }

  /**
   * Left-top anchored version of the outline, using the current font. Unlike DrawStringCenter, it
   * does not reset the clip.
   */
  public static void DrawString(Graphics g, String Data, int x, int y) {
	  // Outlined Font (Offset to each side)
	  g.setColor(0x000000);
	  g.drawString(Data, x - 1, y - 1, 0);
	  g.drawString(Data, x,     y - 1, 0);
	  g.drawString(Data, x + 1, y - 1, 0);
	  g.drawString(Data, x - 1, y,     0);
	  g.drawString(Data, x + 1, y,     0);
	  g.drawString(Data, x - 1, y + 1, 0);
	  g.drawString(Data, x,     y + 1, 0);
	  g.drawString(Data, x + 1, y + 1, 0);
	  g.setColor(0xFFFFFF);
	  g.drawString(Data, x,     y, 0);
  }

  /**
   * x is the horizontal centre of the text, and the clip is reset to the full screen on every
   * call.
   */
  public static void DrawStringCenter(Graphics g, String Data, int x, int y, int Colour) {
	  g.setColor(Colour);
	  g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
	  g.drawString(Data, x, y, Graphics.HCENTER | Graphics.TOP);
  }

  /**
   * Runs on the UI event thread and is not synchronized, so its writes to the shared statics can
   * interleave with a loop pass. Star toggles sound and pound toggles the timer display on every
   * screen, before the per-screen handling.
   */
  public void keyPressed(int keyCode){
    if (ready == true) {
	  if (keyCode == Canvas.KEY_STAR) {
		SuDokuSound.SoundOnOff = !SuDokuSound.SoundOnOff; SuDokuSound.StopSound();
	  }
	  if (keyCode == Canvas.KEY_POUND) ShowTime = !ShowTime;
	  switch (GameState) {
	  	case 0:
          // Accepts both the 2/8 digit keys and key codes -1/-2 (up/down in the play handler). The
          // selection is clamped at both ends.
          if(keyCode == Canvas.KEY_NUM2 || keyCode == -1) {
            menuSelection--;
            if (menuSelection <= 0) menuSelection = 0;
          }
          else if(keyCode == Canvas.KEY_NUM8 || keyCode == -2) {
            menuSelection++;
            if (menuSelection >= menuSize-1) menuSelection = menuSize-1;
          }
          if(keyCode == Canvas.KEY_NUM5 || keyCode == PhoneSystem.SOFTKEY3) {
            SuDokuSound.StopSound();
            switch(menuSelection) {
              case 0:
              	// Loads the level-select image here, since updateState only loads images for
              	// screens -1 and 0.
              	GameState = 1;
	            SuDokuMain.Background = null;
	            try { SuDokuMain.Background = Image.createImage("/Select.png"); }
      			catch (IOException e) {}
              break;
              case 1: midlet.ExitRequested(); break;
              default: break;
            }
          }
	  	break;
	  	case 1:
	      // Clamped so Level always stays inside the 1 to 25 range of the tables.
	      if(keyCode == -1) { // Up
	    	Level--;
		  	if (Level < 1) Level = 1;
	      }
	      else if(keyCode == -2) { // Down
	    	Level++;
		    if (Level > 25) Level = 25;
	      }

		  // Any digit key or SOFTKEY3 starts the level. NewLevelFlag and the reset MessageDelay
		  // show the banner for MessageTime frames, and play keys stay locked until it ends.
		  if(keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9 || keyCode == PhoneSystem.SOFTKEY3) {
	       	GameState = 2;
	  		SuDokuMain.InitLevel();
	  		SuDokuMain.NewLevelFlag = true; // Shows "Level #" on-screen
            SuDokuMain.GameCompletedFlag = false; // Reset Game Completed state every new level
      	    PauseFlag = false;
      	    QuitFlag = false;
      	    MessageDelay = MessageTime;
	  	  }
	  	break;
      case 2: // Game State
        // The cursor and digit entry work only during active play: not solved, not paused, no quit
        // prompt, not completed and no banner.
        if (Solved == false && PauseFlag == false && QuitFlag == false && SuDokuMain.GameCompletedFlag == false && SuDokuMain.NewLevelFlag == false) {
	      // Move the cursor
	      if (keyCode == -1) { // Up
	    	// The cursor is in pixels and moves one sprite per key press. Each axis is clamped to
	    	// the range from its board origin up to 158 minus that origin.
	    	SuDokuMain.CursorYPos -= PhoneSystem.SpriteHeight;
		  	if (SuDokuMain.CursorYPos < 0 + SuDokuMain.BoardOriginY) SuDokuMain.CursorYPos = 0 + SuDokuMain.BoardOriginY;
	      }
	      else if (keyCode == -2) { // Down
	     	SuDokuMain.CursorYPos += PhoneSystem.SpriteHeight;
		    if (SuDokuMain.CursorYPos > 158 - SuDokuMain.BoardOriginY) SuDokuMain.CursorYPos = 158 - SuDokuMain.BoardOriginY;
	      }
	      if (keyCode == -3) { // Left
	    	SuDokuMain.CursorXPos -= PhoneSystem.SpriteWidth;
		  	if (SuDokuMain.CursorXPos < 0 + SuDokuMain.BoardOriginX) SuDokuMain.CursorXPos = 0 + SuDokuMain.BoardOriginX;
	      }
	      else if (keyCode == -4) { // Right
	    	SuDokuMain.CursorXPos += PhoneSystem.SpriteWidth;
		  	if (SuDokuMain.CursorXPos > 158 - SuDokuMain.BoardOriginX) SuDokuMain.CursorXPos = 158 - SuDokuMain.BoardOriginX;
	      }
		  // The quotients of cursor Y by sprite height and cursor X by sprite width give the row
		  // and column. Row 2, column 3 gives 2 * 9 + 3 = 21.
		  MapArrayPos = (SuDokuMain.CursorYPos / PhoneSystem.SpriteHeight) * 9 + (SuDokuMain.CursorXPos / PhoneSystem.SpriteWidth);
		  // A cell is editable only when it is empty (0) or holds a player digit (10 or more).
		  // Cells holding 1 to 9 are clues, and a digit key on one only plays SFX02.
		  if (SuDokuData.MapArray[MapArrayPos] == 0 || SuDokuData.MapArray[MapArrayPos] >= 10) {
			  switch (keyCode) {
				  // Fire clears a player digit, just as '0' does.
				  case PhoneSystem.SOFTKEY3: SuDokuData.MapArray[MapArrayPos]  =  0; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM0: SuDokuData.MapArray[MapArrayPos]  =  0; SuDokuSound.SFX01(); break;
				  // The player digit is stored as digit + 9 so it stays apart from clue values
				  // 1..9. Key '1' stores 10 and key '9' stores 18.
				  case Canvas.KEY_NUM1: SuDokuData.MapArray[MapArrayPos]  = 10; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM2: SuDokuData.MapArray[MapArrayPos]  = 11; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM3: SuDokuData.MapArray[MapArrayPos]  = 12; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM4: SuDokuData.MapArray[MapArrayPos]  = 13; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM5: SuDokuData.MapArray[MapArrayPos]  = 14; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM6: SuDokuData.MapArray[MapArrayPos]  = 15; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM7: SuDokuData.MapArray[MapArrayPos]  = 16; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM8: SuDokuData.MapArray[MapArrayPos]  = 17; SuDokuSound.SFX01(); break;
				  case Canvas.KEY_NUM9: SuDokuData.MapArray[MapArrayPos]  = 18; SuDokuSound.SFX01(); break;
				  default : break;
		      }
		  }
		  else {
			  if (keyCode == PhoneSystem.SOFTKEY3 || keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9) SuDokuSound.SFX02();
		  }
        }
        if (Solved) {
           // Solving level 25 ends the game and restarts the message countdown so that "Game
           // Completed!" shows.
           if (Level == 25) {
        	 SuDokuMain.GameCompletedFlag = true; // End of Game
           	 MessageDelay = MessageTime;
           }
           // Puzzle solved - hit a key for the next level
           if (keyCode == PhoneSystem.SOFTKEY3 || keyCode == Canvas.KEY_NUM0 || keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9) PuzzleSolvedAndPlayerPressedKey = true;
        }
        // No soft key works while the new-level banner is up.
        if (SuDokuMain.NewLevelFlag == false) {
	        // SOFTKEY1 toggles Pause
	        if (keyCode == PhoneSystem.SOFTKEY1 && SuDokuMain.NewLevelFlag == false && Solved == false && SuDokuMain.GameCompletedFlag == false) {
	  	      // Leaving pause also clears QuitFlag and QuitAgainFlag, so this same key takes back
	  	      // a quit prompt, which had also paused the game.
	  	      if (PauseFlag) {	     // Returning from pause
	  		    PauseFlag = false;
	  		    QuitFlag = false;
	  		    QuitAgainFlag = false;
	  	  	  }
	  	      else PauseFlag = true; // Pausing
	        }
	        // After a solve, SOFTKEY1 clears the prompt flags and restarts the message countdown, and
	        // does not pause.
	        if (keyCode == PhoneSystem.SOFTKEY1 && SuDokuMain.NewLevelFlag == false && Solved == true && SuDokuMain.GameCompletedFlag == false) {
	  	      PauseFlag = false;
	  		  QuitFlag = false;
	  		  QuitAgainFlag = false;
	  		  MessageDelay = MessageTime;
	  	   }
	        // A second SOFTKEY2 while the "Quit Level?" prompt is up returns to the main menu. QuitFlag
	        // set to true makes updateState reload the title image once.
	        if (keyCode == PhoneSystem.SOFTKEY2 && SuDokuMain.NewLevelFlag == false && QuitAgainFlag == true) {
	  	      QuitFlag = true;
	  	      QuitAgainFlag = false;
	  	      PauseFlag = false;
			  GameState = 0; // Go back to Menu
	  	    }
	  	   // Runs after the SOFTKEY2 check above in the same key press. If that check has just set
	  	   // GameState to 0, this one is skipped, so a second SOFTKEY2 leaves the level and does not
	  	   // prompt again.
	  	   if (GameState == 2 && keyCode == PhoneSystem.SOFTKEY2 && SuDokuMain.NewLevelFlag == false) {
	  		  // The first SOFTKEY2 pauses the game and raises the prompt. QuitFlag stops the timer
	  		  // and brings up the Continue and Menu labels.
	  		  QuitFlag = true;
	  		  QuitAgainFlag = true;
	  		  PauseFlag = true; // Pause game but prompt for a player decision
	  	   }
        }
	  	break;
	    default : break;
	  }
    }
  }

}
