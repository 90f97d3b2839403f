/*
 * Lists the files in the locked-video directory in a sticky-header grid, grouped by the day each
 * file was last modified, and lets the user select and delete them. getData rereads the directory
 * into a new mList and a new AlbumAdapter on each call; onResume, lazyFetchData,
 * setUserVisibleHint and delete all call it and then show the empty layout if nothing was found.
 * While the fragment is visible it registers itself with FragmentAction and VideoModeAction, whose
 * callbacks switch edit mode and select or delete files. Mode and selection changes go back to the
 * host activity, which must implement UrgencyModeListener.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;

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

public class UrgencyFragment extends BaseFragment implements FragmentAction.UrgencyCallback, VideoModeAction.UrgencyVideoModeListener {
    @Bind(R.id.id_header_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    private AlbumAdapter mAdapter;
    private List<FileEntity> mList;
    @Bind(R.id.id_header_layout)
    LinearLayout id_header_layout;
    @Bind(R.id.id_layout_null)
    LinearLayout id_layout_null;
    /**
     * Maps a day string such as yyyy-MM-dd to its grid section number. It is kept across getData
     * calls, so a day keeps its number after a reload.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();
    /**
     * When true, item clicks toggle selection instead of starting playback. getData hands the
     * value to every new adapter.
     */
    private boolean editModel;
    /**
     * Static, so the counter is shared by every UrgencyFragment and only grows. A day not yet in
     * sectionMap gets the current value.
     */
    private static int section = 1;
    private UrgencyModeListener mUrgencyModeListener;


    public static UrgencyFragment getInstance() {
        return new UrgencyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video2;
    }

    @Override
    protected void initView() {

    }

    /**
     * 删除文件
     */
    private void delete() {
        // Only the files on disk are deleted here. The getData call below rereads the directory,
        // so the deleted files drop out, and the selection flags are lost with the old entries.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelect()) {
                String path = mList.get(i).getFilepath();

                LogUtil.d("path" + path);
                FileUtil.deleteFile(path);
            }
        }

        if (getData().size() == 0) {
            id_layout_null.setVisibility(View.VISIBLE);
        }
        FragmentModeAction.ActionFragmentUrgVideo();
        // Leaving edit mode through showEditMode also reports UrgencyVideoMode(false) to the
        // activity.
        editModel = false;
        showEditMode();
    }


    /**
     * 显示编辑模式
     */
    private void showEditMode() {
        // Only the leaving branch reports to the activity. mAdapter must already exist, so getData
        // has to have run first.
        if (editModel) {
            mAdapter.editModel(true);
            mAdapter.notifyDataSetChanged();
        } else {
            mUrgencyModeListener.UrgencyVideoMode(false);
            mAdapter.editModel(false);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 对data数据进行过滤
     */
    private List<FileEntity> getData() {
        // A new list on each call. A list handed out earlier, such as the one passed to
        // PlayerActivity, keeps the old entries.
        mList = new ArrayList<>();
        File[] files = new File(FileUtil.VideoLockFilePath()).listFiles();
        // listFiles() returns null when the directory is missing or unreadable. In that case the
        // adapter is left untouched, so the grid can still show the old entries; an empty
        // directory empties the adapter below.
        if (files == null) {
            return mList;
        }
        for (int i = 0; i < files.length; i++) {
            FileEntity entity = new FileEntity();
            //0 路径 1文件名称
            String path = files[i].getPath();
            String name = files[i].getName();
            Date date = new Date(files[i].lastModified());
            // The pattern's single comma splits the text into two parts. For example, day D at
            // time T formats as "D,T", giving date D and fileTime T. The format uses the device's
            // default time zone.
            String dateSequence = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss").format(date);
            String[] dateAndTime = dateSequence.split(",");
            entity.setFileTime(dateAndTime[1]);
            entity.setDate(dateAndTime[0]);
            entity.setDateSequence(dateSequence);
            entity.setName(name);
            entity.setFilepath(path);
            mList.add(entity);
        }

        // A new FileEntity is passed as the Comparator, so the display order is whatever
        // FileEntity's compare defines.
        Collections.sort(mList, new FileEntity());
        // Example: starting with section 1, sorted days A, A, B get sections 1, 1, 2, and the
        // counter ends at 3. A later reload with days B, C reuses 2 for B and gives C section 3.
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

        // Reached whenever the directory could be read. With no files each caller shows the empty
        // layout again itself.
        id_layout_null.setVisibility(View.GONE);
        id_header_layout.setVisibility(View.VISIBLE);
        // Copying editModel into the fresh adapter keeps the grid in edit mode when a reload
        // happens mid-edit.
        mAdapter = new AlbumAdapter(getContext(), mList);
        mAdapter.editModel(editModel);
        mStickyGridHeadersGridView.setAdapter(mAdapter);
        return mList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement UrgencyModeListener.
        mUrgencyModeListener = (UrgencyModeListener) activity;
    }


    @Override
    public void ActivityMode(boolean editModel) {
        // The selection is cleared on every mode change. The null checks cover a call that arrives
        // before getData has run.
        this.editModel = editModel;

        if (mList != null) {
            initSelect();
        }
        if (mAdapter != null) {
            mAdapter.editModel(UrgencyFragment.this.editModel);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void UrgencydelVideo() {
        // Nothing is deleted without the confirmation dialog's OK. Cancel leaves the selection as
        // it was.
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
    public void UrgencyselectVideo(boolean select) {
        // The select argument is ignored; the call toggles between all and none. mList must be
        // non-null here, so getData must have run.
        if (mList.size() == 0) {
            return;
        }

        if (checkAll()) {
            cancelAll();
        } else {
            selectAll();
        }
    }

    /**
     * 是否有选中的条目
     */
    private boolean haveChoice() {
        // Stops at the first selected entry; an empty list gives false.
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
     * 全选
     */
    private void selectAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(true);
        }
        mAdapter.notifyDataSetChanged();
        // false means all are now selected and true means not all are, the same meaning the item
        // click handler derives from checkAll.
        mUrgencyModeListener.UrgencyVideoSelect(false);
    }

    /**
     * 全部取消
     */
    private void cancelAll() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        mUrgencyModeListener.UrgencyVideoSelect(true);
    }

    /**
     * Clears flags without notifying the adapter; callers refresh the grid themselves.
     */
    private void initSelect() {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelect(false);
        }
    }

    /**
     * 所有条目是否均选中
     */
    private boolean checkAll() {
        // 列表为空时视为未全选
        boolean result = mList.size() != 0;
        // Any unselected entry makes the result false, and the labelled break ends the scan there.
        loop:
        for (int i = 0; i < mList.size(); i++) {
            if (!mList.get(i).isSelect()) {
                result = false;
                break loop;
            }

        }

        return result;
    }

    // 单击事件
    class UrgencyItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Playback receives the whole current list and the clicked position, so the player can
            // move between files.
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

                // Reports after every toggle whether all entries are now selected.
                if (checkAll()) {
                    mUrgencyModeListener.UrgencyVideoSelect(false);

                } else {
                    mUrgencyModeListener.UrgencyVideoSelect(true);

                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {


        // Each time the page becomes visible, the list is reloaded and this fragment becomes the
        // receiver of both callback types. Hiding it clears them, so a hidden page gets none.
        if (isVisibleToUser) {
            if (getData().size() == 0) {
                id_layout_null.setVisibility(View.VISIBLE);
            }

            FragmentAction.setUrgencyCallback(this);
            VideoModeAction.setUrgencyVideoModeListener(this);
        } else {
            FragmentAction.setUrgencyCallback(null);
            VideoModeAction.setUrgencyVideoModeListener(null);

        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void lazyFetchData() {

        // Besides the initial load, this is where the click listener is installed.
        if (getData().size() == 0) {
            id_layout_null.setVisibility(View.VISIBLE);
        }


        mStickyGridHeadersGridView.setOnItemClickListener(new UrgencyItemOnClick());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up files that were added or removed while the fragment was
        // paused.
        if (getData().size() == 0) {
            id_layout_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented by the host activity, which receives mode changes and whether all entries are
     * selected.
     */
    public interface UrgencyModeListener {
        void UrgencyVideoMode(boolean editModel);

        void UrgencyVideoSelect(boolean select);
    }
}
