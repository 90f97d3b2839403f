/*
 * Feeds a sticky-header grid of recorded files from a shared list of FileBean. Each cell shows a
 * thumbnail, time, duration and a marker for whether the file exists. getHeaderId and
 * getHeaderView group cells by section, and the header shows the date of a cell in that section.
 * editModel switches getView between plain display and a selection mode that shows select icons
 * and dims selected thumbnails. The list is used directly, not copied, so changes to it show up
 * once the grid redraws.
 */
package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblator.lenovodvr.re.basemodel.utils.SettingUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.bean.FileBean;
import com.oblator.lenovodvr.re.hr03.view.MyImageView;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;

/**
 * Also acts as the header source for the sticky grid, through the StickyGridHeadersSimpleAdapter
 * methods.
 */
public class BaseFileListAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private ArrayList<FileBean> mFileBeans;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Read only in getView, so a change takes effect when cells are redrawn.
     */
    private boolean editModel;

    /**
     * Holds the last size a thumbnail reported when it was measured; every cell writes to the same
     * point.
     */
    private Point mPoint = new Point(0, 0);

    public BaseFileListAdapter(Context context, ArrayList<FileBean> fileBeans) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFileBeans = fileBeans;
    }

    public void editModel(boolean editModel) {
        this.editModel = editModel;
    }

    @Override
    public long getHeaderId(int position) {
        // Cells with the same section value share one header, so the list should keep each
        // section's items together.
        return mFileBeans.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.dev_flist_item_title, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text comes from the date of the cell it is asked for, so all items in a
        // section should carry the same date.
        holder.mTextView.setText(mFileBeans.get(position).getDate());
        return convertView;
    }

    @Override
    public int getCount() {
        return mFileBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mFileBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and wired up once; recycled rows take their holder from the tag
        // and are only filled in again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dev_flile_manage_item, parent, false);
            holder.mIcon = (MyImageView) convertView.findViewById(R.id.iv_pic_icon);
            holder.iv_icon_select = (ImageView) convertView.findViewById(R.id.iv_pic_icon_native);
            holder.id_tv_time_title = (TextView) convertView.findViewById(R.id.id_tv_time_title);
            holder.tv_pic_time = (TextView) convertView.findViewById(R.id.tv_pic_time);
            holder.ll_pic_time_bg = (RelativeLayout) convertView.findViewById(R.id.ll_pic_time_bg);
            // Sets the time strip's background to 140 of 255 alpha, so it is partly see-through
            // over the thumbnail.
            holder.ll_pic_time_bg.getBackground().setAlpha(140);
            holder.id_tv_exist = (TextView) convertView.findViewById(R.id.id_tv_exist);
            holder.id_tv_exist.setVisibility(View.GONE);

            RelativeLayout.LayoutParams para;
            para = (RelativeLayout.LayoutParams) holder.mIcon.getLayoutParams();
            // Two thumbnails per row at 16:9: on a 1080-pixel-wide screen the width is (1080-20)/2
            // = 530 and the height 530*9/16 = 298.
            para.width = (SettingUtil.getScreenWidth(mContext) - 20) / 2;
            para.height = para.width * 9 / 16;
            holder.mIcon.setLayoutParams(para);

            holder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
            holder.tv_video_time.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
            holder.mIcon.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String url = mFileBeans.get(position).getIconurl();
        // The placeholder shows until the thumbnail loads, and it replaces the image left over
        // from a recycled row.
        Glide.with(mContext).load(url).centerCrop().placeholder(R.drawable.pre_view_no_photo).into(holder.mIcon);
        holder.id_tv_time_title.setText(mFileBeans.get(position).getTime());
        holder.tv_pic_time.setText(mFileBeans.get(position).getDuration());
        // Every visibility is set on each bind, because a recycled row may still show the state of
        // another file.
        if (!mFileBeans.get(position).isExist()) {
            holder.id_tv_exist.setVisibility(View.GONE);
        } else {
            holder.id_tv_exist.setVisibility(View.VISIBLE);
        }
        // In edit mode, only files not yet marked as existing show a select icon; existing ones
        // show the marker instead.
        if (editModel) {
            if (!mFileBeans.get(position).isExist()) {
                holder.id_tv_exist.setVisibility(View.GONE);
                holder.iv_icon_select.setVisibility(View.VISIBLE);
            } else {
                holder.id_tv_exist.setVisibility(View.VISIBLE);
                holder.iv_icon_select.setVisibility(View.GONE);
            }
            if (mFileBeans.get(position).isSelect()) {
                holder.iv_icon_select.setBackgroundResource(R.drawable.ic_item_select);
                // A translucent black filter darkens selected thumbnails; the other branches clear
                // it, so a recycled row does not stay dark.
                holder.mIcon.setColorFilter(Color.parseColor("#77000000"));
            } else {
                holder.iv_icon_select.setBackgroundResource(R.drawable.ic_item_normal);
                holder.mIcon.setColorFilter(null);
            }
        } else {
            holder.iv_icon_select.setVisibility(View.GONE);
            holder.mIcon.setColorFilter(null);
        }
        return convertView;
    }

    public static class ViewHolder {
        public MyImageView mIcon;
        public ImageView iv_icon_select;
        public TextView id_tv_time_title, tv_video_time, id_tv_exist;
        public TextView tv_pic_time;
        public RelativeLayout ll_pic_time_bg;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }
}
