/*
 * Drives sign-in, the friends list and the photo query against a local HTTP server that graph()
 * starts on the sample data. It also checks how ImageLoader handles reused views. Requests and
 * downloads run on other threads, so each step waits with waitFor, which idles the main looper
 * until the posted UI work has run.
 */
package com.km.facebookutil;

import static com.km.frames.funny.TestSupport.graph;
import static com.km.frames.funny.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.android.ImageLoader;
import com.km.frames.funny.R;
import com.km.frames.funny.ui.StarterScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookPathTest
{
	private StarterScreen activity;

	/** Starts StarterScreen, taps Facebook and waits for the list. */
	private ListView friends() throws Exception
	{
		// graph() must run first, because it sets the facebook.graph.url property that every
		// request URL is built from.
		graph();
		activity=Robolectric.setupActivity(StarterScreen.class);
		activity.findViewById(R.id.facebook).performClick();
		final ListView list=activity.findViewById(R.id.friends);
		waitFor(() -> list.getAdapter()!=null);
		return list;
	}

	@Test
	public void facebookListsMeThenTheFriends() throws Exception
	{
		ListView list=friends();
		List<String> rows=new ArrayList<>();
		for(int i=0;i<list.getAdapter().getCount();i++)
			rows.add(((TextView)list.getAdapter().getView(i, null, list).findViewById(R.id.rowtext_top)).getText().toString());
		System.out.println("Friends list: "+rows);
		assertEquals(List.of("Me", "Ben Cole", "Cara Diaz"), rows);
	}

	/** Taps the row and waits for ImageGrid; returns its photos as "thumbnail source" file names. */
	private List<String> photosOf(ListView list, int row) throws Exception
	{
		ImageGrid.photos=null;
		list.getAdapter().getView(row, null, list).performClick();
		// peek leaves the intent queued and the next line consumes it. The later assertNull
		// therefore sees only what a failed tap starts.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity()!=null);
		Intent next=shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageGrid.class.getName(), next.getComponent().getClassName());
		List<String> photos=new ArrayList<>();
		for(Photo p : ImageGrid.photos)
			photos.add((p.thumbnail+" "+p.source).replace(graph(), ""));
		return photos;
	}

	@Test
	public void aRowOpensThatFriendsPhotos() throws Exception
	{
		ListView list=friends();
		assertEquals(List.of("thumb.png portrait.png", "thumb.png landscape.png", "portrait.png portrait.png"), photosOf(list, 1));
		assertEquals(List.of("thumb.png landscape.png"), photosOf(list, 0));
		// Row 2 is a friend who has no photos in the sample data.
		list.getAdapter().getView(2, null, list).performClick();
		waitFor(() -> ShadowToast.getLatestToast()!=null);
		assertEquals("No Photos are Tagged for user or Users security settings prevent this. Check another friend.", ShadowToast.getTextOfLatestToast());
		// A failed query closes the spinner and says so.
		String base=graph();
		// Under this base the query path becomes gone/method/fql.query, which the server answers
		// with a 404, so the request fails with an IOException. The finally block restores the
		// property because graph() hands it to later tests.
		System.setProperty("facebook.graph.url", base+"gone/");
		try
		{
			list.getAdapter().getView(1, null, list).performClick();
			waitFor(() -> "Unable to get the photos. Check the connection and try again.".equals(ShadowToast.getTextOfLatestToast()));
		}
		finally
		{
			System.setProperty("facebook.graph.url", base);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void imageLoaderSetsAViewsLatestUrl() throws Exception
	{
		String base=graph();
		activity=Robolectric.setupActivity(StarterScreen.class);
		ImageLoader loader=new ImageLoader(activity);
		final ImageView a=new ImageView(activity), b=new ImageView(activity), c=new ImageView(activity);
		loader.DisplayImage(base+"portrait.png", a);
		waitFor(() -> a.getDrawable()!=null);
		assertEquals(80, ((BitmapDrawable)a.getDrawable()).getBitmap().getHeight());
		// b waits for the landscape, then gets the portrait, already in memory; c's picture loads after b's landscape.
		loader.DisplayImage(base+"landscape.png", b);
		loader.DisplayImage(base+"portrait.png", b);
		loader.DisplayImage(base+"thumb.png", c);
		waitFor(() -> c.getDrawable()!=null);
		// The executor has one thread and the handler runs posts in order. Once c has its picture,
		// the landscape's post has already run. Height 80 shows that post was dropped, because b
		// now maps to the portrait URL.
		assertEquals(80, ((BitmapDrawable)b.getDrawable()).getBitmap().getHeight());
	}
}
