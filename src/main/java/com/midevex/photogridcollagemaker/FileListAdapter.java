/*
 * Feeds the album list from a mixed list: each String becomes a date header row and each FileItem
 * an image cell loaded from disk through the shared image loader. Selection is a set of adapter
 * positions. toggleSelection flips one position and redraws that cell, removeSelection drops every
 * position and redraws all rows, and callers read the count and the positions. The positions index
 * the list as it stood when they were chosen, so changing the list shifts what they point at.
 */
package com.midevex.photogridcollagemaker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photogridcollagemaker.photogrid.ImageLoaderHelper;

import java.util.List;

/**
 * The album's rows: a date header for each String entry and an image cell for each FileItem.
 * Selected cells are marked with a coloured border.
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0, TYPE_IMAGE = 1;
    List<Object> items;
    Context context;
    ImageLoaderHelper imageLoader;
    /**
     * Keys are adapter positions of selected cells. Only true values are ever stored, because a
     * deselected position is deleted rather than set to false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public FileListAdapter(List<Object> items, Context context) {
        this.items = items;
        this.context = context;
        imageLoader = new ImageLoaderHelper(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a String is treated as an image row and later cast to FileItem, so
        // the list may hold only these two types.
        return items.get(position) instanceof String ? TYPE_HEADER : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER)
            return new HeaderHolder(inflater.inflate(R.layout.filelist_header, parent, false));
        return new ImageHolder(inflater.inflate(R.layout.filelist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).headerText.setText((String) items.get(position));
        } else {
            ImageHolder imageHolder = (ImageHolder) holder;
            imageLoader.imageLoader.displayImage("file:///" + ((FileItem) items.get(position)).getImageUrl(), imageHolder.image);
            // Set on every bind because holders are reused; a recycled cell would otherwise keep
            // the highlight of the row it showed before.
            imageHolder.itemView.setBackgroundColor(selectedItems.get(position) ? Color.parseColor("#03A9F4") : Color.TRANSPARENT);
        }
    }

    public void toggleSelection(int position) {
        // Deleting instead of storing false keeps size() equal to the selected count, e.g.
        // selecting 1 and 3 and then unselecting 1 leaves a size of 1.
        if (selectedItems.get(position, false))
            selectedItems.delete(position);
        else
            selectedItems.put(position, true);
        notifyItemChanged(position);
    }

    public void removeSelection() {
        // A new array rather than clear(), so an array obtained earlier from getSelectedIds keeps
        // its positions; the full refresh then removes every border.
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, so later toggles show through it until removeSelection replaces
        // it.
        return selectedItems;
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        HeaderHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.headerText);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.fileImage);
        }
    }
}
