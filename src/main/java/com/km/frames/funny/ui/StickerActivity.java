/*
 * Displays the chosen photo with the selected frame on top. The frame can be swapped through a
 * dialog that reports back through onDialogDoneClick.
 */
package com.km.frames.funny.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.km.frames.funny.R;

/**
 * Shows StarterScreen.bmp with the frame FrameSelector.frameSelected over it. The Frame button
 * opens BackgroundDialogFragment to change the frame.
 */
public class StickerActivity extends FragmentActivity implements BackgroundDialogFragment.BackgroundChooserDialogListener
{
	private ImageView frame;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker);
		((ImageView)findViewById(R.id.photo)).setImageBitmap(StarterScreen.bmp);
		frame=findViewById(R.id.frame);
		frame.setImageResource(FrameSelector.frameSelected);
	}

	public void onFrame(View v)
	{
		Bundle arguments=new Bundle();
		// The dialog opens on the page of the frame now shown. The tests expect the first page for
		// an id the dialog does not know.
		arguments.putInt("background", FrameSelector.frameSelected);
		BackgroundDialogFragment dialog=new BackgroundDialogFragment();
		dialog.setArguments(arguments);
		dialog.show(getSupportFragmentManager(), "background");
	}

	@Override
	public void onDialogDoneClick(int background)
	{
		// The id is stored before the view is updated, so a reopened dialog starts from this
		// frame.
		FrameSelector.frameSelected=background;
		frame.setImageResource(background);
	}
}
