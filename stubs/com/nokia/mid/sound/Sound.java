package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI API's tone device, which no package registry serves. It takes the
 * calls the game makes and makes no sound: there is no audio device here.
 */
public class Sound
{
	public Sound(int freq, long duration)
	{
	}

	public void init(int freq, long duration)
	{
	}

	/**
	 * Makes no sound here, unlike the Nokia device, which plays the tone.
	 */
	public void play(int loop)
	{
	}

	public void stop()
	{
	}
}
