/*
 * Keeps the current level's puzzle state in static fields that SuDokuCanvas also reads and sets.
 * InitLevel, which NextLevel calls after advancing Level, loads the images and copies the chosen
 * puzzle and its solution into SuDokuData.MapArray and SuDokuData.SolveArray. ScanBoard compares
 * those two 81-cell arrays and sets the canvas's Solved and IncorrectFlag. draw paints the filled
 * cells, the cursor and, once solved, the overlay, all from one sprite sheet. Cells are stored row
 * by row, so row r, column c sits at index r*9 + c; for example, row 2, column 3 is index 21.
 */
package sudoku;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SuDokuMain
{
    private int counter = 0;

    public static Image Background = null;
    public static Image Foreground = null;
    public static Image Sprites = null;

    public static int[] MapArray = null;
    public static int[] SolveArray = null;
    
    /**
     * SetupMap, ScanBoard, draw and DrawTile declare locals or parameters with several of these
     * names, so those methods never change these static fields.
     */
    public static int Mx, My, MapPosX = 0, MapPosY = 0, TileX = 0, TileY = 0, Tile = 0;
    public static boolean NewLevelFlag = false, GameOverFlag = false, GameCompletedFlag = false;
    public static int BoardOriginX = 0, BoardOriginY = 0;
    public static int CursorXPos = 0, CursorYPos = 0, CursorFrame = 0;
    public static int a, b, c, d, e, t, x, y, z;

	/**
	 * Loads the sprite sheet once, when the class loads; if loading fails, the exception is
	 * swallowed and Sprites stays null.
	 */
	static
	{
		try{
			Sprites = Image.createImage("/Sprites.png");
		}catch(IOException ex){}
	}

	public static void InitLevel() //(initialize new level)
	{
		// SetTimes runs on every call, but everything else here happens only when GameState is 2.
		SuDokuCanvas.SetTimes();
		
		if(SuDokuCanvas.GameState == 2)
		{
			// Load Background/Foreground images
	    	LoadBackgroundAndForeground();
	    	
	    	// Setup the map array for the current level
			SetupMap();

			// Set board origin
			BoardOriginX = 7;
			BoardOriginY = 7;
			
			// Setup the cursor sprite position
			CursorXPos = BoardOriginX + (6 * 12); 
			// Both coordinates work out to 7 + 72 = 79.
			CursorYPos = BoardOriginY + (6 * 12);
			
			GameCompletedFlag = false;
			SuDokuCanvas.PauseFlag = false;
			SuDokuCanvas.QuitFlag = false;
			SuDokuCanvas.QuitAgainFlag = false;

			// Restarting MessageDelay from MessageTime restarts the countdown for the on-screen
			// message.
			SuDokuCanvas.MessageDelay = SuDokuCanvas.MessageTime;
			
			SuDokuCanvas.Solved = false;
			SuDokuCanvas.IncorrectFlag = false;

			SuDokuCanvas.PuzzleSolvedAndPlayerPressedKey = false;
			SuDokuCanvas.ShowTime = true;
			GameOverFlag = false;
		}
	}

	public static void LoadBackgroundAndForeground()
	{
		// Load the backdrop and the solved overlay images
	
		Background = null;
		try
		{
			Background = Image.createImage("/Backdrop.png");
		}
		catch(IOException ex){}

		Foreground = null;
		try
		{
			Foreground = Image.createImage("/Solved.png");
		}
		catch(IOException ex){}
	}

	public static void SetupMap()
	{
		// Create a map array for the level using selected level tile data
		switch(SuDokuCanvas.Level)
		{
			case 1:
		    	MapArray = SuDokuData.Puzzle01;
		    	SolveArray = SuDokuData.Puzzle01Solved;
		    	break;

			case 2:
		    	MapArray = SuDokuData.Puzzle02;
		    	SolveArray = SuDokuData.Puzzle02Solved;
		    	break;

			case 3:
		    	MapArray = SuDokuData.Puzzle03;
		    	SolveArray = SuDokuData.Puzzle03Solved;
		    	break;

			case 4:
		    	MapArray = SuDokuData.Puzzle04;
		    	SolveArray = SuDokuData.Puzzle04Solved;
		    	break;

			case 5:
		    	MapArray = SuDokuData.Puzzle05;
		    	SolveArray = SuDokuData.Puzzle05Solved;
		    	break;

			case 6:
		    	MapArray = SuDokuData.Puzzle06;
		    	SolveArray = SuDokuData.Puzzle06Solved;
		    	break;

			case 7:
		    	MapArray = SuDokuData.Puzzle07;
		    	SolveArray = SuDokuData.Puzzle07Solved;
		    	break;

			case 8:
		    	MapArray = SuDokuData.Puzzle08;
		    	SolveArray = SuDokuData.Puzzle08Solved;
		    	break;

			case 9:
		    	MapArray = SuDokuData.Puzzle09;
		    	SolveArray = SuDokuData.Puzzle09Solved;
		    	break;

			case 10:
		    	MapArray = SuDokuData.Puzzle10;
		    	SolveArray = SuDokuData.Puzzle10Solved;
		    	break;

			case 11:
		    	MapArray = SuDokuData.Puzzle11;
		    	SolveArray = SuDokuData.Puzzle11Solved;
		    	break;
		    	
			case 12:
		    	MapArray = SuDokuData.Puzzle12;
		    	SolveArray = SuDokuData.Puzzle12Solved;
		    	break;
		    	
			case 13:
		    	MapArray = SuDokuData.Puzzle13;
		    	SolveArray = SuDokuData.Puzzle13Solved;
		    	break;
		    	
			case 14:
		    	MapArray = SuDokuData.Puzzle14;
		    	SolveArray = SuDokuData.Puzzle14Solved;
		    	break;
		    	
			case 15:
		    	MapArray = SuDokuData.Puzzle15;
		    	SolveArray = SuDokuData.Puzzle15Solved;
		    	break;
		    	
			case 16:
		    	MapArray = SuDokuData.Puzzle16;
		    	SolveArray = SuDokuData.Puzzle16Solved;
		    	break;

			case 17:
		    	MapArray = SuDokuData.Puzzle17;
		    	SolveArray = SuDokuData.Puzzle17Solved;
		    	break;
		    	
			case 18:
		    	MapArray = SuDokuData.Puzzle18;
		    	SolveArray = SuDokuData.Puzzle18Solved;
		    	break;

			case 19:
		    	MapArray = SuDokuData.Puzzle19;
		    	SolveArray = SuDokuData.Puzzle19Solved;
		    	break;
		    	
			case 20:
		    	MapArray = SuDokuData.Puzzle20;
		    	SolveArray = SuDokuData.Puzzle20Solved;
		    	break;

			case 21:
		    	MapArray = SuDokuData.Puzzle21;
		    	SolveArray = SuDokuData.Puzzle21Solved;
		    	break;
		    	
			case 22:
		    	MapArray = SuDokuData.Puzzle22;
		    	SolveArray = SuDokuData.Puzzle22Solved;
		    	break;
		    	
			case 23:
		    	MapArray = SuDokuData.Puzzle23;
		    	SolveArray = SuDokuData.Puzzle23Solved;
		    	break;
		    	
			case 24:
		    	MapArray = SuDokuData.Puzzle24;
		    	SolveArray = SuDokuData.Puzzle24Solved;
		    	break;

			case 25:
		    	MapArray = SuDokuData.Puzzle25;
		    	SolveArray = SuDokuData.Puzzle25Solved;
		    	break;
		    	
			}
			
		// Copy to the puzzle map (MapArray will be modified as puzzle is solved)
		for(int Mx = 0; Mx <= 80; Mx++)
		{
			SuDokuData.MapArray[Mx] = MapArray[Mx];
		}

		// Copy solution map
		int Tile = 0;
		for(int Mx = 0; Mx <= 80; Mx++)
		{
			Tile = SolveArray[Mx];
			
			// For an empty starting cell, solution digits 1 to 9 are shifted up by 9, so a 4
			// becomes 13; givens keep 1 to 9. ScanBoard therefore counts a filled cell as correct
			// only when it holds the shifted value. DrawTile uses the value as the sprite frame,
			// so shifted values also draw a different frame from givens.
			if(SuDokuData.MapArray[Mx] == 0) // change 1-9 to 10-18 for empty squares in the solution array
			{
				switch(Tile)
				{
					case 1:
						Tile = 10;
						break;
						
					case 2:
						Tile = 11;
						break;
					
					case 3:
						Tile = 12;
						break;
					
					case 4:
						Tile = 13;
						break;
						
					case 5:
						Tile = 14;
						break;
						
					case 6:
						Tile = 15;
						break;
						
					case 7:
						Tile = 16;
						break;
						
					case 8:
						Tile = 17;
						break;
							
					case 9:
						Tile = 18;
						break;
				}
			
				SuDokuData.SolveArray[Mx] = Tile;
			}
			else
			{
				SuDokuData.SolveArray[Mx] = Tile; // if square isn't empty, copy the starting tile value to solution
			}
		}
	}

	public static void ScanBoard()
	{
		int TileCount = 0, TilesCorrect = 0;
		
		for(int MapPosY = 0; MapPosY < 9; MapPosY++)
		{
			for(int MapPosX = 0; MapPosX < 9; MapPosX++)
			{
				// An empty cell holds 0, which never equals a shifted solution value of 10 to 18,
				// so it is never counted as correct.
				if(SuDokuData.MapArray[(MapPosY * 9) + MapPosX] == SuDokuData.SolveArray[(MapPosY * 9) + MapPosX])
				{
					TilesCorrect++;
				}
				
				if(SuDokuData.MapArray[(MapPosY * 9) + MapPosX] > 0)
				{
					TileCount++;
				}
			}
		}

		// Check for puzzle completed
		if(TileCount == 81 && TilesCorrect == 81)
		{
			SuDokuCanvas.Solved = true; // show complete
			TileCount = 0;
			SuDokuCanvas.IncorrectFlag = false;
		}
		else
		{
			// All 81 cells are filled but at least one is wrong: raise the flag and restart the
			// message countdown. Any board with an empty cell clears the flag instead.
			if(TileCount == 81 && TilesCorrect != 81)
			{
				SuDokuCanvas.IncorrectFlag = true; // show incorrect answer flag
				SuDokuCanvas.MessageDelay = SuDokuCanvas.MessageTime;
			}
			else
			{
				SuDokuCanvas.IncorrectFlag = false; // turn off incorrect flag
			}
		}
	}

	public void draw(Graphics g)
	{
		if(SuDokuCanvas.GameState == 2)
		{
			// Draw the game elements
			for(int MapPosY = 0; MapPosY < 9; MapPosY++)
			{
				for(int MapPosX = 0; MapPosX < 9; MapPosX++)
				{
					// A value of 0 marks an empty cell; nothing is drawn there.
					if(SuDokuData.MapArray[(MapPosY * 9) + MapPosX] != 0)
					{
						DrawTile(g, MapPosX, MapPosY, SuDokuData.MapArray[(MapPosY * 9) + MapPosX]); // draw map from array MapArray
					}
				}
			}

			// Draw player cursor
			g.setClip(CursorXPos, CursorYPos, PhoneSystem.SpriteWidth, PhoneSystem.SpriteHeight);
			// The clip limits drawing to one 18x18 cell, and the sheet is shifted left by
			// CursorFrame frames. With CursorFrame 2, the sheet is drawn at CursorXPos - 36, so
			// only the third frame shows.
			g.drawImage(Sprites, CursorXPos + (0 - (CursorFrame * PhoneSystem.SpriteWidth)), CursorYPos, g.TOP|g.LEFT);
			// Resets the clip to the full 176x208 screen so later drawing is not cut to the cursor
			// cell.
			g.setClip(0, 0, PhoneSystem.ScreenWidth, PhoneSystem.ScreenHeight);
			
			if(SuDokuCanvas.Solved == true) // Puzzle completed so draw Solved Ribbon image
			{				
				g.drawImage(Foreground, 0, 0, g.TOP|g.LEFT);
			}
		}
	}

	public void DrawTile(Graphics g, int TileX, int TileY, int Tile)
	{
		g.setClip(BoardOriginX + (TileX * PhoneSystem.SpriteWidth), BoardOriginY + (TileY * PhoneSystem.SpriteHeight), PhoneSystem.SpriteWidth, PhoneSystem.SpriteHeight);
		// Shifts the sheet left by Tile frames so that frame lands in the clipped cell. With
		// origin 7, TileX 1 and Tile 5, the clip starts at x 25 and the sheet at 7 + 18 - 90 =
		// -65, so frame 5 (x 90) appears at 25.
		g.drawImage(Sprites, BoardOriginX + ((TileX * PhoneSystem.SpriteWidth) - (Tile * PhoneSystem.SpriteWidth)), BoardOriginY + (TileY * PhoneSystem.SpriteHeight), g.TOP|g.LEFT);
	}
	
	public static void NextLevel()
	{
		SuDokuCanvas.Level++;
		
		// Going past level 25 clamps Level back to 25 and does nothing else, so the last puzzle
		// stays loaded.
		if(SuDokuCanvas.Level > 25)
		{
			SuDokuCanvas.Level = 25;
		}
		else
		{
			// InitLevel only loads the new puzzle if GameState is 2; NewLevelFlag and the message
			// countdown are set either way.
			SuDokuMain.InitLevel(); 
			SuDokuMain.NewLevelFlag=true; 
			SuDokuCanvas.MessageDelay = SuDokuCanvas.MessageTime;
		}						
	}
}
