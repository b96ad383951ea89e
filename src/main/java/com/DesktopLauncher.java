/*
 * Builds the window configuration, creates a DesktopServices object and a Game that receives it,
 * and stores the Game back on the services object so each holds the other. It then launches the
 * application with an input subclass that rewrites key codes as they are translated.
 */
package com;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

/**
 * Starts the game in a desktop window; Escape stands for the phone's Back key.
 */
public final class DesktopLauncher
{
	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Trucks");
		config.setWindowedMode(960, 720);
		DesktopServices services = new DesktopServices();
		services.game = new Game(services);
		new Lwjgl3Application(services.game, config)
		{
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window)
			{
				return new DefaultLwjgl3Input(window)
				{
					@Override
					public int getGdxKeyCode(int lwjglKeyCode)
					{
						int key = super.getGdxKeyCode(lwjglKeyCode);
						// Only Escape is rewritten. Every other code comes back unchanged from the
						// default translation.
						return key == Keys.ESCAPE ? Keys.BACK : key;
					}
				};
			}
		};
	}
}
