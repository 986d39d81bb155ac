package com.km.frames.funny;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import graph.GraphServer;

import java.io.File;
import java.util.concurrent.Callable;

public final class TestSupport
{
	/** Starts the Graph stand-in on the sample data once, points the Facebook stand-in at it, returns its URL. */
	public static String graph() throws Exception
	{
		if(System.getProperty("facebook.graph.url")==null)
			System.setProperty("facebook.graph.url", GraphServer.start(new File("stubs/graph")));
		return System.getProperty("facebook.graph.url");
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> condition) throws Exception
	{
		for(int i=0;i<200;i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if(condition.call())
				return;
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
