/*
 * Fills a RecyclerView with two kinds of rows from a list of FileListBean: title rows and
 * thumbnail item rows. getItemViewType reads each bean's type, and onCreateViewHolder and
 * onBindViewHolder pick the layout and holder from it. Item rows are sized to half the screen
 * width at 16:9 and load their icon with Glide. Clicks go to an optional OnItemClickLitener, which
 * must be set before rows are bound.
 */
package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oblator.lenovodvr.re.basemodel.utils.SettingUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.bean.FileListBean;

import java.util.List;

public class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileListBean> list_data;
    private LayoutInflater inflater;
    private OnItemClickLitener mOnItemClickLitener;
    private Context context;

    public HeadAdapter(Context context, List<FileListBean> datas) {
        this.list_data = datas;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 makes an item row, and any other value makes a title row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.file_manage_item, parent, false);
            return new ItemViewHolder(view);
        }
        View view = inflater.inflate(R.layout.file_manage_item_title, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides the row kind, so its type must match what onBindViewHolder expects.
        return list_data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 0) {
            final ItemViewHolder gHolder = (ItemViewHolder) holder;
            LinearLayout.LayoutParams para;
            para = (LinearLayout.LayoutParams) gHolder.relativeLayout.getLayoutParams();
            // Half the screen width at 16:9: with 1080 pixels the width is 540 and the height
            // 540*9/16 = 303.
            para.width = SettingUtil.getScreenWidth(context) / 2;
            para.height = para.width * 9 / 16;
            gHolder.relativeLayout.setLayoutParams(para);
            Glide.with(context).load(list_data.get(position).getIcon()).centerCrop().placeholder(R.drawable.pre_view_no_photo).crossFade().into(gHolder.mIcon);
            // The listener is attached only while binding, so rows bound before
            // setOnItemClickLitener stay without one until they are bound again.
            if (mOnItemClickLitener != null) {
                gHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the latest bind, and the count argument is
                        // always 1.
                        mOnItemClickLitener.OnItemClick(gHolder.itemView, position, 1);
                    }
                });
            }
        } else {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Title rows only show the bean's title and take no clicks.
            titleViewHolder.textView.setText(list_data.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return list_data.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TitleViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.header);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        RelativeLayout relativeLayout;

        public ItemViewHolder(View view) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.id_item_content);
            mIcon = (ImageView) view.findViewById(R.id.id_item_icon);
        }

    }

    /**
     * This adapter calls only OnItemClick; OnItemLongClick is never called from here.
     */
    public interface OnItemClickLitener {
        void OnItemClick(View view, int position, int mCheckedCount);

        void OnItemLongClick(View view, int position);
    }
}
