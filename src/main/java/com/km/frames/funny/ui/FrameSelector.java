/*
 * Shows frame choices under two tabs, New and Popular, whose content comes from the layout. Each
 * onFrameN handler takes a View, the form that layout onClick handlers use. It stores the drawable
 * id of frame N in the static frameSelected, calls setFrame with N and starts StickerActivity. The
 * banner ad is loaded in onCreate and paused, resumed and destroyed along with the activity.
 */
package com.km.frames.funny.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.km.frames.funny.R;

public class FrameSelector extends TabActivity 
{
	TabHost tabHost;
	/**
	 * Static, so the last choice can be read without an instance; 0 until a handler has run.
	 */
	public static int frameSelected;
	public static boolean playing = false;
	private static final String TAG="KM";
	AdView adView=null;
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.frameselector);
				
		tabHost=getTabHost();
		// Tabs are added in this order, so New is the first tab shown.
		tabHost.addTab(tabHost.newTabSpec("tab11").setIndicator("New").setContent(R.id.tab11));
		tabHost.addTab(tabHost.newTabSpec("tab10").setIndicator("Popular").setContent(R.id.tab10));
		         		
		adView = this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		
    }			
    
    
    public void onFrame0(View v) 
	{
    	 // Stored before startActivity, so the choice is in place when StickerActivity starts.
    	 // onFrame1 to onFrame11 do the same with their own index; onFrame7, for example, stores
    	 // frame7 and passes 7.
    	 frameSelected = R.drawable.frame0;
    	 setFrame(0);
    	 startActivity(new Intent(this, StickerActivity.class));
	}
    
    public void onFrame1(View v) 
	{
    	frameSelected = R.drawable.frame1;
    	setFrame(1);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame2(View v) 
	{
    	frameSelected = R.drawable.frame2;
    	setFrame(2);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame3(View v) 
	{
    	frameSelected = R.drawable.frame3;
    	setFrame(3);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame4(View v) 
	{
    	frameSelected = R.drawable.frame4;
    	setFrame(4);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame5(View v) 
	{
    	frameSelected = R.drawable.frame5;
    	setFrame(5);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame6(View v) 
	{
    	frameSelected = R.drawable.frame6;
    	setFrame(6);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame7(View v) 
	{
    	frameSelected = R.drawable.frame7;
    	setFrame(7);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame8(View v) 
	{
    	frameSelected = R.drawable.frame8;
    	setFrame(8);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame9(View v) 
	{
    	frameSelected = R.drawable.frame9;
    	setFrame(9);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame10(View v) 
	{
    	frameSelected = R.drawable.frame10;
    	setFrame(10);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void onFrame11(View v) 
	{
    	frameSelected = R.drawable.frame11;
    	setFrame(11);
    	startActivity(new Intent(this, StickerActivity.class));
    }
    
    public void setFrame(int frame)
    {
    }
    
    /** Called when leaving the activity */
    @Override
    public void onPause() 
    {
    	// The ad is paused before super.onPause and resumed after super.onResume, so it runs only
    	// while the activity is in the foreground.
    	if(adView!=null)
    		adView.pause();
    	
    	super.onPause();
    }
     
    /** Called when returning to the activity */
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
}
