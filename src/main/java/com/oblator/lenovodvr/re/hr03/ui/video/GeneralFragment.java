/*
 * Shows the videos in the folder named by FileUtil.VideoFilePath as a grid under sticky date
 * headers, and lets the user open, select and delete them. getData rescans the folder on every
 * resume and after a deletion, builds and sorts FileEntity items, numbers one section per date and
 * installs a fresh AlbumAdapter. Host actions arrive through the static FragmentAction and
 * VideoModeAction registrations, held only while this page is visible. Selection and mode changes
 * go back to the attaching activity through GeneralModeListener. getData must run before any
 * callback that reads mList.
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

public class GeneralFragment extends BaseFragment implements FragmentAction.GeneralCallback,VideoModeAction.VideoModeListener{

    @Bind(R.id.id_header_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @Bind(R.id.id_header_layout)
    LinearLayout id_header_layout;

    @Bind(R.id.id_layout_null)
    LinearLayout id_layout_null;

    private AlbumAdapter mAdapter;

    private List<FileEntity> mList;

    /**
     * Static, so the counter is shared by all instances and never reset, while sectionMap keeps a
     * date's number across rescans. Example: the first new date gets 1, the next new date 2, and a
     * later file with the first date gets 1 again.
     */
    private static int section = 1;

    private Map<String, Integer> sectionMap = new HashMap<>();

    private GeneralModeListener mGeneralModeListener;

    private boolean editModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video2;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void lazyFetchData() {

    }

    public static GeneralFragment getInstance() {
        return new GeneralFragment();
    }

    /**
     * Ignores the request when no videos are listed; otherwise it clears every selection before
     * switching, so each edit session starts with nothing selected.
     */
    @Override
    public void ActivityMode(boolean editModel) {
        if(mList.size()==0){
            return;
        }
        this.editModel = editModel;
        initSelect();
        showEditMode();
    }

    /**
     * Only the visible page is registered with the static callback holders, so host actions reach
     * the page on screen; hiding the page clears them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            FragmentAction.setGeneralCallback(this);
            VideoModeAction.setVideoModeListener(this);
        } else {
            FragmentAction.setGeneralCallback(null);
            VideoModeAction.setVideoModeListener(null);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Rescanning on each resume picks up files added or removed while away. The placeholder is
     * shown here because getData hides it even when the folder is empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getData().size()==0){
            id_layout_null.setVisibility(View.VISIBLE);
        }
        mStickyGridHeadersGridView.setOnItemClickListener(new GeneralItemOnClick());
    }

    /**
     * Rebuilds mList from the video folder and, when the folder can be listed, replaces the
     * adapter; callers use the returned size to decide on the empty placeholder.
     */
    private List<FileEntity> getData() {
        mList = new ArrayList<FileEntity>();
        File[] files = new File(FileUtil.VideoFilePath()).listFiles();
        // listFiles() returns null when the folder is missing or unreadable, which gives an empty
        // list without touching the views; an empty folder empties the adapter below.
        if (files == null){
            return mList;
        }
        for (int i = 0; i < files.length; i++) {
            FileEntity fileEntity = new FileEntity();
            String filePath = files[i].getPath();
            String fileName = files[i].getName();
            Date date = new Date(files[i].lastModified());
            // The comma between date and time makes the split below give the date part at index 0
            // and the time part at index 1.
            String dateSequence = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss").format(date);
            String[] dateAndTime = dateSequence.split(",");
            fileEntity.setFileTime(dateAndTime[1]);
            fileEntity.setDate(dateAndTime[0]);
            fileEntity.setDateSequence(dateSequence);
            fileEntity.setName(fileName);
            fileEntity.setFilepath(filePath);
            mList.add(fileEntity);
        }

        // A FileEntity instance serves as the comparator, so item order, and with it the order in
        // which new dates receive section numbers, follows FileEntity's rule.
        Collections.sort(mList, new FileEntity());
        // 排序，将已有的文件分组排列
        for (FileEntity fileEntity : mList) {
            String date_str = fileEntity.getDate();
            if (!sectionMap.containsKey(date_str)) {
                fileEntity.setSection(section);
                sectionMap.put(date_str, section);
                section++;
            } else {
                fileEntity.setSection(sectionMap.get(date_str));
            }
        }
        id_layout_null.setVisibility(View.GONE);
        id_header_layout.setVisibility(View.VISIBLE);
        // Each call creates a new adapter with the current editModel, so a rescan during edit mode
        // keeps the edit display.
        mAdapter = new AlbumAdapter(getContext(), mList);
        mAdapter.editModel(editModel);
        mStickyGridHeadersGridView.setAdapter(mAdapter);

        return mList;
    }

    /**
     * The host activity must implement GeneralModeListener, or the cast throws ClassCastException
     * on attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mGeneralModeListener = (GeneralModeListener)activity;
    }

    /**
     * With no selection only a toast is shown; otherwise files are removed only after the user
     * confirms in the dialog.
     */
    @Override
    public void delVideo() {
        if(!haveChoice()){
            showToast(getContext().getString(R.string.album_select_file));
        }else {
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

    /**
     * Works as a toggle: when every item is already selected, all are cleared; otherwise all are
     * selected.
     */
    @Override
    public void selectVideo(boolean listState) {
        if(mList.size()==0){
            return;
        }
        if(checkAll()){
            cancelAll();
        }else {
            selectAll();
        }
    }

    /**
     * GeneralVideoSelect receives false once every item is selected and true otherwise;
     * GeneralVideoMode(false) is sent when edit mode ends.
     */
    public interface GeneralModeListener {
        public void GeneralVideoMode(boolean state);
        public void GeneralVideoSelect(boolean state);
    }

    private void initSelect(){
        for(int i=0;i<mList.size();i++){
            mList.get(i).setSelect(false);
        }
    }

    class GeneralItemOnClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside edit mode a tap opens PlayerActivity with the tapped position and the whole
            // list, passed as the ArrayList built in getData.
            if(!editModel){
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                bundle.putSerializable("data", (Serializable) mList);
                startActivity(PlayerActivity.class,bundle);
            }else {
                // In edit mode the tapped cell's holder is updated directly rather than through
                // notifyDataSetChanged, and the translucent black filter darkens selected
                // thumbnails.
                AlbumAdapter.ViewHolder holder = (AlbumAdapter.ViewHolder)view.getTag();
                if(mList.get(position).isSelect()){
                    holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_normal);
                    holder.mIcon.setColorFilter(null);
                    mList.get(position).setSelect(false);
                }else {
                    holder.mSelectIcon.setBackgroundResource(R.drawable.ic_item_select);
                    holder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                    mList.get(position).setSelect(true);
                }
                if(checkAll()){
                    mGeneralModeListener.GeneralVideoSelect(false);
                }else {
                    mGeneralModeListener.GeneralVideoSelect(true);
                }
            }
        }
    }

    /**
     * Returns true only for a non-empty list with every item selected: the loop stops at the first
     * unselected item, and an empty list leaves state false. Example: selected then unselected
     * gives false at the second item.
     */
    private boolean checkAll(){
        boolean state = false;
        for(int i=0;i<mList.size();i++){
            if(!mList.get(i).isSelect()){
                state = false;
                break;
            }else {
                state = true;
            }
        }
        return state;
    }

    private void selectAll(){
        for(int i=0;i<mList.size();i++){
            mList.get(i).setSelect(true);
        }
        mAdapter.notifyDataSetChanged();
        mGeneralModeListener.GeneralVideoSelect(false);
    }

    private void cancelAll(){
        for(int i=0;i<mList.size();i++){
            mList.get(i).setSelect(false);
        }
        mAdapter.notifyDataSetChanged();
        mGeneralModeListener.GeneralVideoSelect(true);
    }

    private boolean haveChoice(){
        boolean state = false;
        for(int i=0;i<mList.size();i++){
            if(mList.get(i).isSelect()){
                state = true;
                break;
            }
        }
        return state;
    }

    /**
     * After the files are deleted by their stored paths, getData rescans the folder, so the list
     * and adapter are rebuilt with fresh unselected entries before the host is notified and edit
     * mode is closed.
     */
    private void delete() {
        for(int i=0;i<mList.size();i++){
            if (mList.get(i).isSelect()){
                String path = mList.get(i).getFilepath();
                LogUtil.d("path"+path);
                FileUtil.deleteFile(path);
            }
        }
        if(getData().size()==0){
            id_layout_null.setVisibility(View.VISIBLE);
        }
        FragmentModeAction.ActionFragmentVideo();
        editModel = false;
        showEditMode();
    }

    /**
     * Only leaving edit mode informs the host; entering it just redraws the adapter.
     */
    private void showEditMode() {
        if (editModel) {
            mAdapter.editModel(true);
            mAdapter.notifyDataSetChanged();
        } else {
            mGeneralModeListener.GeneralVideoMode(false);
            mAdapter.editModel(false);
            mAdapter.notifyDataSetChanged();
        }
    }
}
