/*
 * Holds shared static state for the frame picker. It has four arrays of seven frame drawables
 * each, which Photo_Frames_Activity.dataList reads, and the selected frame number that
 * FrameImageAdapter writes on a tap before it opens the editing screen.
 */
package com.midevex.photogridcollagemaker.photogrid;

import com.midevex.photogridcollagemaker.R;

public class FrameData {

	/**
	 * Frame number, 0 to 27, of the last tapped thumbnail, copied from the view id that
	 * FrameImageAdapter assigned.
	 */
	static int selectedId;
	public static int selectedIndex;
	public static Boolean bottomBarShown = false;
	
	static int[] singleFrameIds = new int[] {R.drawable.photoframe1, R.drawable.photoframe2, R.drawable.photoframe3,
			R.drawable.photoframe4, R.drawable.photoframe5, R.drawable.photoframe6, 
			R.drawable.photoframe7};
			
	static int[] doubleFrameIds = new int[] {R.drawable.photoframe8, R.drawable.photoframe9, R.drawable.photoframe10,
			R.drawable.photoframe11, R.drawable.photoframe12, R.drawable.photoframe13, 
			R.drawable.photoframe14};
			
	static int[] tripleFrameIds = new int[] {R.drawable.photoframe15, R.drawable.photoframe16, R.drawable.photoframe17,
			R.drawable.photoframe18, R.drawable.photoframe19, R.drawable.photoframe20, 
			R.drawable.photoframe21};
			
	static int[] quadrupleFrameIds = new int[] {R.drawable.photoframe22, R.drawable.photoframe23, R.drawable.photoframe24,
			R.drawable.photoframe25, R.drawable.photoframe26, R.drawable.photoframe27, 
			R.drawable.photoframe28};
}
