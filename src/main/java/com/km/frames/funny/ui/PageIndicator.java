package com.km.frames.funny.ui;

import android.support.v4.view.ViewPager;

/**
 * Page indicator bound to a ViewPager that receives the pager's page-change events itself.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{
 void setViewPager(ViewPager view);
 void setViewPager(ViewPager view,int initialPosition);
 void notifyDataSetChanged();
 void setCurrentItem(int item); //set the current active page
 /**
  * Events received here are forwarded on to the listener given.
  */
 void setOnPageChangeListener(ViewPager.OnPageChangeListener listener); //set a page change listener which will receive forwarded events
}
