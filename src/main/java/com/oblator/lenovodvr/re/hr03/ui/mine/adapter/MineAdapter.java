/*
 * Supplies five fixed menu labels to a list widget, one text row per label, inflated from the
 * mine_item layout. The constructor fills the label array through initMenu, and getView reuses
 * recycled rows through a ViewHolder kept in each row's tag.
 */
package com.oblator.lenovodvr.re.hr03.ui.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblator.lenovodvr.re.hr03.R;

public class MineAdapter extends BaseAdapter {
    private String[] mArray;
    private Context mContext;
    private LayoutInflater mInflater;

    public MineAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initMenu();
    }

    private void initMenu() {

        // These index fields are static, so every adapter instance shares them, and each
        // construction writes them again. The labels in mArray must stay in the same order as
        // these indexes.
        APP_VERSION = 0;
        DEV_VERSION = 1;
        HELP = 2;
        CLEAR_CACHE = 3;
        INTRODUCE = 4;
        mArray = new String[]{
                "APP版本",
                "DVR版本",
                "帮助",
                 "清除缓存",
                "产品介绍",
        };
    }

    //设置
    private static int APP_VERSION;    // app版本
    private static int DEV_VERSION = 1;   // 设备版本

    private static int HELP = 2;    // 帮助
    private static int INTRODUCE = 4;  // 产品介绍
    private static int CLEAR_CACHE = 3;  // 清除缓存


    @Override
    public int getCount() {
        // The count is always the label count, five, so getView only receives positions 0 to 4.
        return mArray.length;
    }

    @Override
    public Object getItem(int position) {
        return mArray[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, because the labels have no other key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // TextView lookup is cached in the tag for later reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.mine_item, parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.id_tv_mine_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the label at the same position, so for positions 0 to 4 the chain has
        // the same effect as setting mArray[position] directly.
        if (position == APP_VERSION) {
            holder.mTextView.setText(mArray[position]);
        } else if (position == DEV_VERSION) {
            holder.mTextView.setText(mArray[position]);
        } else if (position == HELP) {
            holder.mTextView.setText(mArray[position]);
        } else if (position == CLEAR_CACHE) {
            holder.mTextView.setText(mArray[position]);
        } else if (position == INTRODUCE) {
            holder.mTextView.setText(mArray[position]);
        }
        return convertView;
    }

    /**
     * Holds the row's TextView so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        public TextView mTextView;
    }
}
