/*
 * Signs in on a button tap, fetches the friends list in the background and shows it with the user
 * first. The sign-in callback starts the me/friends request. FriendsListener builds the rows off
 * the UI thread and hands the finished list to the UI thread, which sets the adapter.
 */
package com.km.frames.funny.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.km.facebookutil.Friend;
import com.km.facebookutil.FriendsArrayAdapter;
import com.km.frames.funny.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. The Facebook button signs in and lists the user ("me") and the user's friends.
 */
public class StarterScreen extends Activity
{
	/** The chosen photo, scaled to the screen by ImageGrid and framed by StickerActivity. */
	public static Bitmap bmp;
	/**
	 * One session is shared by sign-in, the friends request and the list adapter.
	 */
	private Facebook facebook;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starter);
		facebook=new Facebook(getString(R.string.app_id));
	}

	public void onFacebook(View v)
	{
		facebook.authorize(this, new String[] { "user_photos", "friends_photos" }, new Facebook.DialogListener()
		{
			@Override
			public void onComplete(Bundle values)
			{
				new AsyncFacebookRunner(facebook).request("me/friends", new Bundle(), new FriendsListener());
			}
		});
	}

	/**
	 * Lists the friends of the reply's data array behind a first row for the user.
	 */
	private class FriendsListener implements AsyncFacebookRunner.RequestListener
	{
		@Override
		public void onComplete(String response, Object state)
		{
			final ArrayList<Friend> friends=new ArrayList<Friend>();
			Friend me=new Friend();
			me.id="me";
			me.name="Me";
			// The user's row always comes first, so a reply with no friends, or with unreadable
			// JSON, still lists one row.
			friends.add(me);
			try
			{
				JSONArray data=new JSONObject(response).getJSONArray("data");
				for(int i=0;i<data.length();i++)
				{
					JSONObject o=data.getJSONObject(i);
					Friend f=new Friend();
					f.id=o.getString("id");
					f.name=o.getString("name");
					friends.add(f);
				}
			}
			catch (JSONException je)
			{
				// Friends parsed before the error stay in the list, and the list is still shown.
				Log.w("KM", "JSON Error in friends response", je);
			}
			// The runner calls back off the UI thread, so the ListView is touched only through
			// runOnUiThread. The list is not changed after this hand-off.
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					((ListView)findViewById(R.id.friends)).setAdapter(new FriendsArrayAdapter(facebook, StarterScreen.this, R.layout.friendrow, friends));
				}
			});
		}

		/**
		 * A failed request ends in one of these empty callbacks, so the list stays as it was.
		 */
		@Override
		public void onIOException(IOException e, Object state)
		{
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e, Object state)
		{
		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state)
		{
		}

		@Override
		public void onFacebookError(FacebookError e, Object state)
		{
		}
	}
}
