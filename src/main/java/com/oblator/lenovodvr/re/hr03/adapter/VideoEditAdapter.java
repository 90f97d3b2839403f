package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.bean.VideoEditInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


public class VideoEditAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Width in pixels applied to every thumbnail's layout params in EditViewHolder.
     */
    private int itemW;
    private List<VideoEditInfo> lists = new ArrayList<>();

    public VideoEditAdapter(Context context, int itemW) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemW = itemW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditViewHolder(inflater.inflate(com.oblator.lenovodvr.re.hr03.R.layout.video_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        String path = "file://" + lists.get(position).path;
        LogUtil.d("2222222222222path:" + path);
        File file = new File(("file://" + lists.get(position).path));
        LogUtil.d("File existe:" + file.exists());
        // Glide loads in the background and binds to the view, so a recycled holder ends up
        // showing this position's image.
        Glide.with(context).load("file://" + lists.get(position).path).into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public void addItemVideoInfo(VideoEditInfo videoEditInfo) {
        this.lists.add(videoEditInfo);
        // The new item's index is the size after the add minus one; notifying just that index
        // inserts one row instead of rebinding all.
        notifyItemInserted(lists.size() - 1);
    }

    private final class EditViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        EditViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.id_image);
            // The cast requires the image's parent in video_edit_item to be a LinearLayout; any
            // other parent throws ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
            // Width is the itemW given to the constructor.
            params.width = itemW;
            img.setLayoutParams(params);
        }
    }
}
