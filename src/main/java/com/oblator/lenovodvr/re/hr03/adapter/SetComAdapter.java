/*
 * Lists the choices for one setting, one string per row, and marks the row that matches the
 * setting's current value. The item code given to the constructor picks which setting's stored
 * value is read from dvrConfig. getView turns that value into a row index and shows the select
 * mark only on the row with that index.
 */
package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.hr03.R;

public class SetComAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] mData;
    /**
     * Picks the case in getView; mData must be ordered to match the row index each case derives,
     * e.g. for code 2 the 1-minute and 3-minute choices first and second.
     */
    private int mItem;
    private dvrConfig mConfig;
    private Context mContext;

    public SetComAdapter(Context context, String[] data, int item) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mConfig = new dvrConfig(mContext);
        mItem = item;
    }

    @Override
    public int getCount() {
        return mData.length;
    }

    @Override
    public Object getItem(int position) {
        return mData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params but is added by the ListView, not here.
            convertView = mInflater.inflate(R.layout.set_common_item, parent, false);
            holder.mValue = (TextView) convertView.findViewById(R.id.tv_value);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.mValue.setText(mData[position].toString());
        // Each case sets the mark both ways, since a recycled row may still show the mark from
        // another position.
        switch (mItem) {

            case 1://分辨率
                // The stored resolution value is used directly as the row index.
                if (mConfig.getDvrResolution() == position) {
                    holder.mSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelect.setVisibility(View.GONE);
                }
                break;
            case 2://视频时长
                // Maps stored minutes to a row: 1 gives 0, 3 gives 1, any other value gives 2.
                int minutes = mConfig.getDvrVideoDurate();
                int pos = 0;
                if (minutes == 1)
                    pos = 0;
                else if (minutes == 3)
                    pos = 1;
                else
                    pos = 2;

                if (pos == position) {
                    holder.mSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelect.setVisibility(View.GONE);
                }
                break;
            case 7://电源频率

                int freq = 0;
                // A stored 5 selects row 0 and any other value row 1.
                if (mConfig.getDvrFrequency() == 5)
                    freq = 0;
                else
                    freq = 1;
                if (freq == position) {
                    holder.mSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelect.setVisibility(View.GONE);
                }
                break;
            case 9://G感应设置

                // The stored G-sensor value is used directly as the row index.
                if (mConfig.getDvrGsensor() == position) {
                    holder.mSelect.setVisibility(View.VISIBLE);
                } else {
                    holder.mSelect.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    public static class ViewHolder {

        TextView mValue;
        ImageView mSelect;
    }
}
