/*
 * A sticker view holding one bitmap, placed inside a RelativeLayout parent through its leftMargin
 * and topMargin. Touching the body shows the handles and border, makes this view activeView and
 * drags it by changing its margins; the scale handle resizes it by projecting the drag onto the
 * view's rotated axes; the rotate handle turns it about its center; the delete button removes it
 * from the parent. The scale and rotate handles hide the handles and border again through
 * disableAll on release. setFreeze stops dragging, scaling, rotating and deleting, though touches
 * still show the handles. setColor tints the image with a color matrix and keeps the color in the
 * image's tag.
 */
package com.midevex.photogridcollagemaker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageClipArt extends RelativeLayout{
	boolean isFrozen = false;
	ImageButton deleteButton;
	ImageButton rotateButton;
	ImageButton scaleButton;
	RelativeLayout.LayoutParams clipArtParams;
	/**
	 * Reused by all three gestures: while dragging it is the gap between the raw touch and the
	 * left margin, while scaling it is the raw start point, and while rotating it is the start
	 * vector from the view's center.
	 */
	int touchOffsetX;
	int touchOffsetY;
	/**
	 * Size at the moment the scale handle is pressed; each move is computed from it rather than
	 * step by step.
	 */
	int startWidth;
	int startHeight;
	int startLeftMargin;
	int startTopMargin;
	/**
	 * This clip art's own image, which getImageView, getOpacity and setColor act on.
	 */
	public ImageView clipArtImage;
	/**
	 * The clip art that was touched last, or a text item added after it.
	 */
	public static ImageClipArt activeView;
	ImageView borderImage;
	RelativeLayout clipArtLayout;
	public LayoutInflater inflater;
	RelativeLayout parentLayout;
	float scale;
	/**
	 * Center of the view in parent coordinates, fixed when the rotate handle is pressed.
	 */
	int centerX, centerY;
	float startRotation;
	int screenHeight, screenWidth;
	Context context;

    public ImageClipArt(final Context context, Bitmap bitmap){
    	super(context);
    	isFrozen = false;
    	scale = 1;
    	this.context = context;
    	screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    	screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        clipArtLayout = this;
		touchOffsetX = 0;
		touchOffsetY = 0;
		centerX= 0;
		centerY = 0;
        inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clipart, this,true); 
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        borderImage = (ImageView) findViewById(R.id.image);
        
        // The sticker starts as a square one third of the screen width, e.g. 360 px on a 1080 px
        // screen.
        clipArtParams = new RelativeLayout.LayoutParams(screenWidth/3,screenWidth/3);
        clipArtLayout.setLayoutParams(clipArtParams);
        clipArtImage = (ImageView) findViewById(R.id.clipart);
        clipArtImage.setImageBitmap(bitmap);
        ViewGroup.LayoutParams popup_params = deleteButton.getLayoutParams();
	    popup_params.width = screenWidth/2;
	    popup_params.height = (screenWidth/5);
	    ViewGroup.LayoutParams popup_param2 = deleteButton.getLayoutParams();
	    // Each of the three handles ends up a square one twelfth of the screen width, 90 px on a
	    // 1080 px screen; this size replaces the delete button's earlier values because both read
	    // the same params object.
	    popup_param2.width = screenWidth/12;
	    popup_param2.height = screenWidth/12;
	    ViewGroup.LayoutParams popup_param3 = rotateButton.getLayoutParams();
	    popup_param3.width = screenWidth/12;
	    popup_param3.height = screenWidth/12;
	    ViewGroup.LayoutParams popup_param4 = scaleButton.getLayoutParams();
	    popup_param4.width = screenWidth/12;
	    popup_param4.height = screenWidth/12;
        // Holds the current tint color; 0 until setColor stores the chosen color.
        clipArtImage.setTag(0);
        setOnTouchListener(new OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            	@Override
            	public boolean onDoubleTap(MotionEvent e) {
            		return false;
            	}
            });
			
			public boolean onTouch(View v, MotionEvent event) {
				// Runs before the freeze check, so even a frozen sticker shows its handles when
				// touched.
				visiball();
				if(!isFrozen){
						switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							activeView = ImageClipArt.this;
							clipArtLayout.invalidate();
							gestureDetector.onTouchEvent(event);
							clipArtLayout.bringToFront();
							clipArtLayout.performClick();
			                // Keeps the grab point under the finger: raw x 500 with leftMargin 300
			                // gives offset 200, so a move to raw x 550 sets leftMargin 350.
			                touchOffsetX = (int)(event.getRawX() - clipArtParams.leftMargin);
			                touchOffsetY = (int)(event.getRawY() - clipArtParams.topMargin);
							return true;
						case MotionEvent.ACTION_UP:
							return true;
						case MotionEvent.ACTION_MOVE:
							 final int x1 = (int) event.getRawX();
				             final int y1 = (int) event.getRawY();
				             parentLayout = (RelativeLayout)getParent();
				             // A move on an axis is applied only while at least a third of the
				             // view stays inside the parent; for width 360 in a 1080 px parent the
				             // left margin must lie between -240 and 960, and moves outside that
				             // range are ignored rather than clamped.
				             if ((x1 - touchOffsetX) > -(clipArtLayout.getWidth()*2)/3 && (x1 - touchOffsetX) < parentLayout.getWidth()-clipArtLayout.getWidth()/3) {
				                    clipArtParams.leftMargin = x1 - touchOffsetX;
								}
				             if ((y1 - touchOffsetY) > -(clipArtLayout.getHeight()*2)/3 && (y1 - touchOffsetY) < parentLayout.getHeight()-clipArtLayout.getHeight()/3) {
				                    clipArtParams.topMargin = y1 - touchOffsetY;
				             }
				             
							// Large negative right and bottom margins stop RelativeLayout from
							// squeezing the view when it nears the parent's right or bottom edge.
							clipArtParams.rightMargin = -9999999;
							clipArtParams.bottomMargin = -9999999;
							clipArtLayout.setLayoutParams(clipArtParams);
							return true;
						default:
							break;
						}
					}
					// Every touch is consumed, frozen or not.
					return true;
			}
		});
        
        scaleButton.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {
				if(!isFrozen){
					int x1 = (int) event.getRawX();
					int y1 = (int) event.getRawY();
					clipArtParams = (RelativeLayout.LayoutParams) clipArtLayout.getLayoutParams();
					
					switch(event.getAction()){
						case MotionEvent.ACTION_DOWN:
							if(clipArtImage!=null){
								disableAll();
							}
							clipArtLayout.invalidate();
							touchOffsetX = x1;
							touchOffsetY = y1;
							startWidth = clipArtLayout.getWidth();
							startHeight = clipArtLayout.getHeight();
							int[] location1 = new int[2];
							clipArtLayout.getLocationOnScreen(location1);
							startLeftMargin = clipArtParams.leftMargin;
							startTopMargin =clipArtParams.topMargin;
							break;
							
						case MotionEvent.ACTION_MOVE:
						     // atan2 gives -180 to 180 degrees, which is shifted into 0 to 360.
						     float angle = (float)Math.toDegrees(Math.atan2(y1-touchOffsetY,x1-touchOffsetX));

						        if(angle < 0){
						            angle +=360;
						       }
						       int x2 = x1-touchOffsetX;
						       int y2 = y1-touchOffsetY;
						       // project the drag onto the view's rotated axes
						       int nx2 = (int)(Math.sqrt(x2*x2+y2*y2) * Math.cos(Math.toRadians(angle-clipArtLayout.getRotation())));
						       int ny2 = (int)(Math.sqrt(x2*x2+y2*y2) * Math.sin(Math.toRadians(angle-clipArtLayout.getRotation())));
						       
						       // Doubled because the margin below moves back by the same amount,
						       // so the view grows evenly about its center: a 30 px drag right at
						       // rotation 0 turns width 360 into 420 and leftMargin 300 into 270.
						       int newWidth  = startWidth + nx2*2 ;
						       int newHeight = startHeight + ny2*2;
						       // Each axis is updated on its own and only while its new size stays
						       // above 150 px, so the sticker cannot shrink to 150 px or less.
						       if(newWidth>150){
						    	   clipArtParams.width = newWidth;
						           clipArtParams.leftMargin = startLeftMargin - nx2 ;
						       }
						       if(newHeight>150){
						    	   clipArtParams.height = newHeight;
						           clipArtParams.topMargin = startTopMargin - ny2 ;
						       }
						       
						       clipArtLayout.setLayoutParams(clipArtParams);
						       clipArtLayout.performLongClick();
						       
							break;
						case MotionEvent.ACTION_UP:
							disableAll();
							break;
						default:
							break;
						}
					return true;
				}
				// Reached only when frozen, so this returns true and the touch is still consumed.
				return isFrozen;
				}
		});
        
        rotateButton.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent event) {
				if(!isFrozen){
					clipArtParams = (RelativeLayout.LayoutParams) clipArtLayout.getLayoutParams();
					parentLayout = (RelativeLayout) getParent();
					int[] location = new int[2];
					parentLayout.getLocationOnScreen(location);
					int containerLeft = location[0];
					int containerTop = location[1];
					// Converted to parent coordinates so the touch can be compared with the
					// margin-based center.
					int x1 = (int) event.getRawX()-containerLeft;
					int y1 = (int) event.getRawY()-containerTop;
					switch(event.getAction()){
							case MotionEvent.ACTION_DOWN:
								clipArtLayout.invalidate();
								startRotation= clipArtLayout.getRotation();
					            centerX = clipArtParams.leftMargin + getWidth()/2;
					            centerY = clipArtParams.topMargin + getHeight()/2;
					            touchOffsetX = x1 - centerX;
					            // The y difference is taken as center minus touch so upward is
					            // positive, as atan2 expects.
					            touchOffsetY = centerY - y1;
								break;
							case MotionEvent.ACTION_UP:
								disableAll();
								break;
								
							case MotionEvent.ACTION_MOVE:
								// angle swept around the view's center since the touch began
								final int x= centerX;
								final int y = centerY;
								double angle1 = Math.toDegrees(Math.atan2(touchOffsetY,touchOffsetX));
							    double angle2 = Math.toDegrees(Math.atan2(y-y1,x1-x));

							    // With a start vector of (100, 0), angle1 is 0; a finger 100 px
							    // straight below the center gives angle2 -90, so finalAngle is 90
							    // and the view turns 90 degrees clockwise from startRotation,
							    // wrapped at 360.
							    int finalAngle = (int) (angle1 - angle2);
							    if(finalAngle < 0) finalAngle += 360;
							    clipArtLayout.setRotation((startRotation+finalAngle)%360);
								break;
					}
					return true;
				}
				return isFrozen;
			}
		});
        
        deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isFrozen){
					parentLayout = (RelativeLayout) getParent();
					parentLayout.performClick();
					parentLayout.removeView(clipArtLayout);
				}
			}
		});
    }

	/**
	 * Hides only the handles and border; the image itself stays visible.
	 */
	public void disableAll(){
		deleteButton.setVisibility(View.INVISIBLE);
		rotateButton.setVisibility(View.INVISIBLE);
		scaleButton.setVisibility(View.INVISIBLE);
		borderImage.setVisibility(View.INVISIBLE);
	}
	
	public ImageView getImageView(){
		return clipArtImage;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public float getOpacity(){
		return clipArtImage.getAlpha();
	}
	
	public void setColor(int color){
		// The matrix sets each output channel to 0.33 times (r + g + b) plus the chosen component,
		// so the image turns grey and then shifts toward the color: a black pixel becomes exactly
		// (200, 50, 0) for that color, and a mid-grey of 100 becomes about (255, 149, 99) after
		// clamping.
		float red = Color.red(color);
		float blue = Color.blue(color);
		float green = Color.green(color);
		float a = 0.33f;
		Drawable d = clipArtImage.getDrawable();
		// A drawable holds one filter, so tints replace each other instead of stacking.
		d.setColorFilter(null);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(new float[]{
		        a, a, a, 0.0f, red, 
		        a, a, a, 0.0f, green, 
		        a, a, a, 0.0f, blue, 
		        0.0f, 0.0f, 0.0f, 1.0f, 0.0f });
		d.setColorFilter(filter);
		clipArtImage.setTag(color);
		// Fires any long-click listener on the view, as each scale move also does.
		clipArtLayout.performLongClick();
	}
	
	/**
	 * While true, dragging, scaling, rotating and deleting are all ignored.
	 */
	public void setFreeze(boolean isFreeze){
		isFrozen = isFreeze;
	}
	
	/**
	 * Counterpart of disableAll; called on every touch of the sticker body.
	 */
	public void visiball(){
		deleteButton.setVisibility(View.VISIBLE);
		rotateButton.setVisibility(View.VISIBLE);
		scaleButton.setVisibility(View.VISIBLE);
		borderImage.setVisibility(View.VISIBLE);
	}
}
