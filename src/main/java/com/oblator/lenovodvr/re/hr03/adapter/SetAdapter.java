/*
 * Drives the settings ListView from a flat list of header and setting strings, reusing recycled
 * row views. Each setting row shows an icon plus a toggle, a value text or a more arrow, chosen by
 * which setting it is. Rows are recognised by comparing their string with resource strings, so
 * strings given to addItem must equal those resources. Current values are read from a dvrConfig on
 * each bind, and ShowSetValue turns numeric codes into display text. Toggle changes leave through
 * CommandListener, tagged with the setting's resource string, once setCommandListener has
 * installed a receiver.
 */
package com.oblator.lenovodvr.re.hr03.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.hr03.R;

import java.util.ArrayList;
import java.util.TreeSet;

/***
 *《设置》 界面的ListView适配器
 *
 */
public class SetAdapter extends BaseAdapter {

    private static final int TYPE_ITEM = 0;// 子item
    private static final int TYPE_SEPARATOR = 1;// 标题
    /**
     * Two view types, 0 and 1, matching every value getItemViewType returns.
     */
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    /**
     * Header and setting strings together, in display order.
     */
    private ArrayList<String> data = new ArrayList<String>();
    private LayoutInflater inflater;
    /**
     * Indices in data that are headers; appending only keeps them pointing at the same rows.
     */
    private TreeSet<Integer> set = new TreeSet<Integer>();
    /**
     * Built once in the constructor; every bind reads values from it, so shown values change only
     * when rows are bound again.
     */
    private dvrConfig mConfig;
    private Context mContext;

    /**
     * Always null and used as the inflate root, so inflate returns the row itself, not attached to
     * a parent.
     */
    private final ViewGroup viewGroup = null;

    /**
     * 监听设置开关
     */
    public interface CommandListener {
        /**
         * Receives the setting's resource string as command and the new toggle state, e.g. the
         * time_watermark string and true when that toggle is switched on.
         */
        void OnCommand(String command, boolean flag);
    }

    /**
     * Null until setCommandListener is called; each toggle callback checks for null, so changes
     * made before then are dropped.
     */
    private CommandListener listener;

    public SetAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mConfig = new dvrConfig(mContext);
    }

    public void addItem(final String item) {
        data.add(item);
    }

    /**
     * item值及标题值均添加到data<String> Object
     */
    public void addSeparatorItem(final String item) {
        data.add(item);
        // 保存分割线位置
        set.add(data.size() - 1);
    }

    /**
     * 获取ListView item Type 类型
     */
    @Override
    public int getItemViewType(int position) {
        // Positions recorded by addSeparatorItem get the header layout, all others the item
        // layout; recycling stays within a type, so a header never gets an item view.
        return set.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    /**
     * 获取ListView item Type 种类
     */
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        // Only item rows get the icon, arrow, toggle and value views; header holders leave them
        // null, so the setting branches below must match only strings added through addItem.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.set_listview_item, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    holder.iv_Icon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
                    holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                    holder.mTogBtn = (ToggleButton) convertView.findViewById(R.id.mTogBtn);
                    holder.tv_value = (TextView) convertView.findViewById(R.id.tv_select_value);
                    break;
                case TYPE_SEPARATOR:
                    convertView = inflater.inflate(R.layout.set_listview_item_header, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.item_header);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.set_listview_item_header, viewGroup);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.item_header);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // Recycled view: reuse the holder saved with setTag instead of searching the layout
            // again.
            holder = (ViewHolder) convertView.getTag();
        }
        // Time watermark and recording rows are handled first; every other string, headers
        // included, goes to the else branch.
        if (data.get(position).equals(mContext.getString(R.string.recording)) || data.get(position).equals(mContext.getString(R.string.time_watermark))) {
            if (data.get(position).equals(mContext.getString(R.string.time_watermark))) {
                holder.tv_name.setText(mContext.getString(R.string.time_watermark));
                // Icons are set as the background, replacing whatever icon a recycled row showed
                // before.
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_osd);
                holder.mTogBtn.setVisibility(View.VISIBLE);
                holder.mTogBtn.setOnCheckedChangeListener(null);
                // Any nonzero stored value shows as on, and only 0 as off.
                holder.mTogBtn.setChecked(mConfig.getDvrOSD() == 0 ? false : true);
                // Rows are recycled across different settings, so each branch sets the visibility
                // of every optional view it uses.
                holder.iv_more.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
                // A fresh listener is set on each bind, so a recycled toggle only reports the row
                // it shows now. setChecked above runs with no listener set, so it reports nothing.
                holder.mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.OnCommand(mContext.getString(R.string.time_watermark), isChecked);
                        }
                    }
                });
            } else if (data.get(position).equals(mContext.getString(R.string.recording))) {
                holder.tv_name.setText(mContext.getString(R.string.recording));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_voice);
                holder.mTogBtn.setVisibility(View.VISIBLE);
                holder.mTogBtn.setOnCheckedChangeListener(null);
                // Same rule as the watermark toggle: nonzero means on.
                holder.mTogBtn.setChecked(mConfig.getDvrVoiceState() == 0 ? false : true);
                holder.mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.OnCommand(mContext.getString(R.string.recording), isChecked);
                        }
                    }
                });
                holder.iv_more.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
            }
        } else {
            // 视频设置
            if (data.get(position).equals(mContext.getString(R.string.video_and_audio))) {
                // A header string: its holder has only tv_name, so only the text is set.
                holder.tv_name.setText(mContext.getString(R.string.video_and_audio));
            } else if (data.get(position).equals(mContext.getString(R.string.video_resolution))) {
                holder.tv_name.setText(mContext.getString(R.string.video_resolution));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_hd);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // Code 1 makes ShowSetValue map 0 to 1080p, 1 to 720p and any other value to VGA.
                holder.tv_value.setText(ShowSetValue(1, mConfig.getDvrResolution()));
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.video_segmentation))) {
                holder.tv_name.setText(mContext.getString(R.string.video_segmentation));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_video_time);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // Code 2 maps 1 and 3 minutes to their labels and any other value to the
                // five-minute label.
                holder.tv_value.setText(ShowSetValue(2, mConfig.getDvrVideoDurate()));
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.setting_of_equipment))) {
                // A header string, so only the text is set.
                holder.tv_name.setText(mContext.getString(R.string.setting_of_equipment));
            } else if (data.get(position).equals(mContext.getString(R.string.wifi_pwd))) {
                holder.tv_name.setText(mContext.getString(R.string.wifi_pwd));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_wifi_pwd);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
            } else if (data.get(position).equals(mContext.getString(R.string.power_frequency))) {
                holder.tv_name.setText(mContext.getString(R.string.power_frequency));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_hz);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // Code 6 shows 60 Hz only for 6; 5 and any other value show 50 Hz.
                holder.tv_value.setText(ShowSetValue(6, mConfig.getDvrFrequency()));
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.cvbs))) {
                holder.tv_name.setText(mContext.getString(R.string.cvbs));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_hd);
                holder.mTogBtn.setVisibility(View.VISIBLE);
                holder.mTogBtn.setOnCheckedChangeListener(null);
                // Nonzero stored value shows as on.
                holder.mTogBtn.setChecked(mConfig.getDvrCVBS() == 0 ? false : true);
                // A new listener per bind sends the cvbs string with the new state.
                holder.mTogBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listener != null) {
                            listener.OnCommand(mContext.getString(R.string.cvbs), isChecked);
                        }
                    }
                });
                holder.tv_value.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.GONE);
            }
            // 视频存储
            else if (data.get(position).equals(mContext.getString(R.string.space_title))) {
                holder.tv_name.setText(mContext.getString(R.string.space_title));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_tf_capacity);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // The value comes back as a string and a percent sign is appended, e.g. 45 shows
                // as 45%.
                holder.tv_value.setText(mConfig.getDvrGsensorCapacity().concat("%"));
                holder.iv_more.setVisibility(View.VISIBLE);
            }
            // 感应设置
            else if (data.get(position).equals(mContext.getString(R.string.gsensor))) {
                holder.tv_name.setText(mContext.getString(R.string.gsensor));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_gsensor);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // Code 9 maps 0 to the close label, 1 low, 2 middle and any higher value to high.
                holder.tv_value.setText(ShowSetValue(9, mConfig.getDvrGsensor()));
                holder.iv_more.setVisibility(View.VISIBLE);
            }
            // 其他
            else if (data.get(position).equals(mContext.getString(R.string.format_the_TF_card))) {
                holder.tv_name.setText(mContext.getString(R.string.format_the_TF_card));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_hd);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
                // Only the arrow is shown, with no value text or toggle.
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.synchronization_of_phone_time))) {
                holder.tv_name.setText(mContext.getString(R.string.synchronization_of_phone_time));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_syn_time);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.restore_the_default_value))) {
                holder.tv_name.setText(mContext.getString(R.string.restore_the_default_value));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_default);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.GONE);
                holder.iv_more.setVisibility(View.VISIBLE);
            } else if (data.get(position).equals(mContext.getString(R.string.version_number))) {
                holder.tv_name.setText(mContext.getString(R.string.version_number));
                holder.iv_Icon.setBackgroundResource(R.drawable.ic_set_item_version);
                holder.mTogBtn.setVisibility(View.GONE);
                holder.tv_value.setVisibility(View.VISIBLE);
                // Version text is shown as returned, with no arrow.
                holder.tv_value.setText(mConfig.getDvrVersion());
                holder.iv_more.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /***
     * 显示配置信息
     */
    private String ShowSetValue(int type, int value) {
        String show = "";
        // Each type code picks one mapping, and its final else catches any other value, so an
        // out-of-range code shows the last label, e.g. resolution value 7 shows VGA; a type code
        // with no branch returns the empty string.
        if (type == 1) {
            if (value == 0) {
                show = mContext.getString(R.string.resolution1080p);
            } else if (value == 1) {
                show = mContext.getString(R.string.resolution720p);
            } else {
                show = mContext.getString(R.string.resolutionvga);
            }
        } else if (type == 2) {
            if (value == 1) {
                show = mContext.getString(R.string.one_min);
            } else if (value == 3) {
                show = mContext.getString(R.string.three_min);
            } else {
                show = mContext.getString(R.string.five_min);
            }
        } else if (type == 9) {
            if (value == 0) {
                show = mContext.getString(R.string.close);
            } else if (value == 1) {
                show = mContext.getString(R.string.low);
            } else if (value == 2) {
                show = mContext.getString(R.string.middle);
            } else {
                show = mContext.getString(R.string.high);
            }
        } else if (type == 6) {
            if (value == 5) {
                show = mContext.getString(R.string.frequency_50);
            } else if (value == 6) {
                show = mContext.getString(R.string.frequency_60);
            } else {
                show = mContext.getString(R.string.frequency_50);
            }
        } else if (type == 10) {
            // Type 10 formats the number itself, e.g. 80 becomes 80%.
            show = value + "%";
        }

        return show;
    }

    /***
     * View 缓存类
     *
     */
    private class ViewHolder {
        /**
         * Set for every row; the other four fields stay null in header holders.
         */
        TextView tv_name;
        TextView tv_value;
        ImageView iv_Icon;
        ImageView iv_more;
        ToggleButton mTogBtn;
    }

    public void setCommandListener(CommandListener commandListener) {
        // Replaces any earlier listener; passing null stops commands, because each callback skips
        // a null listener.
        this.listener = commandListener;
    }
}
