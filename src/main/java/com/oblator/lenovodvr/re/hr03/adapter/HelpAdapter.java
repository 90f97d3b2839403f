/*
 * Feeds a sectioned help list to a ListView from one flat list of strings, where headers and plain
 * rows are mixed in the order they are added. addItem and addSeparatorItem both append to data,
 * and addSeparatorItem also records the new index in set. getItemViewType checks that set to
 * choose between the two row layouts. getView inflates a layout only when no recycled view is
 * offered and caches its TextView in a ViewHolder tag. It then sets the text when the row's string
 * equals one of the help title or cause strings from resources.
 */
package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblator.lenovodvr.re.hr03.R;

import java.util.ArrayList;
import java.util.TreeSet;

/***
 *《问题帮助》 界面的ListView适配器
 *
 */
public class HelpAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;// item값
    private static final int TYPE_SEPARATOR = 1;// 헤드 item값
    /**
     * Two view types, 0 and 1; ListView needs getViewTypeCount to cover every value
     * getItemViewType can return, so this must grow if a type is added.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Holds header and item strings together in display order; getCount and getItem index straight
     * into it.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private LayoutInflater mInflater;
    /**
     * Indices in data that are headers; since data is only appended to, a stored index keeps
     * pointing at the same header.
     */
    private TreeSet<Integer> set = new TreeSet<Integer>();
    private Context mContext;

    /**
     * Always null and passed as the inflate root, so inflate returns the new row itself without
     * attaching it to any parent.
     */
    private final ViewGroup viewGroup = null;

    public HelpAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(final String item) {
        data.add(item);
    }

    /**
     * The header's index is data.size() - 1 after the add, e.g. the third string added lands at
     * index 2 and 2 goes into set.
     */
    public void addSeparatorItem(final String item) {
        data.add(item);
        // save separator position
        set.add(data.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // ListView recycles views only within one type, so a header position never receives a
        // converted plain-item view or the reverse.
        return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow order rather than content.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // A null convertView means no recycled view of this type is on hand, so a fresh one is
        // inflated and its TextView looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = mInflater.inflate(R.layout.help_listview_item, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.id_tv_name);
                    break;
                case TYPE_SEPARATOR:
                    convertView = mInflater.inflate(R.layout.help_listview_item_header, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.item_header);
                    break;
                // Reached only for a type other than 0 or 1, which getItemViewType never returns;
                // it falls back to the header layout.
                default:
                    convertView = mInflater.inflate(R.layout.help_listview_item_header, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.item_header);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // Recycled view: the holder stored by setTag on creation saves repeating findViewById.
            holder = (ViewHolder) convertView.getTag();
        }
        // 标题
        if (data.get(position).equals(mContext.getString(R.string.help_title1))) {
            holder.tv_name.setText(mContext.getString(R.string.help_title1));
        }
        if (data.get(position).equals(mContext.getString(R.string.help_title2))) {
            holder.tv_name.setText(mContext.getString(R.string.help_title2));
        }
        if (data.get(position).equals(mContext.getString(R.string.help_title3))) {
            holder.tv_name.setText(mContext.getString(R.string.help_title3));
        }
        if (data.get(position).equals(mContext.getString(R.string.help_title4))) {
            holder.tv_name.setText(mContext.getString(R.string.help_title4));
        }
        if (data.get(position).equals(mContext.getString(R.string.help_title6))) {
            holder.tv_name.setText(mContext.getString(R.string.help_title6));
        }
        // The arrays are loaded from resources on every getView call, and fixed indices are read,
        // so each array must hold at least that many entries, e.g. help_cause1 three and
        // help_cause4 two, or an ArrayIndexOutOfBoundsException is thrown.
        String[] help_cause1 = mContext.getResources().getStringArray(R.array.help_cause1);
        if (data.get(position).equals(help_cause1[0])) {
            holder.tv_name.setText(help_cause1[0]);
        }
        if (data.get(position).equals(help_cause1[1])) {
            holder.tv_name.setText(help_cause1[1]);
        }
        if (data.get(position).equals(help_cause1[2])) {
            holder.tv_name.setText(help_cause1[2]);
        }
        String[] help_cause2 = mContext.getResources().getStringArray(R.array.help_cause2);
        if (data.get(position).equals(help_cause2[0])) {
            holder.tv_name.setText(help_cause2[0]);
        }
        String[] help_cause3 = mContext.getResources().getStringArray(R.array.help_cause3);
        if (data.get(position).equals(help_cause3[0])) {
            holder.tv_name.setText(help_cause3[0]);
        }
        String[] help_cause4 = mContext.getResources().getStringArray(R.array.help_cause4);
        if (data.get(position).equals(help_cause4[0])) {
            holder.tv_name.setText(help_cause4[0]);
        }
        if (data.get(position).equals(help_cause4[1])) {
            holder.tv_name.setText(help_cause4[1]);
        }
        String[] help_cause6 = mContext.getResources().getStringArray(R.array.help_cause6);
        if (data.get(position).equals(help_cause6[0])) {
            holder.tv_name.setText(help_cause6[0]);
        }
        if (data.get(position).equals(help_cause6[1])) {
            holder.tv_name.setText(help_cause6[1]);
        }
        return convertView;
    }

    /***
     * View 缓存类
     *
     */
    private static class ViewHolder {
        /**
         * Plain rows point this at the item name TextView and headers at the header TextView.
         */
        TextView tv_name;
    }
}
