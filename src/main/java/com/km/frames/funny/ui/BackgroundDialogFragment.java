/*
 * Lets the user page through twelve frame drawables in a ViewPager, with a CirclePageIndicator
 * following the page. When Done is tapped, it hands the chosen drawable id to the host activity.
 * The host must implement BackgroundChooserDialogListener; onAttach takes it as the listener
 * before the dialog is built. The dialog opens on the page whose drawable matches the "background"
 * argument. The page-change listener keeps mBackgroundSelected and the indicator in step with the
 * pager.
 */
package com.km.frames.funny.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.km.frames.funny.R;

public class BackgroundDialogFragment extends DialogFragment
{
	 /**
	  * The order sets the page order: page i shows backgrounds[i].
	  */
	 private int[] backgrounds ={R.drawable.frame0,R.drawable.frame1,R.drawable.frame2,R.drawable.frame3,
			 R.drawable.frame4,R.drawable.frame5,R.drawable.frame6,R.drawable.frame7,
			 R.drawable.frame8,R.drawable.frame9,R.drawable.frame10,R.drawable.frame11
			 };
	 /**
	  * This is the value Done reports: the page opened from the argument, then each page selected.
	  */
	 private int mBackgroundSelected=R.drawable.frame0;
	 BackgroundChooserDialogListener mListener;
	 private ViewPager mPager;
     private CirclePageIndicator mIndicator;
	 
	 public static interface BackgroundChooserDialogListener 
	 {
		 public void onDialogDoneClick(int background);
	 }
 
	 /**
	  * Subclassed to reach AlertDialog's protected constructor that takes a theme.
	  */
	 private class StyleAlertDialog extends AlertDialog {
	        protected StyleAlertDialog(Context context, int theme) {
	            super(context,theme);
	        }
	    }
	 	
  @Override
  public void onAttach(Activity activity) 
  {
    super.onAttach(activity);
    try 
    {
      mListener = (BackgroundChooserDialogListener) activity;
    } 
    catch (ClassCastException e) 
    {
      throw new ClassCastException(activity.toString() + " must implement BackgroundChooserDialogListener");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) 
  {
	final StyleAlertDialog dialogue =new StyleAlertDialog(getActivity(),R.style.DialogTheme);
	int backgroundIndex=0;
	int background=0;
	
	Bundle arguments=getArguments();
	
	// Without arguments or the key, background stays 0, which matches no entry and leaves the
	// first page.
	if(arguments !=null)
	   background=arguments.getInt("background");

	// Linear search from drawable id to page index; for frame3 the index is 3, and an unknown id
	// keeps 0.
	for(int i=0;i<backgrounds.length;i++)
	   if(backgrounds[i]==background)
		   backgroundIndex=i;
	// Done reports an entry of the array even when the argument matched none.
	mBackgroundSelected=backgrounds[backgroundIndex];

    View view=getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_background, null);
	  	
    mPager = view.findViewById(R.id.pager);

    mPager.setAdapter(new AdapterPager(getActivity(),backgrounds));
	  
    mPager.setCurrentItem(backgroundIndex);
	  
    mIndicator = view.findViewById(R.id.indicator);
	  
    mIndicator.setViewPager(mPager);
    
    mIndicator.setCurrentItem(backgroundIndex);
	  
    Button done=view.findViewById(R.id.buttonBackgroundDone);
	  
    done.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) 
          {
            // Reports the selection before closing the dialog.
            mListener.onDialogDoneClick(mBackgroundSelected);
            dialogue.dismiss();
          }
    });



    mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
    {

      @Override
      public void onPageSelected(int pos) 
      {
           // pos is the page index, so it maps straight into backgrounds.
           mBackgroundSelected=backgrounds[pos];
           
           mIndicator.setCurrentItem(pos);
      }
      
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	   
      }
            
      @Override
      public void onPageScrollStateChanged(int state) {
         
      }
    });
	  
    dialogue.setView(view);
    
    return dialogue;
	 
  }
  
  public class AdapterPager extends PagerAdapter 
  {
	    private Activity mContext;
	    private int[] dataList;
	   
	    public AdapterPager(Activity act,int[] backgrounds) 
	    {
	      mContext=act;
	      dataList=backgrounds;
	    }

	    @Override
	    public int getCount() 
	    {   
	        return dataList.length;
	    }

	    public int getItem(int pos) 
	    {   
	        return dataList[pos];
	    }

	    @Override
	    public Object instantiateItem(View collection,int pos) {
	      // Each page is a fresh ImageView added to the pager and returned as the page's key
	      // object, which isViewFromObject relies on.
	      ImageView image = new ImageView(mContext);
	      image.setScaleType(ImageView.ScaleType.FIT_CENTER);
	      image.setImageResource(dataList[pos]);
	      ((ViewPager) collection).addView(image);
	      return image;
	    }

	    @Override
	    public void destroyItem(View collection, int position, Object view) {
	      ((ViewPager) collection).removeView((ImageView) view);
	    }
	    
	    public long getItemId(int pos) {
	      return pos;
	    }
	    
	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	      return view == object;
	    }
	}
}
