package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which no package registry serves: a Canvas
 * that puts itself in full-screen mode, so the game draws on the whole 176x208 screen.
 */
public abstract class FullCanvas extends Canvas
{
	/**
	 * addCommand is not blocked here, unlike Nokia's FullCanvas, which throws
	 * IllegalStateException.
	 */
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
