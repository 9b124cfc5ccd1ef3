/*
 * Carries a bitmap, its file name and a success flag together.
 */
package com.torridex.ddop_buyer.domain;

import android.graphics.Bitmap;

public class WrapBlurFile {
	public Bitmap bitmap;
	public String fileName;
	public boolean success;
}
