/*
 * Draws page dots for a bound ViewPager and fills the dot of the current page. setViewPager takes
 * over the pager's listener slot. From then on, each selection updates mCurrentPage and redraws
 * the view, and every page event is passed on to the listener set through setOnPageChangeListener.
 */
package com.km.frames.funny.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the bound pager's adapter, the current page's filled white and the others
 * grey.
 */
public class CirclePageIndicator extends View implements PageIndicator
{
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private final Paint mPaintPage=new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintCurrent=new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mPaintPage.setColor(Color.GRAY);
		mPaintCurrent.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(mViewPager==null || mViewPager.getAdapter()==null)
			return;
		// The dot diameter is half the view height and the centres are three radii apart. A view
		// 16 pixels high with no left padding gets radius 4 and centres at x 8, 20 and 32.
		float radius=getHeight()/4f;
		for(int i=0;i<mViewPager.getAdapter().getCount();i++)
			canvas.drawCircle(getPaddingLeft()+radius*(3*i+2), getHeight()/2f, radius, i==mCurrentPage ? mPaintCurrent : mPaintPage);
	}

	@Override
	public void setViewPager(ViewPager view)
	{
		mViewPager=view;
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition)
	{
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged()
	{
		invalidate();
	}

	@Override
	public void setCurrentItem(int item)
	{
		// setViewPager must come first, since the pager is used here without a check. mCurrentPage
		// is also set here, so the mark does not depend on the pager calling onPageSelected.
		mViewPager.setCurrentItem(item);
		mCurrentPage=item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		mListener=listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if(mListener!=null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		mCurrentPage=position;
		invalidate();
		if(mListener!=null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if(mListener!=null)
			mListener.onPageScrollStateChanged(state);
	}
}
