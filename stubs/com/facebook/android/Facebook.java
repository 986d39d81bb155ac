// Stand-in for the Facebook SDK's Facebook class: signs in with no login screen, and sends Graph and
// REST calls to the Graph stand-in at the base URL in the system property "facebook.graph.url".
package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public class Facebook
{
	public static interface DialogListener
	{
		public void onComplete(Bundle values);
	}

	private String accessToken;

	public Facebook(String appId)
	{
	}

	/** Keeps a new access token and hands it to the listener at once. */
	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		accessToken=UUID.randomUUID().toString();
		Bundle values=new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	/**
	 * GETs the Graph path, or where it is null the REST method that params names, and returns the
	 * body. An HTTP error surfaces as the IOException that HttpURLConnection throws.
	 */
	public String request(String graphPath, Bundle params) throws IOException
	{
		if(graphPath==null)
			graphPath="method/"+params.getString("method");
		StringBuilder url=new StringBuilder(System.getProperty("facebook.graph.url")+graphPath+"?format=json");
		params.putString("access_token", accessToken);
		for(String key : params.keySet())
			url.append('&').append(key).append('=').append(URLEncoder.encode(params.getString(key), "UTF-8"));
		InputStream in=new URL(url.toString()).openStream();
		try
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}
