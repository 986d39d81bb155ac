/*
 * Walks the framing path. ImageGrid downloads a tapped photo, scales it into StarterScreen.bmp and
 * opens FrameSelector. FrameSelector's tabs store a frame in FrameSelector.frameSelected and open
 * StickerActivity, where a dialog swaps the frame. These static fields carry the choice between
 * screens, so the tests set them directly to start part-way through.
 */
package com.km.frames.funny.ui;

import static com.km.frames.funny.TestSupport.graph;
import static com.km.frames.funny.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.km.facebookutil.ImageGrid;
import com.km.facebookutil.Photo;
import com.km.frames.funny.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FramingTest
{
	/** Opens ImageGrid and taps the cell. */
	private ImageGrid tap(int cell)
	{
		ImageGrid grid=Robolectric.setupActivity(ImageGrid.class);
		GridView view=grid.findViewById(R.id.myGrid);
		// The grid has one cell per entry of ImageGrid.photos, which must be set before the grid
		// starts.
		assertEquals(ImageGrid.photos.size(), view.getAdapter().getCount());
		view.getAdapter().getView(cell, null, view).performClick();
		return grid;
	}

	/** Taps the cell; returns the size of StarterScreen.bmp once FrameSelector is started. */
	private String tapCell(int cell) throws Exception
	{
		final ImageGrid grid=tap(cell);
		// The download runs off the UI thread. The grid finishes once it has started
		// FrameSelector.
		waitFor(() -> grid.isFinishing());
		assertEquals(FrameSelector.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		return StarterScreen.bmp.getWidth()+"x"+StarterScreen.bmp.getHeight();
	}

	@Test
	public void tappingAPhotoScalesItAndOpensFrameSelector() throws Exception
	{
		List<Photo> photos=new ArrayList<>();
		// All three photos share one thumbnail. gone.png is not in the served folder, so its
		// download gets a 404.
		for(String name : new String[] { "portrait.png", "landscape.png", "gone.png" })
		{
			Photo p=new Photo();
			p.thumbnail=graph()+"thumb.png";
			p.source=graph()+name;
			photos.add(p);
		}
		ImageGrid.photos=photos;
		// The screen is 320x470: 60x80 becomes 352x470; 80x60 is scaled to 470x352, then turned.
		assertEquals("352x470", tapCell(0));
		assertEquals("352x470", tapCell(1));
		// A photo that fails to download leaves the grid open and says so.
		ImageGrid grid=tap(2);
		waitFor(() -> "Unable to download the photo. Try again.".equals(ShadowToast.getTextOfLatestToast()));
		// The grid neither finishes nor starts an activity, so it stays usable for another tap.
		assertFalse(grid.isFinishing());
		assertNull(shadowOf(grid).getNextStartedActivity());
		// A grid recreated after its process was killed takes the photos from the saved state.
		Bundle saved=new Bundle();
		// A live grid, with ImageGrid.photos still set, writes its state into saved. Clearing the
		// static afterwards means the three cells can only come from that bundle.
		Robolectric.buildActivity(ImageGrid.class).setup().saveInstanceState(saved);
		ImageGrid.photos=null;
		GridView view=Robolectric.buildActivity(ImageGrid.class).setup(saved).get().findViewById(R.id.myGrid);
		assertEquals(3, view.getAdapter().getCount());
	}

	@Test
	public void tappingAFrameStoresItAndOpensStickerActivity()
	{
		FrameSelector selector=Robolectric.setupActivity(FrameSelector.class);
		ShadowTabHost tabs=shadowOf(selector.getTabHost());
		assertEquals("New", shadowOf(tabs.getSpecByTag("tab11")).getIndicatorLabel());
		assertEquals("Popular", shadowOf(tabs.getSpecByTag("tab10")).getIndicatorLabel());
		((ViewGroup)selector.findViewById(R.id.tab10)).getChildAt(1).performClick();
		// The second frame of the Popular tab (tab10) is frame7. The tap both stores it and starts
		// StickerActivity.
		assertEquals(R.drawable.frame7, FrameSelector.frameSelected);
		assertEquals(StickerActivity.class.getName(), shadowOf(selector).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void frameButtonChangesTheFrameOverThePhoto()
	{
		// Both statics are set before the activity is created, because onCreate reads them.
		StarterScreen.bmp=Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		FrameSelector.frameSelected=R.drawable.frame3;
		StickerActivity sticker=Robolectric.setupActivity(StickerActivity.class);
		ImageView frame=sticker.findViewById(R.id.frame);
		// assertSame checks that the photo view holds the very bitmap object in StarterScreen.bmp.
		assertSame(StarterScreen.bmp, ((BitmapDrawable)((ImageView)sticker.findViewById(R.id.photo)).getDrawable()).getBitmap());
		assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
		sticker.findViewById(R.id.frameButton).performClick();
		// The Frame button's dialog transaction is committed but not yet run. Idling the main
		// looper runs it, so the dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog=ShadowDialog.getLatestDialog();
		ViewPager pager=dialog.findViewById(R.id.pager);
		assertEquals(3, pager.getCurrentItem());
		// Moving to page 8 and then tapping Done should store frame8 and, through
		// onDialogDoneClick, also put it on the frame view.
		pager.setCurrentItem(8);
		dialog.findViewById(R.id.buttonBackgroundDone).performClick();
		assertEquals(R.drawable.frame8, FrameSelector.frameSelected);
		assertEquals(R.drawable.frame8, shadowOf(frame.getDrawable()).getCreatedFromResId());
	}
}
