/*
 * Shows the photos handed over in the static photos list as a grid of thumbnails loaded through
 * ImageLoader. Tapping one shows a progress dialog and starts ImageDownloader on that photo's
 * source url. The download decodes the image, scales it to the screen height, turns landscape
 * images by 90 degrees, and leaves the result in StarterScreen.bmp. On success onPostExecute opens
 * FrameSelector and finishes this activity; on failure it stays and shows a toast. The banner ad
 * is loaded in onCreate and paused, resumed and destroyed along with the activity.
 */
package com.km.facebookutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.frames.funny.R;
import com.km.frames.funny.ui.FrameSelector;
import com.km.frames.funny.ui.StarterScreen;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ImageGrid extends Activity
{
private static final String TAG="KM";
private ProgressDialog mSpinner;
/**
 * FriendsArrayAdapter sets this before starting the activity. getCount reads it, so it must not be
 * null when the grid is built: a grid recreated after its process was killed takes it from the saved
 * state.
 */
public static List<Photo> photos;

public ImageLoader  imageLoader; 

AdView adView=null;

@Override
public void onCreate(Bundle savedInstanceState) 
{
  super.onCreate(savedInstanceState);
  // Restored before the adapter is set, because getCount reads photos as soon as the grid asks for
  // it.
  if(savedInstanceState!=null)
	  photos=(List<Photo>)savedInstanceState.getSerializable("photos");
   
  setContentView(R.layout.galleryview);
  imageLoader=new ImageLoader(getApplicationContext());
  
  GridView grid = findViewById(R.id.myGrid);
  grid.setAdapter(new ImageAdapter(this));
  grid.setPadding(8,8,8,8);
  
  adView = this.findViewById(R.id.adView);
    adView.loadAd(new AdRequest.Builder().build());
}

@Override
protected void onSaveInstanceState(Bundle outState)
{
	super.onSaveInstanceState(outState);
	// Copied into an ArrayList because a Bundle stores Serializable values and the List type alone
	// is not one; every Photo must be serializable too.
	outState.putSerializable("photos", new ArrayList<Photo>(photos));
}

@Override
public void onPause() 
{
	if(adView!=null)
		adView.pause();
	super.onPause();
}

@Override
public void onResume() 
{
	super.onResume();
	
	if(adView!=null)
		adView.resume();
	
}

/** Called before the activity is destroyed. */
@Override
public void onDestroy() {
    // Destroy the AdView.
	if(adView!=null)
		adView.destroy();
    super.onDestroy();
}

public class ImageAdapter extends BaseAdapter 
{
	
  private Context mContext;

  public ImageAdapter(Context c) 
  {
    mContext = c;
  }

  @Override
  public int getCount() 
  {
    return photos.size();
  }

  @Override
  public Object getItem(int position)
  {
    // Returns the position itself, not a Photo; code that needs the photo indexes into photos.
    return position;
  }

  @Override
  public long getItemId(int position) 
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ImageView imageView;
    
    if (convertView == null) 
    {      	
		imageView = new ImageView(mContext);
    	imageView.setAdjustViewBounds(false);
    	
    } 
    else
    {
    	 imageView = (ImageView) convertView;
    }
    
    // A recycled view gets the new thumbnail and, below, a new click listener for its current
    // position.
    imageLoader.DisplayImage(photos.get(position).thumbnail, imageView);
    
    imageView.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) {
			
			mSpinner=new ProgressDialog(ImageGrid.this);
	        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        mSpinner.setMessage("Downloading  photo");
	        mSpinner.show();
	        
	        new ImageDownloader().execute(photos.get(position).source);
	    	 
		}
    	
    });	
    
    return imageView;
  }
}

/**
 * Decodes and scales the photo in the background. The result goes into StarterScreen.bmp, and the
 * returned value is the photo's url, or null when it failed.
 */
private class ImageDownloader extends AsyncTask<String, Void, String> 
{

	@Override
	protected String doInBackground(String... params) 
    {			
		try 
		{
			// If the stream cannot be decoded, bmpLocal is null and the size calls below throw,
			// which the catch turns into a null result.
			InputStream in=(InputStream)new URL(params[0]).getContent();
			Bitmap bmpLocal = BitmapFactory.decodeStream(in);
			in.close();
			
			Display display= getWindowManager().getDefaultDisplay();
			
			int phoneWidth=display.getWidth();
			int phoneHeight=display.getHeight();
				
			// Landscape image: it is scaled so its width equals the screen height, then rotated 90
			// degrees. On a 480x800 screen an 800x600 photo gives h = 600/800*800 = 600, is scaled
			// to 800x600, then rotated to 600x800.
			if(bmpLocal.getHeight() < bmpLocal.getWidth())
			{
					int h=(int)((bmpLocal.getHeight() *1.0 /bmpLocal.getWidth())*phoneHeight);
					Bitmap bmpResized = Bitmap.createScaledBitmap(bmpLocal,phoneHeight,h, true);
					bmpLocal.recycle();
					Matrix matrix = new Matrix();
					
					matrix.postRotate(90);
					
					StarterScreen.bmp = Bitmap.createBitmap(bmpResized, 0, 0, phoneHeight, h, matrix, true);

					bmpResized.recycle(); 
		    }
			else
			{
					// Portrait or square image: the height becomes the screen height and the width
					// keeps the ratio. On an 800-high screen a 600x900 photo gives w = 600/900*800
					// = 533 after truncation.
					int w=(int)((bmpLocal.getWidth() *1.0 /bmpLocal.getHeight())*phoneHeight);
					StarterScreen.bmp =  Bitmap.createScaledBitmap(bmpLocal,w,phoneHeight, true);
					bmpLocal.recycle(); 
			}
			// The url serves only as a success marker; onPostExecute checks it against null.
			return params[0];
		} 
		catch (Exception e) 
		{
			// Failures are logged and return null, so onPostExecute stays on the grid.
			Log.d(TAG,"unable to download facebook Image",e);
		}		
		
		return null;
	}
	
	
	 @Override
     protected void onPostExecute(String result)
      {
           // onPostExecute already runs on the UI thread, where runOnUiThread runs the block at
           // once.
           runOnUiThread(new Runnable() 
           {
               public void run() 
               {
            	   // mSpinner is null until a thumbnail has been tapped.
            	   if(mSpinner!=null)
            		   mSpinner.dismiss();
            	   if(result==null)
            	   {
            		   Toast.makeText(ImageGrid.this, "Unable to download the photo. Try again.", Toast.LENGTH_LONG).show();
            		   return;
            	   }
           			startActivity(new Intent(ImageGrid.this, FrameSelector.class));
           			// Finishing removes the grid, so going back from FrameSelector does not return
           			// to it.
           			finish();
               }
           });    		   
	}
}
}
