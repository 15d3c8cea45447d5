/*
 * Shows a list of Aone_deve_ImageUploadInfo items in a RecyclerView, with one row per item showing
 * its name and an image that Glide loads from the item's URL. A tap on the image is passed, as the
 * row's position, to the RecyclerClick callback given at construction. The list is stored as
 * passed in rather than copied, so the item count follows its current size.
 */
package com.miterex.pnrstatus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class Aone_deve_RecyclerViewAdapter extends RecyclerView.Adapter<Aone_deve_RecyclerViewAdapter.ViewHolder> {

    Context context;
    List<Aone_deve_ImageUploadInfo> mainAonedeveImageUploadInfoList;
    RecyclerClick recyclerClick;

    public Aone_deve_RecyclerViewAdapter(Context context, List<Aone_deve_ImageUploadInfo> imageUploadInfoList, RecyclerClick recyclerClick) {
        mainAonedeveImageUploadInfoList = imageUploadInfoList;
        this.context = context;
        this.recyclerClick = recyclerClick;
    }

    @Override
    public Aone_deve_RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.aone_recyclerview_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Aone_deve_ImageUploadInfo imageUploadInfo = mainAonedeveImageUploadInfoList.get(position);
        holder.imageNameTextView.setText(imageUploadInfo.getImageName());
        // loading image using Glide library
        Glide.with(context).load(imageUploadInfo.getImageURL()).into(holder.imageView);
        // The listener is replaced on every bind, so a recycled row reports the position it was
        // last bound to.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainAonedeveImageUploadInfoList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView imageNameTextView;

        public ImageView imageView;

        public ViewHolder(View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView) ;

            imageNameTextView = (TextView) itemView.findViewById(R.id.ImageNameTextView) ;
            // Putting the TextView in the selected state lets marquee scrolling run for names too
            // long to fit, if the layout enables it.
            imageNameTextView.setSelected(true);
        }
    }

    /**
     * Receives the adapter position of the tapped image.
     */
    public interface RecyclerClick{
        void onItemClick(int pos);
    }
}
