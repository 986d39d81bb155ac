package com.facebook.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by url off the UI thread and keeps them in memory. Rows and cells are recycled, so
 * a picture is set only on a view that still waits for its url.
 */
public class ImageLoader
{
private final Map<String, Bitmap> cache=Collections.synchronizedMap(new HashMap<String, Bitmap>());
private final Map<ImageView, String> views=Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
private final ExecutorService executor=Executors.newSingleThreadExecutor();
private final Handler handler;

public ImageLoader(Context context)
{
	handler=new Handler(context.getMainLooper());
}

public void DisplayImage(final String url, final ImageView view)
{
	views.put(view, url);
	Bitmap bitmap=cache.get(url);
	if(bitmap!=null)
	{
		view.setImageBitmap(bitmap);
		return;
	}
	executor.execute(new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				InputStream in=new URL(url).openStream();
				final Bitmap loaded=BitmapFactory.decodeStream(in);
				in.close();
				cache.put(url, loaded);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(url.equals(views.get(view)))
							view.setImageBitmap(loaded);
					}
				});
			}
			catch (Exception e)
			{
				Log.d("KM", "unable to load "+url, e);
			}
		}
	});
}
}
