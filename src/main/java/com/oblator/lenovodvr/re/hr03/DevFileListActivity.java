/*
 * Shows the recording device's videos in two tabs, normal loop videos and event videos, and lets
 * the user play or download them. Lists arrive page by page through AVAPIs request/reply commands
 * on background threads. RequestData parses each reply into FileBean items with thumbnail and
 * video URLs on the device's HTTP server (port 9000), marks items already in the tab's local
 * folder, and numbers them into date sections. Tapping an item either opens BackPlayActivity after
 * a stream-info request or, in edit mode, toggles its selection. Downloads run file by file on a
 * worker thread while MyHandler on the UI thread reads shared byte counters, shows progress and
 * moves finished files. The isDownLoading and isCancelDown flags let pause, the back key or the
 * dialog's cancel stop a transfer.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseTabActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.adapter.BaseFileListAdapter;
import com.oblator.lenovodvr.re.hr03.bean.FileBean;
import com.oblator.lenovodvr.re.hr03.utils.DialogStyle;
import com.oblator.lenovodvr.re.hr03.utils.ThreadSleepUtils;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersGridView;
import com.oblator.lenovodvr.re.hr03.view.load.PullToRefreshView;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

public class DevFileListActivity extends BaseTabActivity implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * One edit flag covers both tabs, so changing tab drops out of edit mode and clears the new
     * tab's selection.
     */
    private boolean isEditorMode;
    /**
     * Sum of the middle numbers from the count segments of each list reply (see RequestData). It
     * is only added to and never reset here.
     */
    private int mCurrentNum;
    private int mTotalNum;
    /**
     * Set when a list reply carries only count information and no mp4 entries.
     */
    private boolean mNoFiles;
    /**
     * Next date-section number to hand out. Being static, it keeps counting across instances of
     * this activity, while sectionMap starts empty in each new instance.
     */
    private static int section = 1;
    /**
     * Page number sent with the FILE_LIST request. It starts at 1 and onFooterRefresh raises it
     * before each further load; mEventPage does the same for GSENSOR_VIDEO_FILE.
     */
    private int mPage = 1;
    private int mEventPage = 1;
    /**
     * Maps a date string ("year-month-day") to its section number. Both tabs share it, so the same
     * date gets the same section in either list.
     */
    private Map<String, Integer> sectionMap = new HashMap<>();

    @Bind(R.id.loop_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;
    @Bind(R.id.gsensor_grid)
    StickyGridHeadersGridView mEventStickyGridHeadersGridView;
    @Bind(R.id.loop_pull_refresh)
    PullToRefreshView mLoopPullToRefreshView;
    @Bind(R.id.gsensor_pull_refresh)
    PullToRefreshView mGsensorPullToRefreshView;
    private ArrayList<FileBean> mFileBeans = new ArrayList<>();
    private ArrayList<FileBean> mEventFileBean = new ArrayList<>();
    @Bind(R.id.id_tv_select)
    TextView id_tv_select;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.rl_dev_video_download)
    RelativeLayout rl_dev_video_download;
    private LinearLayout ll_cancel;
    @Bind(R.id.rl_camera_file_not_data)
    RelativeLayout rl_camera_file_not_data;//提示数据
    private BaseFileListAdapter mFileListAdapter;//正常视频列表
    private BaseFileListAdapter mEventFileListAdapter;//紧急视频文件列表（加锁文件列表）

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the UI thread. That is why DownNetFile may post to it from the worker.
     */
    private MyHandler mHandler = new MyHandler(this);
    private URLConnection connection;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Byte counters shared between the download thread (writer) and MyHandler (reader). They are
     * only reset in the handler on the "done", "stopped" or "failed" messages.
     */
    private int DownFileLength;
    /**
     * Set from URLConnection.getContentLength, which gives -1 when the server sends no length.
     */
    private int FileLength;
    /**
     * Last read count. It is -1 only when the stream ended, which DownNetFile uses to tell a
     * finished file from a stopped one.
     */
    private int numread;
    private String pathtype = "";
    /**
     * Local path in the download folder that the current file is written to.
     */
    private String downUrl = "";
    private dvrConfig mConfig;
    private boolean isSelect;
    @Bind(R.id.id_btn_all_select)
    Button id_btn_all_select;
    @Bind(R.id.id_btn_download)
    Button id_btn_download;// 下载按钮
    private DialogStyle mDialogStyle = null;
    ProgressBar mProgressBar;
    private TextView id_tv_total, tv_progress_num, id_tv_fnum;
    /**
     * True while a file's read loop runs. Clearing it from the UI thread (pause, back key, cancel
     * area) makes the loop stop after its current chunk.
     */
    private boolean isDownLoading;
    /**
     * At most one instance runs; see startCloseServiceThread.
     */
    private CloseDeviceServiceThread mCloseDeviceServiceThread;
    /**
     * Checked by download() after each file, so a cancel also skips the remaining selected files.
     */
    private boolean isCancelDown;
    private int mTotalDownNum;
    /**
     * One-based number of the file now downloading, shown as "current/total". MyHandler advances
     * it when a file finishes.
     */
    private int mCurrentDownNum = 1;
    /**
     * Tab the running download started from; its finished files go into that tab's directory.
     */
    private int mDownTab;

    private int SelectIndex;
    private TabHost tabHost;
    /**
     * Device path of the last tapped item, sent with the stream-info request.
     */
    private String mPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_file_list;
    }

    /**
     * Wires both pull-to-refresh containers to this activity, adds the two tabs with those
     * containers as content, and starts the first loop-video page load. The event list is loaded
     * only when its tab is first shown.
     */
    @Override
    protected void initView() {
        id_tv_title.setText(getString(R.string.back_play_title));
        id_tv_select.setText(getString(R.string.mine_select));
        mLoopPullToRefreshView.setOnHeaderRefreshListener(this);
        mLoopPullToRefreshView.setOnFooterRefreshListener(this);
        mGsensorPullToRefreshView.setOnHeaderRefreshListener(this);
        mGsensorPullToRefreshView.setOnFooterRefreshListener(this);

        mConfig = new dvrConfig(this);
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("tab1")
                .setIndicator(getResources().getString(R.string.camera_normal_video)).setContent(R.id.loop_pull_refresh));
        tabHost.addTab(tabHost.newTabSpec("tab2")
                .setIndicator(getResources().getString(R.string.camera_emergency_video)).setContent(R.id.gsensor_pull_refresh));
        // Set before the change listener is attached, so the listener does not fire for the
        // initial tab.
        tabHost.setCurrentTab(0);
        updateTabStyle(tabHost);
        // 当前页发生变化的监听器
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                updateTabStyle(tabHost);
                // getCurrentTab already reports the new tab here, so initSelect and showEditMode
                // below act on the tab just opened.
                switch (tabHost.getCurrentTab()) {
                    case 0:
                        if (isEditorMode) {// 将编辑状态去除
                            isEditorMode = false;
                            isSelect = false;
                            initSelect();
                            showEditMode();
                        }
                        break;
                    case 1:
                        // An empty event list is requested again each time the tab is opened,
                        // including when the device returned no event files before.
                        if (mEventFileBean.size() == 0) {
                            new getEventFileListThread().start();
                        }
                        if (isEditorMode) {// 将编辑状态去除
                            isEditorMode = false;
                            isSelect = false;
                            initSelect();
                            showEditMode();
                        }
                        break;
                }
            }
        });
        mStickyGridHeadersGridView.setOnItemClickListener(new VideoOnItemOnClick());
        mEventStickyGridHeadersGridView.setOnItemClickListener(new VideoEventOnItemOnClick());
        new getFileListThread().start();//获取正常视频列表数据
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes partial files left in the download folder; cleanDownLoadFile does nothing while
        // a download is running.
        cleanDownLoadFile();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the repeating device command and flags the running transfer as
        // cancelled. The read loop then ends with the "stopped" message and download() skips the
        // remaining files.
        stopCloseServiceThread();
        if (isDownLoading) {
            isCancelDown = true;
            isDownLoading = false;
            showToast(getString(R.string.play_stop_download));
        }
        // The dialog is dropped here; MyHandler checks for null before touching it on later
        // messages.
        if (mDialogStyle != null) {
            mDialogStyle.dismiss();
            mDialogStyle = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*****
     * 选择page后，变化样式
     ********/
    private void updateTabStyle(TabHost tabHost) {
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) tabHost.getTabWidget()
                    .getChildAt(i);
            linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            View view = tabWidget.getChildAt(i);
            TextView textView = (TextView) view.findViewById(android.R.id.title);
            textView.setTextSize(15);
            tabWidget.setStripEnabled(false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView
                    .getLayoutParams();
            if (tabHost.getCurrentTab() == i) {//选中
                textView.setTextColor(Color.rgb(0, 0, 0));
            } else {//不选中
                textView.setTextColor(Color.GRAY);
            }
        }
    }

    @OnClick({R.id.id_tv_select, R.id.id_btn_download, R.id.id_btn_all_select, R.id.id_img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_btn_download:
                // haveChoice is true only if some selected item is not yet stored locally, the
                // same filter download() uses to build its list.
                if (haveChoice()) {
                    File file;
                    if (tabHost.getCurrentTab() == 0) {
                        pathtype = mFileBeans.get(SelectIndex).getVpath();
                        file = new File(FileUtil.getVidDir() + "/" + getFileName(pathtype));
                    } else {
                        pathtype = mEventFileBean.get(SelectIndex).getVpath();
                        file = new File(FileUtil.getLockDir() + "/" + getFileName(pathtype));
                    }
                    ShowMessageDialog(this, getString(R.string.play_file_download),
                            getString(R.string.play_is_download_file), getString(R.string.ok), getString(R.string.cancel)
                            , new BaseActivity.MessageCallBack() {
                                @Override
                                public void onMessageCallBackOK() {
                                    // Counters are reset before the worker starts, so MyHandler's
                                    // "current/total" count begins at 1 for this batch.
                                    mCurrentDownNum = 1;
                                    mTotalDownNum = 0;
                                    startCloseServiceThread();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            // Cleared on the worker itself, just before
                                            // download(), so a cancel left over from an earlier
                                            // batch does not stop this one.
                                            isCancelDown = false;
                                            download();
                                        }
                                    }.start();
                                }

                                @Override
                                public void onMessageCallBackNO() {

                                }
                            });
                } else {
                    showToast(getString(R.string.album_select_file));
                }
                break;
            case R.id.id_tv_select:
                if (tabHost.getCurrentTab() == 0) {
                    // Edit mode cannot be entered on an empty tab; this also means showEditMode's
                    // "on" branch is reached only when the tab's list has items.
                    if (mFileBeans == null || mFileBeans.size() == 0) {
                        return;
                    }
                    isEditorMode = !isEditorMode;
                    initSelect();
                    showEditMode();
                } else {
                    if (mEventFileBean == null || mEventFileBean.size() == 0) {
                        return;
                    }
                    isEditorMode = !isEditorMode;
                    initSelect();
                    showEditMode();
                }
                break;
            case R.id.id_btn_all_select:
                // checkAll is false on an empty list, so tapping the button there runs selectAll
                // on nothing.
                if (checkAll()) {
                    cancelAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.id_img_back:
                startThenKill(LiveActivity.class);
                break;
        }
    }

    /********
     * 循环录像图片是否存在
     **********/
    private boolean checkFileExists(String path) {
        boolean flag = false;
        // 先在本地列表中查找
        File file;
        if (tabHost.getCurrentTab() == 0) {
            file = new File(FileUtil.getVidDir());
        } else {
            file = new File(FileUtil.getLockDir());
        }
        File[] files = file.listFiles();
        if (files.length == 0) {
            return false;
        } else {
            for (int i = 0; i < files.length; i++) {
                if (path.contains(files[i].getName())) {
                    flag = true;
                    break;
                }
            }
            return flag;
        }
    }

    /********
     * 获取文件(包括path,和vpath)是否存在
     **********/
    public void checkFileExists(ArrayList<FileBean> recorderBeans) {
        File file;
        if (tabHost.getCurrentTab() == 0) {
            file = new File(FileUtil.getVidDir());
        } else {
            file = new File(FileUtil.getLockDir());
        }

        File[] files = file.listFiles();
        if (files.length == 0 || recorderBeans == null
                || recorderBeans.size() == 0) {
            return;
        } else {
            for (int i = 0; i < recorderBeans.size(); i++) {
                for (int j = 0; j < files.length; j++) {
                    if (recorderBeans.get(i).getName()
                            .contains(files[j].getName())) {
                        recorderBeans.get(i).setExist(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Requests one page of the given kind (0 normal, 1 event) and parses it into beans. Up to four
     * attempts are made, each sending the request, waiting 200 ms and reading the reply. An empty
     * list is returned when no reply contains "mp4".
     */
    private ArrayList<FileBean> RequestData(int fileKind) {
        ArrayList<FileBean> mRecorderBeans = new ArrayList<>();
        String recvRet = "";
        for (int i = 0; i <= 3; i++) {
            if (fileKind == 0) {
                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.FILE_LIST, mPage + "", 0);
                ThreadSleepUtils.sleep(200);
                //FILE_LIST视频文件列表(正常视频)
                recvRet = AVAPIs.getInstance()
                        .avRecvIOCtrl(0, AVAPIs.FILE_LIST);
            } else {//1
                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.GSENSOR_VIDEO_FILE, mEventPage + "", 0);
                ThreadSleepUtils.sleep(200);
                recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.GSENSOR_VIDEO_FILE);
            }

            LogUtil.d("recvRet=" + recvRet);
            // A reply naming mp4 files ends the retries; so does a count-only reply, handled just
            // below.
            if (!TextUtils.isEmpty(recvRet) && recvRet.contains("mp4")) {
                break;
            }

            // 没有视频文件时返回的是数量信息
            if (!TextUtils.isEmpty(recvRet) && recvRet.contains(":")) {
                String startNum = recvRet.substring(recvRet.indexOf(":") + 1,
                        recvRet.lastIndexOf(":"));
                Integer.parseInt(startNum);
                mNoFiles = true;
                break;
            }
        }
        // The reply is a series of segments, each ending in ';', mixing file paths with count
        // segments.
        if (!TextUtils.isEmpty(recvRet) && recvRet.contains("mp4")) {
            String[] split = recvRet
                    .split(";");//每个路径尾部都有;

            for (int i = 0; i < split.length; i++) {
                String path = "";
                if (!split[i].contains("mp4")) {
                    // A count segment has the form "x:a:b". For "x:20:135", mCurrentNum grows by
                    // 20 and mTotalNum becomes 135.
                    if (split[i].contains(":")) {
                        int num = Integer.parseInt(split[i].substring(
                                split[i].indexOf(":") + 1,
                                split[i].lastIndexOf(":")));
                        mCurrentNum += num;
                        mTotalNum = Integer.parseInt(split[i].substring(split[i].lastIndexOf(":") + 1, split[i].length()));
                    }
                } else {
                    path = split[i];
                    // The timestamp is the text between the first and the last '_' of the file
                    // name. Its characters 0-3 are the year, 4-5 the month, 6-7 the day, 8-9 the
                    // hour, 10-11 the minute and 12-13 the second.
                    String videoName = path.substring(path.lastIndexOf('/') + 1,
                            path.length());
                    String time = videoName.substring(
                            videoName.indexOf("_") + 1,
                            videoName.lastIndexOf("_"));
                    String year = time.substring(0, 4);
                    String month = time.substring(4, 6);
                    String day = time.substring(6, 8);
                    String hour = time.substring(8, 10);
                    String minute = time.substring(10, 12);
                    String second = time.substring(12, 14);
                    // Length is worked out from the start and end stamps in the name, not read
                    // from the file.
                    int vidoeDuration = getVideoTotalTime(path);
                    String url;
                    String vpath;
                    // Both kinds use the same URL form: the device path without its extension,
                    // served on port 9000 from the configured device IP, with ".jpg" for the
                    // thumbnail and ".mp4" for the video.
                    if (fileKind == 0) {
                        url = "http://" + mConfig.getDvrIP() + ":9000/"
                                + path.substring(0, path.lastIndexOf(".")) + ".jpg";
                        vpath = "http://" + mConfig.getDvrIP() + ":9000/"
                                + path.substring(0, path.lastIndexOf(".")) + "."
                                + "mp4";
                        LogUtil.d("");
                    } else {
                        url = "http://" + mConfig.getDvrIP() + ":9000/"
                                + path.substring(0, path.lastIndexOf(".")) + ".jpg";
                        vpath = "http://" + mConfig.getDvrIP() + ":9000/"
                                + path.substring(0, path.lastIndexOf(".")) + "."
                                + "mp4";
                    }
                    FileBean recorderBean = new FileBean();
                    // Items already in the local folder are flagged so they cannot be selected or
                    // downloaded again.
                    if (checkFileExists(path)) {//本地目录中已存在则为true
                        recorderBean.setExist(true);
                    } else {
                        recorderBean.setExist(false);
                    }
                    recorderBean.setName(path);//vd files path
                    recorderBean.setIconurl(url);//jpg file path
                    recorderBean.setVideourl(vpath);//视频 file path
                    recorderBean.setVpath(vpath);//视频 file path
                    recorderBean.setDate(year + "-" + month + "-" + day);
                    recorderBean.setTime(hour + ":" + minute + ":" + second);
                    recorderBean.setDuration(getVideoTime(vidoeDuration));//mm:ss 格式
                    mRecorderBeans.add(recorderBean);
                }
            }

            // Assigns sections in list order; a date seen for the first time takes the next number
            // from the static counter.
            ListIterator<FileBean> it = mRecorderBeans.listIterator();
            //处理得到的视频列表集合，按日期分组
            while (it.hasNext()) {
                FileBean recorderBean = it.next();
                String date = recorderBean.getDate();
                if (!sectionMap.containsKey(date)) {
                    recorderBean.setSection(section);
                    sectionMap.put(date, section);
                    section++;
                } else {
                    recorderBean.setSection(sectionMap.get(date));
                }
            }
        }
        return mRecorderBeans;
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        if (tabHost.getCurrentTab() == 0) {
            // The page is advanced before the request, so a load that returns nothing still moves
            // on to the next page.
            mPage++;//获取下一页视频数据
            // After a 300 ms delay the request runs on a new thread, because RequestData blocks
            // for at least 200 ms per attempt.
            mLoopPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            final ArrayList<FileBean> fileBeans = RequestData(0);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The new page is appended on the UI thread to the list the
                                    // adapter already holds, then the footer spinner is closed.
                                    mFileBeans.addAll(fileBeans);
                                    mFileListAdapter.notifyDataSetChanged();
                                    mLoopPullToRefreshView.onFooterRefreshComplete();
                                }
                            });
                        }
                    }.start();
                }
            }, 300);
        } else {
            mEventPage++;
            mGsensorPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            final ArrayList<FileBean> fileBeans = RequestData(1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEventFileBean.addAll(fileBeans);
                                    mEventFileListAdapter.notifyDataSetChanged();
                                    mGsensorPullToRefreshView.onFooterRefreshComplete();
                                }
                            });
                        }
                    }.start();
                }
            }, 300);
        }
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        if (tabHost.getCurrentTab() == 0) {
            // Pull-down only closes the header spinner; it does not reload the list.
            mLoopPullToRefreshView.onHeaderRefreshComplete();
        } else {
            mGsensorPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    /**
     * Applies a color state list resource to the text, leaving the color unchanged if none is
     * returned.
     */
    private void SetTextColor(int colorId, TextView textView) {
        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(colorId);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    /**
     * Loop-tab item taps. In edit mode they toggle selection; otherwise they request stream info
     * for the item and start playback.
     */
    class VideoOnItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isEditorMode) {
                if (mFileBeans.get(position).isExist()) {
                    showToast(getString(R.string.play_is_download_file_exists));
                    return;
                } else {
                    // The tapped cell's holder is updated directly instead of notifying the
                    // adapter. A selected cell gets the select icon and a translucent black
                    // overlay; a deselected one gets both removed.
                    BaseFileListAdapter.ViewHolder viewHolder = (BaseFileListAdapter.ViewHolder) view
                            .getTag();
                    boolean isSelect = mFileBeans.get(position).isSelect();
                    if (isSelect) {
                        viewHolder.iv_icon_select
                                .setBackgroundResource(R.drawable.ic_item_normal);
                        viewHolder.mIcon.setColorFilter(null);
                        mFileBeans.get(position).setSelect(false);
                    } else {
                        viewHolder.iv_icon_select
                                .setBackgroundResource(R.drawable.ic_item_select);
                        viewHolder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                        mFileBeans.get(position).setSelect(true);
                    }
                    // Keeps the all-select button's label in step: it reads "cancel select" only
                    // while every item is selected.
                    if (checkAll()) {
                        id_btn_all_select
                                .setText(R.string.album_cancel_select);
                    } else {
                        id_btn_all_select.setText(R.string.album_all_select);
                    }
                }
            } else {
                mPath = mFileBeans.get(position).getName();
                LogUtil.d("Path:" + mPath);
                new getFileInfoThread(mPath).start();
            }
        }
    }

    /**
     * Event-tab counterpart of VideoOnItemOnClick, working on mEventFileBean.
     */
    class VideoEventOnItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isEditorMode) {
                if (mEventFileBean.get(position).isExist()) {
                    showToast(getString(R.string.play_is_download_file_exists));
                    return;
                } else {
                    BaseFileListAdapter.ViewHolder viewHolder = (BaseFileListAdapter.ViewHolder) view
                            .getTag();
                    boolean isSelect = mEventFileBean.get(position).isSelect();
                    if (isSelect) {
                        viewHolder.iv_icon_select
                                .setBackgroundResource(R.drawable.ic_item_normal);
                        viewHolder.mIcon.setColorFilter(null);
                        mEventFileBean.get(position).setSelect(false);
                    } else {
                        viewHolder.iv_icon_select
                                .setBackgroundResource(R.drawable.ic_item_select);
                        viewHolder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                        mEventFileBean.get(position).setSelect(true);
                    }
                    if (checkAll()) {
                        id_btn_all_select
                                .setText(R.string.album_cancel_select);
                    } else {
                        id_btn_all_select.setText(R.string.album_all_select);
                    }
                }
            } else {
                mPath = mEventFileBean.get(position).getName();
                LogUtil.d("Path:" + mPath);
                new getFileInfoThread(mPath).start();
            }

        }
    }

    class getFileListThread extends Thread {

        /**
         * The constructor runs on the caller's thread, so the progress dialog opens on the UI
         * thread before the request starts.
         */
        getFileListThread() {
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();
            // Replaces the list reference, so any adapter built on the old list no longer sees
            // updates. The adapter is created even for an empty page, so a later page can be
            // added to it.
            mFileBeans = RequestData(0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // RequestData never returns null, so an adapter is always set here, even for
                    // an empty page.
                    if (mFileBeans != null) {
                        mFileListAdapter = new BaseFileListAdapter(
                                DevFileListActivity.this, mFileBeans);
                        mStickyGridHeadersGridView.setAdapter(mFileListAdapter);
                    }
                    stopProgressDialog();
                }
            });
        }
    }

    class getEventFileListThread extends Thread {

        getEventFileListThread() {
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();
            // Same flow as getFileListThread; the new list replaces the old reference before the
            // adapter is rebuilt on the UI thread.
            mEventFileBean = RequestData(1);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEventFileBean != null) {
                        mEventFileListAdapter = new BaseFileListAdapter(
                                DevFileListActivity.this, mEventFileBean);
                        mEventStickyGridHeadersGridView.setAdapter(mEventFileListAdapter);
                    }
                    stopProgressDialog();
                }
            });
        }

    }

    /**
     * Runs on a worker thread. It collects the video URLs of selected items not yet stored locally
     * in the current tab and downloads them one after another. It then leaves edit mode and
     * refreshes the local-file flags.
     */
    private void download() {
        // 先拿到 要去获取的文件
        List<String> list = new ArrayList<>();
        ArrayList<FileBean> recorderBeanList = new ArrayList<>();
        String vidDir;
        int choice = tabHost.getCurrentTab();
        // Stored so MyHandler moves finished files into the folder of this tab even if the user
        // switches tabs during the transfer.
        mDownTab = choice;
        if (choice == 0) {
            recorderBeanList = mFileBeans;
            vidDir = FileUtil.getVidDir();
        } else {
            recorderBeanList = mEventFileBean;
            vidDir = FileUtil.getLockDir();
        }
        for (int i = 0; i < recorderBeanList.size(); i++) {
            if (recorderBeanList.get(i).isSelect() && !recorderBeanList.get(i).isExist()) {
                list.add(recorderBeanList.get(i).getVideourl());
            }
        }
        mTotalDownNum = list.size();
        LogUtil.e("list size=" + list.size());
        // The dialog is posted to the main queue before DownNetFile posts any message to the same
        // queue. So its views exist by the time progress and finish messages use them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDownLoadProgressDialog();
            }
        });
        for (int i = 0; i < list.size(); i++) {//list 是vpath
            String url = list.get(i);
            LogUtil.e("url=" + url + "," + vidDir + url.substring(url.lastIndexOf("/"), url.length()));
            // Blocks until this file ends, stops or fails; the cancel flag is only looked at
            // between files.
            DownNetFile(url);
            if (isCancelDown) {
                break;
            }
        }
        isEditorMode = false;
        final int finalCurrent = choice;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list to refresh is chosen by the tab the download started from.
                if (finalCurrent == 0) {
                    checkFileExists(mFileBeans);
                } else {
                    checkFileExists(mEventFileBean);
                }
                showEditMode();
            }
        });
    }

    // 获取下载视频得文件名称
    private String getFileName(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);//下载得文件名
        if (fileName == null || "".equals(fileName.trim())) {
            fileName = "tmp";
        }
        return fileName;
    }

    /**
     * Downloads one URL into the download folder in 4 KiB chunks. It posts message 0 at start and
     * 1 after each chunk. At the end it posts 2 when the stream ended or 3 when isDownLoading was
     * cleared. Any exception leads to message 4.
     */
    private void DownNetFile(String downLoadPath) {
        try {
            LogUtil.e("TestUser=" + downLoadPath);
            URL url = new URL(downLoadPath);// 下载的网络文件对象
            connection = url.openConnection();// 打开连接
            // Both connect and read time out after 5 s, so a silent device turns into an exception
            // and message 4 rather than a hang.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // A read timeout of 5 would return here without a message; the 5000 ms set above
            // does not.
            if (connection.getReadTimeout() == 5) {
                return;
            }
            downUrl = FileUtil.getDownLoadDir() + "/" + getFileName(downLoadPath);//本地下载路径+文件名
            inputStream = connection.getInputStream();// 获取输入流
            outputStream = new FileOutputStream(downUrl);// 创建输出流对象
            LogUtil.e("33333333333333" + downUrl);//本地要保存的视频路径
            byte[] bytes = new byte[4096];// 创建缓存
            FileLength = connection.getContentLength();// 获取下载的全部文件长度，这个以后显示进度的时候有用处
            mHandler.sendEmptyMessage(0);// 通知handler开始下载
            // Set only once the stream is open; a cancel that clears it after this point ends the
            // loop below at its next check.
            isDownLoading = true;
            do {
                numread = inputStream.read(bytes);
                if (numread == -1) {// 如果字节数组b中所有字节都被读完，则返回-1
                    isDownLoading = false;
                    break;
                }
                outputStream.write(bytes, 0, numread);// 读取数据并且显示进度的时候有用到
                DownFileLength += numread;
                mHandler.sendEmptyMessage(1);
                Logger.d("222222222:" + DownFileLength);
            } while (isDownLoading);
            LogUtil.d("numread=" + numread);
            // numread is -1 only after end of stream. A loop that stopped because isDownLoading
            // went false leaves a non-negative count, which is reported as stopped.
            if (numread < 0) {
                mHandler.sendEmptyMessage(2);//下载完成
            } else {
                mHandler.sendEmptyMessage(3);
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            connection = null;
            inputStream = null;
            LogUtil.e("2222222222222reset");
        } catch (Exception e) {
            // On an exception the streams are closed here and the download counts as ended, so
            // message 4's cleanup deletes the partial file.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            isDownLoading = false;
            mHandler.sendEmptyMessage(4);
            e.printStackTrace();
        }
    }

    // 编辑状态
    private void showEditMode() {
        if (tabHost.getCurrentTab() == 0) {
            if (isEditorMode) {//点击编辑
                rl_dev_video_download.setVisibility(View.VISIBLE);
                mFileListAdapter.editModel(true);
                id_tv_select.setText(getString(R.string.cancel));
                mFileListAdapter.notifyDataSetChanged();
            } else {
                rl_dev_video_download.setVisibility(View.GONE);
                id_tv_select.setText(getString(R.string.mine_select));
                if (mFileListAdapter != null) {
                    mFileListAdapter.editModel(false);
                    mFileListAdapter.notifyDataSetChanged();
                }
                id_btn_all_select.setText(getString(R.string.album_all_select));
            }
        } else {
            if (isEditorMode) {
                rl_dev_video_download.setVisibility(View.VISIBLE);
                mEventFileListAdapter.editModel(true);
                id_tv_select.setText(getString(R.string.mine_cancel));
                mEventFileListAdapter.notifyDataSetChanged();
            } else {
                rl_dev_video_download.setVisibility(View.GONE);
                id_tv_select.setText(getString(R.string.mine_select));
                if (mEventFileListAdapter != null) {
                    mEventFileListAdapter.editModel(false);
                    mEventFileListAdapter.notifyDataSetChanged();
                }
                id_btn_all_select.setText(getString(R.string.album_all_select));
            }
        }
    }

    /**
     * Clears every selection in the current tab's list without refreshing the adapter; callers
     * follow with showEditMode, which does.
     */
    private void initSelect() {
        ArrayList<FileBean> fList = new ArrayList<>();
        if (tabHost.getCurrentTab() == 0) {
            fList = mFileBeans;
        } else {
            fList = mEventFileBean;
        }
        for (int i = 0; i < fList.size(); i++) {
            fList.get(i).setSelect(false);
        }
    }

    /**
     * True only when the list is non-empty and every item is selected. With three items all
     * selected it returns true; if any one is unselected the loop breaks with false.
     */
    private boolean checkAll() {
        ArrayList<FileBean> fList = new ArrayList<>();
        if (tabHost.getCurrentTab() == 0) {
            fList = mFileBeans;
        } else {
            fList = mEventFileBean;
        }
        boolean flag = false;
        for (int i = 0; i < fList.size(); i++) {
            if (!fList.get(i).isSelect()) {
                flag = false;
                break;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /***
     * 取消全选
     *
     *
     */
    private void cancelAll() {
        ArrayList<FileBean> fList = new ArrayList<>();
        int choice = tabHost.getCurrentTab();
        if (choice == 0) {
            fList = mFileBeans;
        } else {
            fList = mEventFileBean;
        }
        for (int i = 0; i < fList.size(); i++) {
            fList.get(i).setSelect(false);
        }
        if (choice == 0) {
            mFileListAdapter.notifyDataSetChanged();
        } else {
            mEventFileListAdapter.notifyDataSetChanged();
        }
        id_btn_all_select.setText(R.string.album_all_select);
    }

    /**
     * Marks every item, including ones already stored locally; download() and haveChoice skip
     * those through their exist check.
     */
    private void selectAll() {
        ArrayList<FileBean> fList = new ArrayList<>();
        int choice = tabHost.getCurrentTab();
        if (choice == 0) {
            fList = mFileBeans;
        } else {
            fList = mEventFileBean;
        }
        for (int i = 0; i < fList.size(); i++) {
            fList.get(i).setSelect(true);
        }
        if (choice == 0) {
            mFileListAdapter.notifyDataSetChanged();
        } else {
            mEventFileListAdapter.notifyDataSetChanged();
        }
        id_btn_all_select.setText(R.string.album_cancel_select);
    }

    /**
     * True as soon as one item is both selected and not yet local; an empty list gives false.
     */
    private boolean haveChoice() {
        ArrayList<FileBean> fList = new ArrayList<>();
        if (tabHost.getCurrentTab() == 0) {
            fList = mFileBeans;
        } else {
            fList = mEventFileBean;
        }
        boolean flag = false;
        for (int i = 0; i < fList.size(); i++) {
            if (fList.get(i).isSelect() && !fList.get(i).isExist()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    // 设置下载Dialog
    private void initDownLoadProgressDialog() {
        // 自定义Dialog布局
        View view = getLayoutInflater().inflate(
                R.layout.progress_dialog_confirm, null);// 得到布局
        mDialogStyle = new DialogStyle(this, 0, 0, view, R.style.dialog1);// 配置布局
        mDialogStyle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The back key cancels like the cancel area. Returning false leaves the key
                // unconsumed, so the dialog still gets its normal back handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isCancelDown = true;
                    mCurrentDownNum = 1;
                    mTotalDownNum = 0;
                    stopCloseServiceThread();
                    isDownLoading = false;
                }
                return false;
            }
        });
        mProgressBar = (ProgressBar) mDialogStyle
                .findViewById(R.id.mProgressBar);
        mProgressBar.setMax(100);
        ll_cancel = (LinearLayout) mDialogStyle.findViewById(R.id.ll_cancel);
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isDownLoading ends the read loop after its current chunk; isCancelDown
                // stops download() from starting the next file.
                isCancelDown = true;
                mCurrentDownNum = 1;
                mTotalDownNum = 0;
                isDownLoading = false;
                mDialogStyle.dismiss();
                stopCloseServiceThread();
            }
        });
        TextView tv_message = (TextView) mDialogStyle
                .findViewById(R.id.tv_message);
        tv_message.setText(getString(R.string.downloading_video_mobile_phones));
        tv_progress_num = (TextView) mDialogStyle
                .findViewById(R.id.tv_progress_num);
        tv_progress_num.setVisibility(View.GONE);
        id_tv_total = (TextView) mDialogStyle.findViewById(R.id.id_tv_total);
        id_tv_fnum = (TextView) mDialogStyle.findViewById(R.id.id_tv_fnum);
        id_tv_fnum.setText(mCurrentDownNum + "/" + mTotalDownNum);
        mDialogStyle.show();
    }

    /**
     * Handles the download worker's messages on the UI thread: 0 start, 1 progress, 2 file
     * finished, 3 stopped, 4 failed.
     */
    private class MyHandler extends Handler {
        private final WeakReference<DevFileListActivity> mActivity;

        public MyHandler(DevFileListActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int downProgress;
            File[] files;
            // Messages that arrive after the activity object has been collected are ignored.
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // Only copies the counters into locals; the start message has no visible
                    // effect.
                    int downLength = DownFileLength;// 已下载的长度
                    int fileLength = FileLength;// 文件长度
                    break;
                case 1:
                    // Float division keeps fractions: 1,048,576 of 4,194,304 bytes gives 0.25 ×
                    // 100 = 25%.
                    downProgress = (int) (((float) DownFileLength / FileLength) * 100);// 下载百分比
                    // 根据长度进行设置进度条
                    mProgressBar.setProgress(downProgress);
                    tv_progress_num.setVisibility(View.VISIBLE);
                    tv_progress_num.setText(downProgress + "%");
                    break;
                case 2:
                    showToast(getString(R.string.download_successful));
                    // Moves every file in the download directory into the directory of the tab
                    // the download started from.
                    File file = new File(FileUtil.getDownLoadDir());
                    files = file.listFiles();
                    if (files.length != 0) {
                        for (int i = 0; i < files.length; i++) {//重构名称 移动位置
                            String path = files[i].getPath();
                            LogUtil.e("path=" + path);
                            String target;
                            if (mDownTab == 0) {
                                target = FileUtil.getVidDir() + path.substring(path.lastIndexOf('/'));
                            } else {
                                target = FileUtil.getLockDir() + path.substring(path.lastIndexOf('/'));
                            }
                            File sourceFile = new File(path);
                            File targetFile = new File(target);
                            sourceFile.renameTo(targetFile);
                        }
                    }

                    // Counters are zeroed for the next file, since DownNetFile only adds to
                    // DownFileLength.
                    DownFileLength = 0;//下载过程中保存的下载长度、文件长度初始化
                    FileLength = 0;
                    // Compares before incrementing. With three files, the first finish compares 1
                    // to 3 and the count becomes 2, shown as "2/3". The third compares 3 to 3,
                    // which closes the dialog and stops the repeating device command.
                    if (mCurrentDownNum++ == mTotalDownNum) {
                        if (mDialogStyle != null) {
                            mDialogStyle.dismiss();
                            mDialogStyle = null;
                        }
                        showToast(getString(R.string.download_successful));
                        stopCloseServiceThread();
                    }
                    id_tv_fnum.setText(mCurrentDownNum + "/" + mTotalDownNum);
                    break;
                case 3:
                    // The dialog reference is dropped without dismissing it here; the cancel area
                    // and onPause dismiss it themselves.
                    mDialogStyle = null;
                    DownFileLength = 0;
                    FileLength = 0;
                    showToast(getString(R.string.download_stop));
                    // isDownLoading is already false on this path, so the partial file in the
                    // download folder is deleted.
                    cleanDownLoadFile();
                    break;
                case 4:
                    if (mDialogStyle != null) {
                        mDialogStyle.dismiss();
                        mDialogStyle = null;
                    }
                    DownFileLength = 0;
                    FileLength = 0;
                    showToast(getString(R.string.download_failure));

                    // DownNetFile's catch cleared isDownLoading before posting this message, so
                    // the cleanup runs.
                    cleanDownLoadFile();
                    break;
            }
        }
    }

    /**
     * Deletes every file in the download folder, but only when no transfer is running, so a file
     * being written is never removed by onStart.
     */
    private void cleanDownLoadFile() {
        if (!isDownLoading) {
            File[] files = FileUtil.getFileList(FileUtil.getDownLoadDir());
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File mFile = new File(files[i].getPath());
                    if (mFile.exists()) {
                        mFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Asks the device for stream details of one file and opens BackPlayActivity when the device
     * answers with state "0". The reply is read as "state,width,height"; states "-2", "-3" and
     * "-4" show their own failure messages.
     */
    class getFileInfoThread extends Thread {
        private String path;
        private String mVideoState;
        private String mVideoWidth;
        private String mVideoHeight;

        /**
         * Runs on the caller's thread, so the progress dialog opens on the UI thread before the
         * request goes out.
         */
        public getFileInfoThread(String path) {
            startProgressDialog();
            this.path = path;
        }

        @Override
        public void run() {
            super.run();
            String recvRet = "";
            try {
                // Two attempts, each sending the request, waiting 200 ms and reading the reply. A
                // reply with at least one comma ends the retries.
                for (int i = 0; i < 2; i++) {
                    AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_GET_VIDEO_STREAM, path, 0);
                    Thread.sleep(200);

                    recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_GET_VIDEO_STREAM);
                    LogUtil.d("recvRet=" + recvRet);
                    if (!TextUtils.isEmpty(recvRet) && recvRet.contains(",")) {
                        mVideoState = recvRet.split(",")[0];
                        mVideoWidth = recvRet.split(",")[1];
                        mVideoHeight = recvRet.split(",")[2];
                        break;
                    }
                }
                // With no usable reply (none, or too few fields), the progress dialog started in
                // the constructor is stopped and the failure shown.
                if (!TextUtils.isEmpty(recvRet) && recvRet.contains(",")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopProgressDialog();
                            // A state other than the four listed only closes the progress dialog.
                            if (mVideoState.equals("-2")) {
                                showToast(getString(R.string.back_play_open_fail));
                            } else if (mVideoState.equals("-3")) {
                                showToast(getString(R.string.back_play_info_fail));
                            } else if (mVideoState.equals("-4")) {
                                showToast(getString(R.string.back_play_operate_fail));
                            } else if (mVideoState.equals("0")) {
                                Bundle bundle = new Bundle();
                                // This thread's own path, which its width and height belong to.
                                bundle.putString("path", path);
                                bundle.putString("width", mVideoWidth);
                                bundle.putString("height", mVideoHeight);
                                startActivity(BackPlayActivity.class, bundle);
                            }
                        }
                    });
                } else {
                    stopProgressDialog();
                    showToast(getString(R.string.back_play_info_fail));
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopProgressDialog();
                showToast(getString(R.string.back_play_info_fail));
            }
        }
    }

    // 开启关闭设备服务的线程
    private void startCloseServiceThread() {
        if (mCloseDeviceServiceThread == null) {
            mCloseDeviceServiceThread = new CloseDeviceServiceThread();
            mCloseDeviceServiceThread.start();
        }
    }

    // 停止关闭设备服务的线程
    private void stopCloseServiceThread() {
        if (mCloseDeviceServiceThread != null) {
            mCloseDeviceServiceThread.interrupt();
            mCloseDeviceServiceThread = null;
        }
    }

    /**
     * While downloads run, it sends NET_CLOSE_DEVICE_SERVICE, waits 200 ms, reads the reply and
     * then waits 5 s. It repeats this until interrupted.
     */
    class CloseDeviceServiceThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                while (!currentThread().isInterrupted()) {
                    AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_CLOSE_DEVICE_SERVICE, "", 0);
                    Thread.sleep(200);
                    AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_CLOSE_DEVICE_SERVICE);
                    Thread.sleep(5 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first, then LiveActivity is started the same way as from the back
        // image.
        super.onBackPressed();
        startThenKill(LiveActivity.class);
    }

    // 根据文件名中的开始、结束时间计算视频时长（毫秒）
    private int getVideoTotalTime(String path) {
        String videoName = path.substring(path.lastIndexOf("/") + 1, path.length());
        // Takes the name from after its first '_' up to the first '.', which holds two stamps
        // joined by '_'.
        String startTime = videoName.substring(videoName.indexOf('_', 1) + 1, videoName.indexOf("."));
        String[] times = startTime.split("_");
        // In a 14-digit stamp, characters 10-11 are the minutes and 12-13 the seconds; the hour
        // digits are ignored.
        String startM = times[0].substring(10, times[0].length() - 2);//Minute
        String startS = times[0].substring(12, times[0].length());//Second
        String endM = times[1].substring(10, times[1].length() - 2);
        String endS = times[1].substring(12, times[1].length());

        // Borrows a minute when the end seconds are smaller than the start seconds.
        if (Integer.parseInt(endS) < Integer.parseInt(startS)) {
            endS = (Integer.parseInt(endS) + 60) + "";
            endM = (Integer.parseInt(endM) - 1) + "";
        }
        // Adds 60 minutes when the end falls in the next hour.
        if (Integer.parseInt(endM) < Integer.parseInt(startM)) {
            endM = (Integer.parseInt(endM) + 60) + "";
        }
        int minutes = Integer.parseInt(endM) - Integer.parseInt(startM);
        int seconds = Integer.parseInt(endS) - Integer.parseInt(startS);
        return (minutes * 60 + seconds) * 1000;
    }

    /****
     * 转换文件的长度
     ****/
    private String getVideoTime(int duration) {
        // Formats the millisecond count as minutes:seconds of the epoch, in UTC so no zone offset
        // shifts the minutes. Durations of an hour or more would wrap; getVideoTotalTime gives
        // less than an hour.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format accepts a Number as epoch milliseconds, so 140000 is printed as
        // "02:20".
        return format.format(duration);
    }
}
