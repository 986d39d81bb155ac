/*
 * Binds Friend objects to list rows, showing each name and a profile picture that ImageLoader
 * fetches from a Graph URL built from the friend's id and the session's access token. Tapping a
 * row shows a progress dialog and sends an FQL query through AsyncFacebookRunner for every photo
 * in the albums that friend owns. FriendsImageListener turns the JSON array answer into Photo
 * objects. It passes them to ImageGrid through its static photos field and starts that activity,
 * or shows a toast when there are none or the request failed. The click creates mSpinner, and the
 * listener dismisses whichever dialog the field holds at that moment.
 */
package com.km.facebookutil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.ImageLoader;
import com.km.frames.funny.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsArrayAdapter extends ArrayAdapter<Friend> 
{
private final Activity context;
private final ArrayList<Friend> friends;
private int resourceId;
private Facebook facebook;
/**
 * Created anew by each row click and dismissed by FriendsImageListener, so it refers to the dialog
 * of the latest click.
 */
private ProgressDialog mSpinner;
public ImageLoader imageLoader; 

public FriendsArrayAdapter(Facebook facebook,Activity context, int resourceId,ArrayList<Friend> friends) 
{
	super(context, resourceId, friends);
	this.facebook=facebook;
    this.context = context;
    this.friends = friends;
    this.resourceId=resourceId;
    imageLoader =new ImageLoader(context.getApplicationContext());
}

@Override
public View getView(int position, View convertView, ViewGroup parent) 
{
	View rowView = convertView;
	// Recycled rows are reused as they are; only a missing row is inflated from resourceId.
	if(rowView == null)
	{
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    rowView = inflater.inflate(resourceId, null);
	}
	
	final Friend f=friends.get(position);
	
    TextView rowTxt = rowView.findViewById(R.id.rowtext_top);
    
    rowTxt.setText(f.name);
   
    ImageView image = rowView.findViewById(R.id.image); 
    // Graph picture path for f.id with the current access token appended as a query parameter; the
    // token is read at bind time, so rows bound later use whatever token the session then holds.
    String imageUrl="https://graph.facebook.com/" +f.id + "/picture?access_token=" + facebook.getAccessToken();
	imageLoader.DisplayImage(imageUrl, image);
	
	// The listener is set again on every bind and captures f, so a recycled row opens the friend
	// now shown in it, not the one it was first made for.
	rowView.setOnClickListener(new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			mSpinner=new ProgressDialog(context);
	        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        mSpinner.setMessage("Getting " +f.name +" photo's");
	        mSpinner.show();
	        String fid=f.id;
	        // FQL writes the signed-in user as the function me(), so the id "me" is turned into
	        // that; other ids go into the query as they are.
	        if(fid.equals("me"))
	        	fid="me()";
	        
	        String query="SELECT pid, src_small, src,src_big FROM photo WHERE aid in (SELECT aid FROM album WHERE owner="+ fid+")";
	        
	        Bundle params = new Bundle();     
	        params.putString("method", "fql.query");    
	        params.putString("query", query);     
	        // A null graph path with a "method" parameter makes this a legacy REST call; the
	        // runner works on its own thread and calls the listener from there, which is why
	        // toasts go through runOnUiThread.
	        new AsyncFacebookRunner(facebook).request(null,params,new FriendsImageListener());
		}    	
    	
    });
    
    return rowView;    
	}

public class FriendsImageListener implements AsyncFacebookRunner.RequestListener
{
    @Override
    public void onComplete(String response, Object state)  
    {
       mSpinner.dismiss();
	try 
	{
		 Log.d("KM","response.length(): "+ response.length());
         Log.d("KM","Response: " + response);
         // A response that is not a JSON array, such as an error object, throws JSONException and
         // ends in the catch below, which only logs it.
         JSONArray jsonArray = new JSONArray(response);
         int count=0;
         if(jsonArray != null)
        	 count=jsonArray.length(); 
        	 
         Log.d("KM","count: "+ count);
         
         final List<Photo> photos=new ArrayList<Photo>();
         
         for(int i=0;i<count;i++)
         {
        	 JSONObject o=jsonArray.getJSONObject(i);
        	 Photo p=new Photo();
        	 
        	 // The thumbnail prefers src_small and the full image prefers src_big, each falling
        	 // back to src; a row lacking both its preferred key and src throws, and the whole
        	 // result is dropped.
        	 if(o.has("src_small"))
        		 p.thumbnail=o.getString("src_small");
        	 if(p.thumbnail==null)
        		p.thumbnail=o.getString("src");
        	 if(o.has("src_big"))
        		 p.source=o.getString("src_big");
        	 if(p.source==null)
        		 p.source=o.getString("src");
        	 
        	 p.id=o.getString("pid");
        	 
        	 photos.add(p);
        	 
        	 Log.d("KM","Photo: "+ p);
         }
	
         if(photos.size() >0)
         {
        	 // ImageGrid reads this static list when building its grid, so it must be set before
        	 // the activity starts.
        	 ImageGrid.photos=photos;  
        	 context.startActivity(new Intent(context, ImageGrid.class));
         }
         else
        	 context.runOnUiThread(new Runnable() {
                 public void run() {
                	  Toast.makeText(context, "No Photos are Tagged for user or Users security settings prevent this. Check another friend.", Toast.LENGTH_LONG).show();
                 }
             });
                      
	}
	    catch (JSONException je) 
	    {Log.w("Facebook-Example", "JSON Error in response");
	    }
    }
 

   @Override
    public void onIOException(IOException e, Object state) {
    	failed();
    }
  
    @Override
    public void onFileNotFoundException(FileNotFoundException e,Object state) {
    	failed();
    }
  
    @Override
    public void onMalformedURLException(MalformedURLException e,Object state) {
    	failed();
    }
 
    @Override
    public void onFacebookError(FacebookError e, Object state) {
    	failed();
    }

    /** A failed query closes the spinner and says so; the list stays for another try. */
    private void failed()
    {
    	mSpinner.dismiss();
    	context.runOnUiThread(new Runnable() {
            public void run() {
           	  Toast.makeText(context, "Unable to get the photos. Check the connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}

}
