/*
 * Shows the pictures in the app's picture folder in a grid with sticky headers, grouped by the day
 * each file was last modified. A selection mode lets the user pick items, select or clear all of
 * them, and delete the picked files. getData rereads the folder and installs a new AlbumAdapter,
 * and onResume and setUserVisibleHint call it, so the grid and the empty view follow what is on
 * disk. editModel and each entity's select flag are shared by the click handler, the grid item
 * listener and the hosting activity. The fragment reports to the activity through PicModeListener,
 * and the activity calls back through the static PicModeAction. The activity must implement
 * PicFragment.PicModeListener, because onAttach casts it.
 */
package com.oblator.lenovodvr.re.hr03.ui.pic;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.ui.adapter.AlbumAdapter;
import com.oblator.lenovodvr.re.hr03.ui.bean.FileEntity;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersGridView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PicFragment extends BaseFragment implements PicModeAction.PicModeListener {
    @Bind(R.id.id_header_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_layout_null)
    LinearLayout mLayoutNull;

    /******************************** 底部菜单操作 *********************************/
    @Bind(R.id.id_tv_select)
    TextView id_tv_select;
    @Bind(R.id.id_bottom_menu_layout)
    RelativeLayout id_bottom_menu_layout;
    @Bind(R.id.id_btn_delect)
    Button id_btn_delect;
    @Bind(R.id.id_btn_all_select)
    Button id_btn_all_select;
    @Bind(R.id.id_header_layout)
    LinearLayout id_header_layout;

    /**
     * Rebuilt by each getData call, which onResume makes. The click handlers read it and rely on
     * it already being filled.
     */
    private List<FileEntity> mList;
    private PicModeListener mPicModeListener;
    /**
     * True while selection mode is on. It is passed to the adapter and to the host activity.
     */
    private boolean editModel;
    /**
     * Static and never reset, so section numbers keep rising across reloads and across fragment
     * instances. For example, if a first load numbers days A and B as 1 and 2, a new day C found
     * on a later reload gets 3.
     */
    private static int section = 1;
    /**
     * Maps a yyyy-MM-dd day to its section number. It lives as long as this instance, so a day
     * keeps the same section on every reload.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    private AlbumAdapter mAdapter;

    public PicFragment() {

    }

    public static PicFragment getInstance() {
        return new PicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }

    @Override
    protected void initView() {
        // Registering here lets delete and select-all commands from the activity reach this
        // fragment. onDestroyView clears the registration.
        id_tv_title.setText(getString(R.string.album_pic_title));
        //图片操作
        PicModeAction.setPicModeListener(this);
    }

    @Override
    protected void lazyFetchData() {
    }


    @OnClick({R.id.id_btn_all_select, R.id.id_btn_delect, R.id.id_tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_select:
                // With no pictures, tapping select does nothing, so selection mode is never
                // entered on an empty grid.
                if (mList.size() == 0) {
                    return;
                }
                // Selections are cleared on both entering and leaving the mode. showEditMode then
                // calls picMode again with the same value and refreshes the adapter.
                editModel = !editModel;
                mPicModeListener.picMode(editModel);
                initSelect();
                showEditMode();
                break;
            case R.id.id_btn_delect:
                // Deletion happens only on the dialog's OK callback. Cancel leaves the files and
                // the mode as they are.
                ShowMessageDialog(getContext(), getString(R.string.mine_prompt)
                        , getString(R.string.album_delete_file), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.MessageCallBack() {
                    @Override
                    public void onMessageCallBackOK() {
                        delete();
                    }

                    @Override
                    public void onMessageCallBackNO() {

                    }
                });
                break;
            case R.id.id_btn_all_select:
                // The button toggles. When every item is already selected it clears them all;
                // otherwise it selects them all.
                if (checkAll()) {
                    cancelAll();
                } else {
                    selectAll();
                }

                break;
        }
    }

    /**
     * Pushes editModel to the host, the adapter and the select label. Leaving the mode also resets
     * the select-all button text.
     */
    private void showEditMode() {
        if (editModel) {
            mPicModeListener.picMode(true);
            mAdapter.editModel(true);

            id_tv_select.setText(getString(R.string.mine_cancel));
            mAdapter.notifyDataSetChanged();
        } else {
            mPicModeListener.picMode(false);
            id_tv_select.setText(getString(R.string.mine_select));
            mAdapter.editModel(false);
            mAdapter.notifyDataSetChanged();
            id_btn_all_select.setText(getString(R.string.album_all_select));
        }
    }


    /**
     * Removes from disk the file of each selected entity, then calls getData to reread the folder
     * so the deleted files drop out of the grid. Afterwards it always leaves selection mode.
     */
    private void delete() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                String path = mList.get(i).getFilepath();

                LogUtil.d("path" + path);
                FileUtil.deleteFile(path);
            }
        }
        // This call rebuilds mList and the adapter as well as checking for an empty folder.
        if (getData().size() == 0) {
            mLayoutNull.setVisibility(View.VISIBLE);
        }
        editModel = false;
        showEditMode();
    }

    /**
     * Returns true only for a non-empty list in which every item is selected. For example,
     * [selected, unselected] returns false at index 1, and an empty list returns false.
     */
    private boolean checkAll() {
        boolean flag = false;
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect()) {
                return false;
            }
            flag = true;
        }
        return flag;
    }


    @Override
    public void onStart() {
        super.onStart();
        // A new listener is installed on every onStart and replaces the previous one.
        mStickyGridHeadersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editModel) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("data", (Serializable) mList);
                    // Outside selection mode a tap opens the image viewer with the tapped position
                    // and the whole list. mList is an ArrayList, which makes the Serializable cast
                    // hold.
                    startActivity(ViewBigImageActivity.class, bundle);
                } else {
                    // In selection mode the tapped row's views are updated directly through its
                    // holder rather than through notifyDataSetChanged. The icon is darkened with a
                    // semi-transparent black filter while the item is selected.
                    AlbumAdapter.ViewHolder viewHolder = (AlbumAdapter.ViewHolder) view.getTag();
                    if (mList.get(position).isSelect()) {
                        viewHolder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_normal);
                        viewHolder.mIcon.setColorFilter(null);
                        mList.get(position).setSelect(false);

                    } else {
                        viewHolder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_select);
                        viewHolder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                        mList.get(position).setSelect(true);
                    }
                    // picSelect(false) means everything is selected and picSelect(true) means it
                    // is not. selectAll and cancelAll follow the same convention.
                    if (checkAll()) {
                        mPicModeListener.picSelect(false);
                    } else {
                        mPicModeListener.picSelect(true);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible rereads the folder through getData and shows the empty view when it
        // holds no files.
        if (isVisibleToUser) {
            if (getData().size() == 0) {
                mLayoutNull.setVisibility(View.VISIBLE);
            }
        }

        // Leaving the page while in selection mode exits the mode and clears the selection.
        if (!isVisibleToUser && editModel) {
            editModel = !editModel;
            initSelect();
            showEditMode();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener, so later PicModeAction calls do nothing for this fragment.
        PicModeAction.setPicModeListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement PicModeListener.
        mPicModeListener = (PicModeListener) activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rereads the folder, so files added or removed elsewhere appear in the grid.
        if (getData().size() == 0) {
            mLayoutNull.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds mList from the picture folder on every call, sorted with FileEntity as comparator
     * and grouped into sections by yyyy-MM-dd date; an unreadable folder keeps the old adapter.
     */
    private List<FileEntity> getData() {
        mList = new ArrayList<>();
        File filepath = new File(FileUtil.PicFilePath());
        // listFiles returns null when the folder is missing, is not a directory or cannot be read.
        // In that case mList stays empty and the grid keeps its previous adapter.
        File[] files = filepath.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                FileEntity entity = new FileEntity();
                String path = files[i].getPath();
                String name = files[i].getName();
                Date date = new Date(files[i].lastModified());      //文件修改时间
                // The day is formatted in the device's default time zone, so the grouping follows
                // local dates.
                String day = new SimpleDateFormat("yyyy-MM-dd").format(date);
                entity.setDate(day);
                entity.setDateSequence(day);
                entity.setName(name);
                entity.setFilepath(path);
                mList.add(entity);
            }
            // The order comes from FileEntity's own compare method, and section numbers are handed
            // out in that order.
            Collections.sort(mList, new FileEntity());
            // Each day not seen before takes the next section number. For example, with an empty
            // map and section 1, sorted days 05-02, 05-02, 05-01 get sections 1, 1 and 2.
            for (FileEntity entity : mList) {
                String day = entity.getDate();
                if (!sectionMap.containsKey(day)) {
                    entity.setSection(section);
                    sectionMap.put(day, section);
                    section++;
                } else {
                    entity.setSection(sectionMap.get(day));
                }
            }
            // With no files the caller shows the empty view again.
            mLayoutNull.setVisibility(View.GONE);
            id_header_layout.setVisibility(View.VISIBLE);
            // The new adapter takes the current editModel, so a reload during selection mode keeps
            // rows in selection style.
            mAdapter = new AlbumAdapter(getContext(), mList);
            mAdapter.editModel(editModel);
            mStickyGridHeadersGridView.setAdapter(mAdapter);
        }
        return mList;
    }


    /**
     * Clears the flags without refreshing the adapter. Both callers follow it with showEditMode,
     * which calls notifyDataSetChanged.
     */
    private void initSelect() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
    }

    private void cancelAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        // Tells the host that not everything is selected.
        mPicModeListener.picSelect(true);
    }

    /**
     * Returns true as soon as one item is selected. An empty list returns false.
     */
    private boolean haveChoice() {
        boolean flag = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private void reverse() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                mList.get(i).setSelect(false);
            } else {
                mList.get(i).setSelect(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(true);
        }
        mAdapter.notifyDataSetChanged();
        // Tells the host that everything is selected.
        mPicModeListener.picSelect(false);
    }

    @Override
    public void delPic() {
        if (!haveChoice()) {
            showToast(getContext().getString(R.string.album_select_file));
        } else {
            ShowMessageDialog(getContext(), getString(R.string.mine_prompt)
                    , getString(R.string.album_delete_file), getString(R.string.ok), getString(R.string.cancel), new BaseActivity.MessageCallBack() {
                @Override
                public void onMessageCallBackOK() {
                    delete();
                }

                @Override
                public void onMessageCallBackNO() {

                }
            });
        }
    }

    @Override
    public void selectPic(boolean select) {
        if (checkAll()) {
            cancelAll();
        } else {
            selectAll();
        }
    }

    /**
     * Implemented by the hosting activity. picMode reports whether selection mode is on, and
     * picSelect reports true while not every item is selected.
     */
    public interface PicModeListener {
        void picSelect(boolean isSelect);

        void picMode(boolean showMode);
    }
}
