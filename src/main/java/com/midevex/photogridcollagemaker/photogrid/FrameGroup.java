/*
 * Pairs a section title with its frame items. FrameGroupAdapter shows the title and feeds the list
 * to a horizontal FrameImageAdapter.
 */
package com.midevex.photogridcollagemaker.photogrid;

import java.util.ArrayList;

public class FrameGroup {

	String title;
	ArrayList<FrameItem> images;
	
	public FrameGroup(String title, ArrayList<FrameItem> images) 
	{ 
        this.title = title;
        this.images = images;
    }

    public ArrayList<FrameItem> getImagesList()
    {
        return images;
    }
    
    public String getTitle()
    {
    	return title;
    }
}
