/*
 * Pairs a frame's drawable resource id with its frame number, 0 to 27.
 */
package com.midevex.photogridcollagemaker.photogrid;

public class FrameItem {

	int imageId;
	int id;
	
	public FrameItem(int imageId, int id) 
	{
		this.imageId = imageId;
		this.id = id;
	}
	
	public int getId() 
	{
		return id;
	}
	
	public int getImageid()
	{
		return imageId;
	}
}
