/*
 * Feeds a grid of media thumbnails grouped under date headers. Each FileEntity supplies a section
 * number used as the header id, a date string shown in the header, a file path loaded into the
 * thumbnail, and a selection flag. In edit mode every cell shows a select marker and selected
 * items are darkened; outside edit mode the markers are hidden. Cells and headers reuse recycled
 * views through holders kept in the view tag.
 */
package com.oblator.lenovodvr.re.hr03.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblator.lenovodvr.re.basemodel.utils.SettingUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersSimpleAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumAdapter extends BaseAdapter implements
        StickyGridHeadersSimpleAdapter {

    /**
     * Held by reference and not copied, so changes the caller makes to this list show up on the
     * next redraw.
     */
    private List<FileEntity> mItems;

    private boolean editModel;

    /**
     * Only sets the flag; the grid changes once the caller triggers a redraw, for example through
     * notifyDataSetChanged.
     */
    public void editModel(boolean bEdit) {
        editModel = bEdit;
    }

    private LayoutInflater mInflater;

    private Context mContext;


    public AlbumAdapter(Context context, List<FileEntity> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public long getHeaderId(int i) {
        // Items with equal section values return equal header ids.
        return mItems.get(i).getSection();
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        HeaderViewHolder holder;
        if (view == null) {
            holder = new HeaderViewHolder();
            view = mInflater.inflate(R.layout.file_manage_item_title, viewGroup, false);
            holder.mTextView = (TextView)view.findViewById(R.id.header);
            view.setTag(holder);
        } else {
            holder = (HeaderViewHolder)view.getTag();
        }

        // Same pattern as getDate(), so today's header shows as "今天".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(sdf.format(new Date()).equals(mItems.get(i).getDate())){
            holder.mTextView.setText("今天");
        }else{
            holder.mTextView.setText(mItems.get(i).getDate());
        }

        return view;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.file_manage_item, viewGroup, false);
            holder.mIcon = (ImageView)view.findViewById(R.id.id_item_icon);
            holder.mLayoutContent = (RelativeLayout)view.findViewById(R.id.id_item_content);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)  holder.mLayoutContent.getLayoutParams();
            // Fits two cells per row after setting aside 20 px, at a 16:9 shape: a 1080 px screen
            // gives 530 by 298 (530*9/16, truncated). The size is set only when a cell is first
            // inflated.
            params.width = (SettingUtil.getScreenWidth(mContext) - 20) / 2;
            params.height = (SettingUtil.getScreenWidth(mContext) - 20) / 2 * 9 / 16;
            holder.mLayoutContent.setLayoutParams(params);
            holder.mSelectIcon = (ImageView) view.findViewById(R.id.id_item_select_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        String filePath = mItems.get(i).getFilepath();
        Glide.with(mContext)
                .load(filePath)
                .centerCrop()
                .placeholder(R.drawable.pre_view_no_photo)
                .crossFade()
                .into(holder.mIcon);
        if (editModel) {
            holder.mSelectIcon.setVisibility(View.VISIBLE);
            if (mItems.get(i).isSelect()) {
                holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_select);
                // Darkens a selected thumbnail with a semi-transparent black filter.
                holder.mIcon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_normal);
                // Clears the filter because a recycled cell may still carry the dark one from a
                // selected item.
                holder.mIcon.setColorFilter(null);
            }
        } else {
            holder.mSelectIcon.setVisibility(View.GONE);
            holder.mIcon.setColorFilter(null);
        }
        return view;
    }

    /**
     * Caches the cell's views in the view tag so recycled cells skip findViewById.
     */
    public static class ViewHolder {

        public RelativeLayout mLayoutContent;

        public ImageView mIcon;

        public ImageView mSelectIcon;

    }

    public static class HeaderViewHolder {

        public TextView mTextView;

    }
}
