/*
 * A Picasso Target whose three callbacks do nothing, so loaded bitmaps, failures and placeholders
 * are all ignored.
 */
package com.belberio.apps.quiztube.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class EmptyTarget implements Target
{
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
	{

	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable)
	{

	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable)
	{

	}
}
