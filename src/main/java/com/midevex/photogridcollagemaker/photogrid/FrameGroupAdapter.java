/*
 * Builds the frame picker's vertical list of sections, one card per FrameGroup. Each bound card
 * sizes its parts from the screen size that Photo_Frames_Activity stores statically and shows the
 * group title. Its inner RecyclerView gets a single horizontal row driven by a new
 * FrameImageAdapter over that group's items. The context passed in goes on to that adapter, whose
 * tap handler casts it to Photo_Frames_Activity.
 */
package com.midevex.photogridcollagemaker.photogrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.photogridcollagemaker.R;

import java.util.ArrayList;

/**
 * Silences Android lint's warning about inflating layouts with a null parent, as
 * onCreateViewHolder does.
 */
@SuppressLint("InflateParams")
public class FrameGroupAdapter extends RecyclerView.Adapter<FrameGroupAdapter.FrameGroupHolder>{

	ArrayList<FrameGroup> groups;
    /**
     * The frame picker that built this adapter.
     */
    Context context;
    int width, height;
	
	public FrameGroupAdapter(Context context, ArrayList<FrameGroup> groups) 
	{
		this.context = context;
		this.groups = groups;
		width = Photo_Frames_Activity.screenWidth;
		height = Photo_Frames_Activity.screenHeight;
	}

	@Override
	public int getItemCount() {
		return groups.size();
	}

	@Override
	public void onBindViewHolder(FrameGroupHolder holder, int pos) {
		
		FrameGroup group = groups.get(pos);
		// On a 1920-pixel-tall screen this gives a 685-pixel card holding a 640-pixel row and a
		// 120-pixel title strip.
		holder.cardView.getLayoutParams().height = (int) (height / 2.8f);
		holder.cardView.getLayoutParams().width = width;
		holder.recyclerView.getLayoutParams().height = (int) (height / 3.0f);
		holder.recyclerView.getLayoutParams().width = width;
		holder.textLayout.getLayoutParams().height = height / 16;
		holder.titleView.setText(group.getTitle());
		
        holder.recyclerView.setHasFixedSize(true);
		// Span count 1 with horizontal orientation lays the group's frames out in one scrolling
		// row. The manager and adapter are replaced on every bind, so a recycled card is reset to
		// the group now at this position.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);

		holder.recyclerView.setLayoutManager(layoutManager);

        FrameImageAdapter adapter = new FrameImageAdapter(context, group.getImagesList());
        holder.recyclerView.setAdapter(adapter);
	}

	@Override
	public FrameGroupHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		
		View v = LayoutInflater.from(context).inflate(R.layout.mains_recycler, null);
		
		return new FrameGroupHolder(v);
	}

	public class FrameGroupHolder extends RecyclerView.ViewHolder
	{
		TextView titleView;
		RecyclerView recyclerView;
		RelativeLayout textLayout;
		CardView cardView;
		
		public FrameGroupHolder(View v) {
			super(v);
			
			titleView = (TextView) v.findViewById(R.id.titleText);
			recyclerView = (RecyclerView) v.findViewById(R.id.framesRecyclerView);
			textLayout = (RelativeLayout) v.findViewById(R.id.textLayout);
			cardView = (CardView) v.findViewById(R.id.cardviewframeslayout);
		}
		
	}
}
