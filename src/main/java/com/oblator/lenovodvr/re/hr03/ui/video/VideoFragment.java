/*
 * Shows the files in the video directory in a sticky-header grid grouped by modification day. It
 * has its own title, a select toggle, and bottom buttons for select-all and delete. getData
 * rereads the directory into a new mList and AlbumAdapter; onStart and delete call it and show the
 * empty layout when nothing is found. Edit mode is toggled by id_tv_select and ends when the page
 * is hidden. Select-all and delete can come from onViewClicked or from the VideoModeAction
 * callbacks delVideo and selectVideo, registered in initView. Mode and selection changes are
 * reported to the host activity through VideoModeListener.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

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

public class VideoFragment extends BaseFragment implements VideoModeAction.VideoModeListener {
    @Bind(R.id.id_header_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    private AlbumAdapter mAdapter;
    private List<FileEntity> mList;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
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
     * Day string to section number. It survives reloads, so a day keeps the number it was first
     * given.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    private boolean editModel;
    /**
     * Static, so one counter is shared by all VideoFragment instances and keeps growing. It is
     * separate from UrgencyFragment's counter.
     */
    private static int section = 1;
    private VideoModeListener mVideoModeListener;

    @Bind(R.id.id_layout_null)
    LinearLayout mLayoutNull;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView() {
        id_tv_title.setText(R.string.fragment_video);
        // Registered once when the views are set up, with no matching unregister in this class.
        VideoModeAction.setVideoModeListener(this);
    }

    @Override
    protected void lazyFetchData() {
    }

    /**
     * The all-select and delete cases behave like selectVideo and delVideo below. Both paths
     * assume mList and mAdapter already exist.
     */
    @OnClick({R.id.id_btn_all_select, R.id.id_btn_delect, R.id.id_tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_all_select:
                if (checkAll()) {
                    cancelAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.id_btn_delect:
                if (!haveChoice()) {
                    showToast(getContext().getString(R.string.album_select_file));
                } else {
                    ShowMessageDialog(getContext(), getString(R.string.mine_prompt), getString(R.string.album_delete_file),
                            getString(R.string.ok), getString(R.string.cancel), new BaseActivity.MessageCallBack() {
                                @Override
                                public void onMessageCallBackOK() {
                                    delete();

                                }

                                @Override
                                public void onMessageCallBackNO() {

                                }
                            });


                }
                break;
            case R.id.id_tv_select:
                // An empty list cannot enter edit mode, and mList must be non-null here, so
                // onStart must have run getData.
                if(mList.size()==0){
                    return;
                }
                editModel = !editModel;
                // showEditMode calls videoMode again with the same value, so the listener sees the
                // new mode twice per toggle.
                mVideoModeListener.videoMode(editModel);
                // Clears the flags both when entering and when leaving edit mode, so a new edit
                // session starts with nothing selected.
                initSelect();
                showEditMode();
                break;
        }
    }

    /**
     * 显示编辑模式
     */
    private void showEditMode() {
        // The select label flips to the cancel text while editing and back when leaving. Leaving
        // also resets the all-select button's label.
        if (editModel) {
            mAdapter.editModel(true);
            id_tv_select.setText(R.string.cancel);
            mVideoModeListener.videoMode(true);
            mAdapter.notifyDataSetChanged();
        } else {
            mVideoModeListener.videoMode(false);
            id_tv_select.setText(R.string.mine_select);
            mAdapter.editModel(false);
            mAdapter.notifyDataSetChanged();
            id_btn_all_select.setText(R.string.album_all_select);
        }
    }

    /**
     * 删除文件
     */
    private void delete() {
        // Files are deleted on disk only. Rereading the directory in getData removes them from the
        // grid and discards the old selection.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                String path = mList.get(i).getFilepath();

                LogUtil.d("path" + path);
                FileUtil.deleteFile(path);
            }
        }

        if (getData().size() == 0) {
            mLayoutNull.setVisibility(View.VISIBLE);
        }
        // getData has already copied the old editModel into the new adapter, and showEditMode
        // turns that adapter's edit mode off again.
        editModel = false;
        showEditMode();
    }

    /**
     * 所有条目是否均选中
     */
    private boolean checkAll() {
        // 列表为空时视为未全选
        boolean result = mList.size() != 0;
        loop:
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect()) {
                result = false;
                break loop;
            }

        }

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, so changes made while the fragment was stopped appear. The
        // listener is replaced each time.
        if (getData().size() == 0) {
            mLayoutNull.setVisibility(View.VISIBLE);
        }
        mStickyGridHeadersGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode the player gets the current mList and the clicked position. In
                // edit mode the clicked cell's views and flag are toggled directly.
                if (!editModel) {
                    // 如果不是编辑模式就播放视频
                    // 视频播放
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putSerializable("data", (Serializable) mList);
                    startActivity(PlayerActivity.class, bundle);
                } else {
                    // 如果是编辑模式就选中该条目
                    AlbumAdapter.ViewHolder holder = (AlbumAdapter.ViewHolder) view.getTag();
                    if (mList.get(position).isSelect()) {
                        holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_normal);
                        holder.mIcon.setColorFilter(null);
                        mList.get(position).setSelect(false);
                    } else {
                        holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_select);
                        holder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                        mList.get(position).setSelect(true);
                    }
                    // After each toggle, videoSelect gets false when every entry is selected and
                    // true otherwise, the same convention selectAll and cancelAll use.
                    if (checkAll()) {
                        mVideoModeListener.videoSelect(false);
                    } else {
                        mVideoModeListener.videoSelect(true);
                    }
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page while editing leaves edit mode and clears the selection. The activity is
        // told through showEditMode.
        if (!isVisibleToUser) {
            if (editModel) {
                editModel = !editModel;
                initSelect();
                showEditMode();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement VideoModeListener.
        mVideoModeListener = (VideoModeListener) activity;
    }

    public interface VideoModeListener {
        void videoMode(boolean editModel);

        void videoSelect(boolean select);
    }

    public static VideoFragment getInstance() {
        return new VideoFragment();
    }

    /**
     * 对data数据进行过滤
     */
    private List<FileEntity> getData() {
        // Replaces mList with a new list, so a list given earlier to the player keeps its own
        // entries.
        mList = new ArrayList<>();
        File[] files = new File(FileUtil.VideoFilePath()).listFiles();
        // null means the directory is missing or unreadable. The old adapter and header are left
        // as they were, and callers show the empty layout; an empty directory empties the adapter.
        if (files == null) {

            return mList;
        }
        for (int i = 0; i < files.length; i++) {
            FileEntity entity = new FileEntity();
            //0 路径 1文件名称
            String path = files[i].getPath();
            String name = files[i].getName();
            Date date = new Date(files[i].lastModified());
            // The pattern's single comma splits the text into day and time, "D,T" giving date D
            // and fileTime T, in the default time zone.
            String dateSequence = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss").format(date);
            String[] dateAndTime = dateSequence.split(",");
            entity.setFileTime(dateAndTime[1]);
            entity.setDate(dateAndTime[0]);
            entity.setDateSequence(dateSequence);
            entity.setName(name);
            entity.setFilepath(path);
            mList.add(entity);
        }

        // The order comes from FileEntity's compare, since a FileEntity instance is the
        // Comparator.
        Collections.sort(mList, new FileEntity());
        // Example: days A, A, B with the counter at 1 get sections 1, 1, 2 and leave it at 3. A
        // reload with days B, C reuses 2 and gives C section 3.
        for (FileEntity entity : mList) {
            String date = entity.getDate();
            if (!sectionMap.containsKey(date)) {
                entity.setSection(section);
                sectionMap.put(date, section);
                section++;

            } else {
                entity.setSection(sectionMap.get(date));
            }
        }
        mLayoutNull.setVisibility(View.GONE);
        id_header_layout.setVisibility(View.VISIBLE);

        // A fresh adapter on each call. Copying editModel keeps the grid in edit mode if the data
        // is reloaded mid-edit.
        mAdapter = new AlbumAdapter(getContext(), mList);
        mAdapter.editModel(editModel);
        mStickyGridHeadersGridView.setAdapter(mAdapter);

        return mList;
    }


    /**
     * Clears flags without refreshing the adapter; showEditMode refreshes it afterwards.
     */
    private void initSelect() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
    }

    /**
     * 全部取消
     */
    private void cancelAll() {
        // Refreshes the grid, then reports true because not all entries are selected any more.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        mVideoModeListener.videoSelect(true);
    }

    /**
     * 是否有选中的条目
     */
    private boolean haveChoice() {
        // Stops at the first selected entry; an empty list returns false, so delete shows the hint
        // instead.
        boolean select = false;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                select = true;
                break;
            }
        }
        return select;
    }

    /**
     * 反选
     */
    private void reverse() {
        // Flips each entry's flag and redraws the grid, without reporting anything to the
        // listener.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                mList.get(i).setSelect(false);
            } else {
                mList.get(i).setSelect(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Refreshes the grid, then reports false because every entry is now selected.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(true);
        }
        mAdapter.notifyDataSetChanged();
        mVideoModeListener.videoSelect(false);
    }

    @Override
    public void delVideo() {
        // Deletion only happens after the dialog's OK; cancel keeps the current selection.
        if (!haveChoice()) {
            showToast(getContext().getString(R.string.album_select_file));
        } else {
            ShowMessageDialog(getContext(), getString(R.string.mine_prompt), getString(R.string.album_delete_file),
                    getString(R.string.ok), getString(R.string.cancel), new BaseActivity.MessageCallBack() {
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
    public void selectVideo(boolean select) {
        // The select argument is ignored. With an empty list, checkAll is false, so selectAll
        // runs, sets no flags and still reports videoSelect(false).
        if (checkAll()) {
            cancelAll();
        } else {
            selectAll();
        }
    }
}
