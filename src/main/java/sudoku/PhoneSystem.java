package sudoku;

/**
 * Shared device constants. The 176x208 screen size matches the full-screen clip that
 * SuDokuMain.draw restores.
 */
public class PhoneSystem
{
	public static final int FontSize = 8;

	public static final int Device = 0;

	public static final int MIDP = 1;
	
	// Soft key codes
	public static final int SOFTKEY1 = -6;

	public static final int SOFTKEY2 = -7; 

	public static final int SOFTKEY3 = -5; 

	// Sprite sizes and Screen sizes:

	public static final int SpriteWidth = 18; // Tile width or size of sprite
	public static final int SpriteHeight = 18; // Tile height
	
	public static final int ScreenWidth = 176; // Full screen width
	public static final int ScreenHeight = 208; // Full screen height

	// Unused Areas of the screen: 

    public static final int UnusedAreaHeight = 32; 

	// Sound stuff

	public static final int DeviceSoundOnOff = 1;
	
}
