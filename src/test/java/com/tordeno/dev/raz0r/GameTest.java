package com.tordeno.dev.raz0r;

import com.tordeno.dev.zombies.free.ZombiesFree;

import engine.Host;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** Launches ZombiesFree with the engine stand-in before each test. */
public abstract class GameTest
{
	protected ActivityController<ZombiesFree> game;
	protected ZombiesFree activity;

	@Before
	public void Launch()
	{
		game = Host.Launch();
		activity = game.get();
	}
}
