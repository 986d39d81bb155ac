/*
 * Checks three things about BackgroundDialogFragment: its start page, its Done button and what it
 * requires of its host. Also checks that CirclePageIndicator marks the right dot and forwards page
 * events. show() runs the fragment transaction at once, so the dialog can be read right away.
 */
package com.km.frames.funny.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.km.frames.funny.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameDialogTest
{
	/** Shows the dialog in the host with the arguments given, or none. */
	private static Dialog show(FragmentActivity host, Bundle arguments)
	{
		BackgroundDialogFragment fragment=new BackgroundDialogFragment();
		fragment.setArguments(arguments);
		fragment.show(host.getSupportFragmentManager(), "background");
		// The fragment's show only commits the transaction. Running it here creates the dialog, so
		// getDialog() is not null.
		host.getSupportFragmentManager().executePendingTransactions();
		return fragment.getDialog();
	}

	private static Bundle background(int background)
	{
		Bundle arguments=new Bundle();
		arguments.putInt("background", background);
		return arguments;
	}

	@Test
	public void doneReportsTheFrameOnShow()
	{
		StickerActivity host=Robolectric.setupActivity(StickerActivity.class);
		Dialog dialog=show(host, background(R.drawable.frame5));
		// The tests expect page n for frame n, here page 5 for frame5.
		assertEquals(5, ((ViewPager)dialog.findViewById(R.id.pager)).getCurrentItem());
		dialog.findViewById(R.id.buttonBackgroundDone).performClick();
		assertEquals(R.drawable.frame5, FrameSelector.frameSelected);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aMissingOrUnknownBackgroundOpensTheFirstPage()
	{
		StickerActivity host=Robolectric.setupActivity(StickerActivity.class);
		assertEquals(0, ((ViewPager)show(host, null).findViewById(R.id.pager)).getCurrentItem());
		// Setting frame9 first shows that Done reports the page's frame, here frame0, and not the
		// earlier selection.
		FrameSelector.frameSelected=R.drawable.frame9;
		Dialog dialog=show(host, background(42));
		assertEquals(0, ((ViewPager)dialog.findViewById(R.id.pager)).getCurrentItem());
		dialog.findViewById(R.id.buttonBackgroundDone).performClick();
		assertEquals(R.drawable.frame0, FrameSelector.frameSelected);
	}

	@Test
	public void aHostWithoutTheListenerFailsOnAttach()
	{
		FragmentActivity host=Robolectric.setupActivity(FragmentActivity.class);
		// A plain FragmentActivity lacks the listener, so the fragment throws while the
		// transaction runs.
		ClassCastException e=assertThrows(ClassCastException.class, () -> show(host, null));
		assertEquals(host+" must implement BackgroundChooserDialogListener", e.getMessage());
	}

	@Test
	public void indicatorMarksThePagersPageAndHandsOnItsEvents()
	{
		StickerActivity activity=Robolectric.setupActivity(StickerActivity.class);
		ViewPager pager=new ViewPager(activity);
		// AdapterPager is an inner class, so it needs a fragment instance to be created.
		pager.setAdapter(new BackgroundDialogFragment().new AdapterPager(activity, new int[] { R.drawable.frame0, R.drawable.frame1, R.drawable.frame2 }));
		CirclePageIndicator indicator=new CirclePageIndicator(activity, null);
		indicator.setViewPager(pager);
		final List<Integer> selected=new ArrayList<>();
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				selected.add(position);
			}
		});
		// The indicator is now the pager's listener, so moving from page 0 to page 2 reaches the
		// test's listener only through the indicator's forwarding, and only once.
		pager.setCurrentItem(2);
		assertEquals(List.of(2), selected);
		final List<Integer> circles=new ArrayList<>();
		// A height of 16 pixels gives radius 4. The Canvas subclass records each circle's paint
		// colour in drawing order instead of drawing.
		indicator.layout(0, 0, 100, 16);
		indicator.draw(new Canvas()
		{
			@Override
			public void drawCircle(float x, float y, float radius, Paint paint)
			{
				circles.add(paint.getColor());
			}
		});
		assertEquals(List.of(Color.GRAY, Color.GRAY, Color.WHITE), circles);
	}
}
