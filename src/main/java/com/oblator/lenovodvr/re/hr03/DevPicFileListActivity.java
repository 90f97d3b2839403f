/*
 * Lists the pictures held on a recording device and downloads chosen ones into the phone's picture
 * folder. Each page of names is requested on a worker thread through AVAPIs IO control, parsed
 * into FileBean entries by RequestData, and handed to the UI thread, which builds the grid adapter
 * for page one and appends later pages on pull-up. The select label toggles a selection mode in
 * which grid taps flip each bean's selected flag; outside it a tap opens the picture on its own
 * screen. Download runs download() on its own thread, fetching the selected unsaved files one by
 * one with DownNetFile, while MyHandler turns that thread's numbered messages into progress,
 * success, stop and failure updates. The flags isCancelDown and isDownLoading, written by the
 * dialog, onPause and the download thread, are what stop a run.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.adapter.BaseFileListAdapter;
import com.oblator.lenovodvr.re.hr03.bean.FileBean;
import com.oblator.lenovodvr.re.hr03.utils.DialogStyle;
import com.oblator.lenovodvr.re.hr03.view.StickyGridHeadersGridView;
import com.oblator.lenovodvr.re.hr03.view.load.PullToRefreshView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DevPicFileListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    @Bind(R.id.id_tv_select)
    TextView id_tv_select;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.pic_pull_refresh)
    PullToRefreshView mPullToRefreshView;
    @Bind(R.id.pic_grid)
    StickyGridHeadersGridView mStickyGridHeadersGridView;

    @Bind(R.id.rl_dev_pic_download)
    RelativeLayout rl_dev_pic_download;

    @Bind(R.id.id_btn_download)
    Button id_btn_download;
    @Bind(R.id.id_btn_all_select)
    Button id_btn_all_select;


    /**
     * Stays null until page one's request returns; isAllSelect is the only method here that checks
     * it for null before use.
     */
    private BaseFileListAdapter mFileListAdapter;

    /**
     *是否选择完成了
     * */
    private boolean isSelect;

    /**
     *是否是多选模式
     */
    private boolean isEditorMode;

    /**
     * Swapped wholesale by the page-one thread and appended to on the UI thread for later pages;
     * every selection, existence and download step reads the flags on these beans.
     */
    private ArrayList<FileBean> mFileBeans = new ArrayList<>();

    /**
     * Page number sent with each list request; it starts at 1 and onFooterRefresh raises it first,
     * so the first pull-up asks for page 2.
     */
    private int mPages = 1;
    /**
     * mCurrentNum adds up the count from every page's reply, while mTotalNum is overwritten with
     * the total from the latest reply.
     */
    private int mCurrentNum = 0;
    private int mTotalNum = 0;
    private boolean mNoFiles;/*该页没图片*/
    private String mPath;/*文件名*/
    private dvrConfig mConfig;

    private TextView id_tv_fnum,id_tv_total;
    private LinearLayout ll_cancel;
    /**
     * Built with the activity on the main thread; DownNetFile reports to the UI only through it,
     * with codes 0 to 4.
     */
    private MyHandler mHandler = new MyHandler(this);
    private DialogStyle mDialogStyle = null;
    ProgressBar mProgressBar;
    /**
     * One-based number of the file being downloaded, shown as current/total in the dialog; reset
     * to 1 when selection is toggled, a download is confirmed or one is cancelled.
     */
    private int mCurrentDownNum = 1;
    private TextView tv_progress_num;


    private URLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Keeps the last read result after the loop, which is how DownNetFile tells the end of the
     * stream (-1) from a stop requested by another thread.
     */
    private int numread;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_pic_file_list;
    }


    @Override
    protected void initView() {
        // Supplies the device IP that RequestData puts into every picture URL.
        mConfig = new dvrConfig(this);

        id_tv_title.setText(getString(R.string.album_pic_title));
        id_tv_select.setText(getString(R.string.mine_select));
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        mStickyGridHeadersGridView.setOnItemClickListener(new PicOnItemOnClick());
        new getPicFileListThread().start();
    }


    /**
     * True when any file in the local picture folder has a name contained in the given string, so
     * a saved x.jpg matches x.jpg; since the test is contains, it also matches ax.jpg. An empty
     * folder gives false.
     */
    private boolean checkFileExists(String url){
        File mfile = new File(FileUtil.PicFilePath());

        File[] listFiles = mfile.listFiles();

        if(listFiles.length != 0){
            for(int i = 0; i < listFiles.length; i++){
                if(url.contains(listFiles[i].getName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only ever sets exist to true, never back to false, for each bean whose name contains a saved
     * file's name; the break stops at the first match. Nothing changes for an empty folder or a
     * null or empty list.
     */
    public void checkFileExists(ArrayList<FileBean> mFileBeans){
        File mfile = new File(FileUtil.PicFilePath());

        File[] listFiles = mfile.listFiles();


        if((listFiles.length != 0) && (mFileBeans != null) && (mFileBeans.size() != 0)){
            for(int i = 0; i < mFileBeans.size(); i++ ){
                for(int j = 0 ; j < listFiles.length; j++){
                    if(mFileBeans.get(i).getName().contains(listFiles[j].getName())){
                        mFileBeans.get(i).setExist(true);
                        break;
                    }
                }
            }
        }

    }

    @OnClick({R.id.id_tv_select, R.id.id_btn_download, R.id.id_btn_all_select,R.id.id_img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back: {
                startThenKill(LiveActivity.class);
                break;
            }
            case R.id.id_tv_select: {   /*选择*/

                 /*判断列表是否存在*/
                if((mFileBeans == null) || (mFileBeans.size() == 0 )){
                    return;
                }
                // Entering or leaving selection resets the download counters and clears every
                // selection, so each visit to the mode starts with nothing chosen.
                mCurrentDownNum = 1;
                mTotalDownNum = 0;
                isEditorMode = !isEditorMode;
                initSelect();
                showEditMode();
                break;
            }
            case R.id.id_btn_download: {    /*下载*/
                // haveChoice ignores selected beans that are already saved, so a selection made
                // only of saved pictures counts as no choice and shows the toast.
                if (haveChoice()) {     /*查询是否已经选择文件*/
                    ShowMessageDialog(DevPicFileListActivity.this, getString(R.string.mine_prompt), getString(R.string.play_is_download_file), getString(R.string.ok), getString(R.string.cancel), new MessageCallBack() {

                        @Override
                        public void onMessageCallBackOK() {
                            mCurrentDownNum = 1;
                            mTotalDownNum = 0;

                            // DownNetFile blocks on the network, so the run gets its own thread;
                            // isCancelDown is cleared first so a cancel from an earlier run does
                            // not end this one after its first file.
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    isCancelDown = false;
                                    download();
                                }
                            }.start();


                        }

                        @Override
                        public void onMessageCallBackNO() {

                        }
                    });
                }else{
                    showToast(getString(R.string.please_select_file));
                }
                break;
            }
            case R.id.id_btn_all_select: {
                // checkAll and selectAll both include saved pictures; download() later skips any
                // that exist.
                if (checkAll()) {/*已全选就取消全选*/
                    cancelAll();
                } else {    /*否则全选*/
                    selectAll();
                }
                break;
            }


        }
    }


    @Override
    protected void onPause() {
        // Stopping relies on the download thread polling these flags: clearing isDownLoading ends
        // DownNetFile's read loop after its current chunk, and isCancelDown keeps download() from
        // starting the next file.
        super.onPause();/*停止下载*/
        if(isDownLoading){
            isCancelDown = true;
            isDownLoading = false;
            showToast(getString(R.string.play_stop_download));
        }


        // The dialog is dismissed with the screen; the handler's success and failure cases check
        // for null before dismissing again.
        if (null != mDialogStyle) {
            mDialogStyle.dismiss();
            mDialogStyle = null;
        }
    }


    /**
     * Asks the device for page mPages of the picture list and parses the reply into beans. It
     * sleeps at least 300 ms per attempt, so callers run it on a worker thread. Any exception,
     * such as a name shorter than 14 characters or a count that is not a number, ends parsing and
     * returns the beans built so far.
     */
    private ArrayList<FileBean> RequestData() {
        ArrayList<FileBean> fileBeen = new ArrayList<>();

        try {
            String recvRet = "";

            // Up to four attempts (i = 0 to 3), each sending the page number as text, waiting 300
            // ms and reading the reply. The loop stops early on a reply naming a jpg, or on one
            // holding a colon, which is taken as a page without pictures; if no attempt matches,
            // the last reply is kept.
            for (int i = 0; i <= 3; i++) {
                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_PIC_LIST, mPages + "", 0);
                Thread.sleep(300);
                recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_PIC_LIST);
                LogUtil.d("recvRet=" + recvRet);
                if (!TextUtils.isEmpty(recvRet) && recvRet.contains("jpg")) {/*包含jpg*/
                    break;
                } else if (!TextUtils.isEmpty(recvRet) && recvRet.contains(":")) {/*:*/
                    // For a reply n:0:7 the text between the first and last colon, 0, must parse
                    // as an integer, otherwise the exception goes straight to the catch.
                    String ss = recvRet.substring(recvRet.indexOf(":") + 1, recvRet.lastIndexOf(":"));
                    Integer.parseInt(ss);
                    mNoFiles = true;
                    break;
                }
            }
            if (!TextUtils.isEmpty(recvRet) && recvRet.contains("jpg")) {/*分割文件内容*/

                // Entries are separated by semicolons; those without jpg but with a colon carry
                // counts, and the rest are picture paths.
                String[] split = recvRet.split(";");
                for (int i = 0; i < split.length; i++) {
                    if (!split[i].contains("jpg")) {/*不包含jgp*/
                        if (split[i].contains(":")) {/*制定字符*/
                            // For an entry n:12:40 this gives mNum 12, which is added to
                            // mCurrentNum, and mTotalNum 40 from the text after the last colon.
                            String ss = (split[i].substring(split[i].indexOf(":") + 1, split[i].lastIndexOf(":")));
                            int mNum = Integer.parseInt(ss);
                            /*总文件的个数*/
                            mCurrentNum += mNum;
                            mTotalNum = Integer.parseInt(split[i].substring(split[i]
                                    .lastIndexOf(":") + 1, split[i].length()));
                        }
                    } else {
                        String s = split[i];
                        // For a path a/b/x.jpg the name is x.jpg; the one URL on port 9000 of the
                        // device IP is stored as icon, video and path URL.
                        String name = s.substring(s.lastIndexOf("/") + 1, s.length());
                        String iconurl = "http://" + mConfig.getDvrIP() + ":9000/" + s;
                        // The first 14 characters of the name are read as four year digits and
                        // then month, day, hour, minute and second in pairs, so the time text
                        // takes the form hh:mm:ss.
                        String Date = name.substring(0, 4) + "年" + name.substring(4, 6) + "月" + name.substring(6, 8) + "日";/*日期*/
                        String Time = name.substring(8, 10) + ":" + name.substring(10, 12) + ":" + name.substring(12, 14); /*时间*/
                        FileBean bean = new FileBean();
                        /*判断当前文件是否存在*/
                        if(checkFileExists(name)){
                            bean.setExist(true);
                        }else{
                            bean.setExist(false);
                        }
                        bean.setDate(Date);
                        bean.setTime(Time);
                        bean.setIconurl(iconurl);
                        bean.setVideourl(iconurl);
                        bean.setVpath(iconurl);
                        bean.setName(name);
                        fileBeen.add(bean);
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return fileBeen;
    }

    /**
     * The constructor runs on the caller's thread, so the progress dialog is shown before the
     * network request starts. The adapter is only created on the UI thread, also for an empty
     * first page, so a later page can be added to it.
     */
    class getPicFileListThread extends Thread {
        getPicFileListThread() {
            startProgressDialog();
        }

        @Override
        public void run() {
            super.run();
            // The list field is replaced here on the worker thread; the grid only sees it once the
            // posted Runnable sets the adapter.
            mFileBeans = RequestData();


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mFileBeans != null){
                        mFileListAdapter = new BaseFileListAdapter(DevPicFileListActivity.this, mFileBeans);
                        mStickyGridHeadersGridView.setAdapter(mFileListAdapter);
                    }
                    stopProgressDialog();
                }
            });
        }
    }


    class PicOnItemOnClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // isSelect is cleared by ShowDownLoadWidget; while it is set, a tap first clears the
            // selection of every unsaved picture.
            if (isSelect) {        /*是否选中了*/
                isAllSelect(false);
            }
            if (isEditorMode) {
                // Saved pictures cannot be chosen, which keeps them out of downloads.
                if (mFileBeans.get(position).isExist()) {  /*判断文件是否存在*/
                    showToast(getString(R.string.play_is_download_file_exists));
                    return;
                }
                // The tapped cell's views are changed directly through its ViewHolder instead of
                // rebinding the grid; the bean flag is set as well, so the next bind shows the
                // same state.
                BaseFileListAdapter.ViewHolder holder = (BaseFileListAdapter.ViewHolder) view.getTag();
                if (mFileBeans.get(position).isSelect()) {  /*选中了之后的状态*/
                    holder.iv_icon_select.setBackgroundResource(R.drawable.ic_item_normal);
                    holder.mIcon.setColorFilter(null);
                    mFileBeans.get(position).setSelect(false);
                } else {
                    holder.iv_icon_select.setBackgroundResource(R.drawable.ic_item_select);
                    holder.mIcon.setColorFilter(Color.parseColor("#77000000"));
                    mFileBeans.get(position).setSelect(true);
                }

                if (checkAll()) {
                    id_btn_all_select.setText(R.string.album_cancel_select);
                } else {
                    id_btn_all_select.setText(R.string.album_all_select);
                }

            } else {
                //大图片path
                mPath = mFileBeans.get(position).getName();
                // Outside selection mode, the tapped position and the whole list are passed under
                // position and data.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putSerializable("data", mFileBeans);
                startActivity(PicBigImageActivity.class, bundle);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number is advanced before the request is made. The fetch starts 300 ms later
        // on its own thread, as the first page does, and the UI thread adds its files.
        mPages++;/*当前的页数*/
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        final ArrayList<FileBean> fileBeen = RequestData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The adapter must already exist here; it is built when page one
                                // returns.
                                mFileBeans.addAll(fileBeen);
                                mFileListAdapter.notifyDataSetChanged();
                                mPullToRefreshView.onFooterRefreshComplete();
                            }
                        });
                    }
                }.start();
            }
        }, 300);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down only closes the header at once; the list is not reloaded.
        mPullToRefreshView.onHeaderRefreshComplete();
    }


    /**
     * Shows or hides the download bar together with the matching label, and always clears
     * isSelect.
     */
    public void ShowDownLoadWidget(boolean isShow) {
        id_tv_select.setText(isShow ? getString(R.string.cancel) : getString(R.string.mine_select));
        rl_dev_pic_download.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isSelect = false;
    }

    private void cancelAll() {/*取消全选*/
        for (int i = 0; i < mFileBeans.size(); i++) {
            mFileBeans.get(i).setSelect(false);
        }
        mFileListAdapter.notifyDataSetChanged();
        id_btn_all_select.setText(R.string.album_all_select);
    }

    /*全选*/
    private void selectAll() {/*全选功能*/
        for (int i = 0; i < mFileBeans.size(); i++) {
            mFileBeans.get(i).setSelect(true);
        }
        mFileListAdapter.notifyDataSetChanged();
        id_btn_all_select.setText(R.string.album_cancel_select);
    }

    /*设置所有未下载文件的选中状态*/
    public void isAllSelect(boolean isAll) {
        // Only pictures not yet saved change state, and saved ones keep their flag; the grid is
        // refreshed only if the adapter has been built.
        for (int i = 0; i < mFileBeans.size(); i++)
            if (!mFileBeans.get(i).isExist()) {
                mFileBeans.get(i).setSelect(isAll);
            }

        if (mFileListAdapter != null) {
            mFileListAdapter.notifyDataSetChanged();
        }
    }

    /*设置字体颜色*/
    private void SetTextColor(int color, TextView textView) {

        ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(color);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
    }

    /**
     * Builds and shows the download dialog; it touches views, so download() posts it to the UI
     * thread. The bar's maximum of 100 matches the percent worked out for message 1, and the
     * counter starts at 1/N, with N already set by download().
     */
    private void initDownLoadProgressDialog() {
        View layout = getLayoutInflater().inflate(
                R.layout.progress_dialog_confirm, null);
        mDialogStyle = new DialogStyle(this,
                0, 0, layout, R.style.dialog1);

        mDialogStyle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back sets the same cancel state as the cancel area but returns false, so the
                // dialog still handles the key itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    isCancelDown = true;
                    mCurrentDownNum = 1;
                    mTotalDownNum = 0;
                    isDownLoading = false;
                }
                return false;
            }
        });
        mProgressBar = (ProgressBar) mDialogStyle.findViewById(R.id.mProgressBar);
        mProgressBar.setMax(100);

        ll_cancel = (LinearLayout) mDialogStyle.findViewById(R.id.ll_cancel);/*取消下载*/
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only flags are set: the running DownNetFile notices the cleared isDownLoading
                // after its current chunk and reports a stop, and download() then leaves its loop.
                isCancelDown = true;
                mCurrentDownNum = 1;
                mTotalDownNum = 0;
                isDownLoading = false;

                mDialogStyle.dismiss();
            }
        });

        TextView tv_message = (TextView) mDialogStyle.findViewById(R.id.tv_message);/*下载过程*/
        tv_message.setText(getString(R.string.downloading_video_mobile_phones));
        tv_progress_num = ((TextView) mDialogStyle.findViewById(R.id.tv_progress_num));
        tv_progress_num.setVisibility(View.GONE);
        id_tv_total = ((TextView) mDialogStyle.findViewById(R.id.id_tv_total));
        id_tv_fnum = ((TextView) mDialogStyle.findViewById(R.id.id_tv_fnum));

        id_tv_fnum.setText(mCurrentDownNum + "/" + mTotalDownNum);
        mDialogStyle.show();
    }

    private int FileLength;
    private int DownFileLength;

    /**
     * Downloads one URL into the picture folder under the name after its last slash, blocking
     * until the stream ends, another thread clears isDownLoading, or an error occurs; each outcome
     * sends one message (2, 3 or 4). Byte counts are kept in DownFileLength and FileLength for
     * message 1, and the handler resets both.
     */
    private void DownNetFile(String videourl){
        try {
            URL url = new URL(videourl);
            connection = url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // A read timeout of exactly 5 ms would abort the download silently, with no handler
            // message; the 5000 ms set above does not.
            if(connection.getReadTimeout() == 5){
                return;
            }
            downUrl = FileUtil.PicFilePath()+"/"+getFileName(videourl);
            inputStream = connection.getInputStream();/*打开文件*/
            outputStream = new FileOutputStream(downUrl);/*创建文件*/
            LogUtil.e("######downUrl##########"+downUrl);


            byte[] buff = new byte[4096];/*读取流 长度*/
            FileLength = connection.getContentLength();
            mHandler.sendEmptyMessage(0);
            isDownLoading = true;
            // With 4096-byte reads, a 10000-byte file takes three writes and three progress
            // messages before the -1 read ends the loop.
            do {
                numread = inputStream.read(buff);
                if (numread == -1) {
                    isDownLoading = false;
                    break;
                }

                outputStream.write(buff, 0, numread);
                DownFileLength += numread;

                mHandler.sendEmptyMessage(1);

                Logger.d("222222222:"+DownFileLength);
            } while (isDownLoading);
            LogUtil.d("numread="+numread);

            // numread is -1 only after the end of the stream; a loop left because the flag was
            // cleared leaves it at the last chunk size.
            if(numread < 0){
                mHandler.sendEmptyMessage(2);/*成功*/
            }else{
                mHandler.sendEmptyMessage(3);/*下载被停止*/
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
            // The streams are closed, and a picture broken off while being read is deleted; one
            // failing before that was not opened for writing here.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            if (isDownLoading) {
                new File(downUrl).delete();
            }
            isDownLoading = false;
            mHandler.sendEmptyMessage(4);/*访问网络失败*/
        }

    }

    private boolean isCancelDown;/*是否取消了下载*/
    private boolean isDownLoading;
    private int mTotalDownNum;
    private String downUrl = "";

    private String getFileName(String url)
    {
        // For a URL ending in /a/x.jpg this returns x.jpg; a URL ending in a slash or blank text
        // gives tmp.
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        return fileName == null || "".equals(fileName.trim()) ? "tmp" : fileName;
    }


    /**
     * Runs on the main thread and maps DownNetFile's codes: 0 start, 1 progress, 2 one file done,
     * 3 stopped, 4 failed. It holds the activity weakly and does nothing once the activity has
     * been collected.
     */
    private class MyHandler extends Handler {
        private final WeakReference<DevPicFileListActivity> mActivity;

        public MyHandler(DevPicFileListActivity activity) {
            mActivity = new WeakReference<DevPicFileListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            DevPicFileListActivity activity = mActivity.get();
            if (activity != null) {


                switch (msg.what) {
                    case 0: {
                        int downFileLength = DownFileLength;
                        int fileLength = FileLength;
                        break;
                    }
                    case 1:/*更新进度*/
                        // For 2048 of 8192 bytes the float ratio is 0.25, giving 25 on the bar and
                        // the text 25%.
                        int process1 = (int)(((float)DownFileLength / (float)FileLength) * 100);
                        mProgressBar.setProgress(process1);
                        tv_progress_num.setVisibility(View.VISIBLE);
                        tv_progress_num.setText(process1 + "%");
                        Logger.e("222222222process1:" + process1);
                        break;
                    case 2:/*完成任务*/
                        showToast(getString(R.string.download_successful));
                        if(!downUrl.equals("") || downUrl != null){
                            String downUrlSource = downUrl;
                            downUrl = FileUtil.PicFilePath()+downUrl.substring(downUrl.lastIndexOf('/'));
                            File sourceFile = new File(downUrlSource);
                            File outputFile = new File(downUrl);
                            sourceFile.renameTo(outputFile);
                        }

                        DownFileLength = 0;
                        FileLength = 0;
                        // The comparison uses the count before adding one: with three files, the
                        // third success finds 3 equal to 3, closes the dialog and leaves the
                        // counter at 4.
                        if (mCurrentDownNum++  == mTotalDownNum) {
                            if (null != mDialogStyle) {
                                mDialogStyle.dismiss();
                                mDialogStyle = null;
                            }
                            showToast(getString(R.string.download_successful));
                        }
                        id_tv_fnum.setText(mCurrentDownNum + "/" + mTotalDownNum);
                        break;
                    case 3:/*下载被停止*/
                        // Only the reference is cleared here; dismissing is left to whichever path
                        // asked for the stop.
                        mDialogStyle = null;
                        DownFileLength = 0;
                        FileLength = 0;
                        showToast( getString(R.string.download_stop));/*下载停止*/
                        break;
                    case 4:
                        if (null != mDialogStyle) {
                            mDialogStyle.dismiss();
                            mDialogStyle = null;
                        }
                        DownFileLength = 0;
                        FileLength = 0;
                        showToast(getString(R.string.download_failure));
                        break;

                }
            }
        }
    }


    /**
     * Applies isEditorMode to the download bar, the select label and the adapter, then refreshes;
     * leaving the mode also resets the all-select label. The adapter must exist.
     */
    private void showEditMode() {

        if (isEditorMode) {
            rl_dev_pic_download.setVisibility(View.VISIBLE);
            mFileListAdapter.editModel(true);
            id_tv_select.setText(R.string.mine_cancel);
            mFileListAdapter.notifyDataSetChanged();
        } else {
            rl_dev_pic_download.setVisibility(View.GONE);
            id_tv_select.setText(R.string.mine_select);
            mFileListAdapter.editModel(false);
            mFileListAdapter.notifyDataSetChanged();
            id_btn_all_select.setText(R.string.album_all_select);
        }
    }

    /*选择*/
    private void initSelect() {
        for (int i = 0; i < mFileBeans.size(); i++) {
            mFileBeans.get(i).setSelect(false);
        }

    }

    /*是否全选*/
    private boolean checkAll() {
        // An empty list is never counted as all selected, so the button then offers to select all.
        for (int i = 0; i < mFileBeans.size(); i++) {
            if (!mFileBeans.get(i).isSelect()) {
                return false;
            }
        }
        return mFileBeans.size() != 0;
    }

    /*开始下载*/
    private void download() {
        // Runs on the worker thread started from the confirm dialog. Only selected pictures not
        // yet saved are queued, and their count becomes mTotalDownNum before the dialog is posted.
        // The dialog Runnable and the handler's messages go through the main thread's queue in
        // order, so the dialog is built before the first message is handled.
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < mFileBeans.size(); i++) {
            if (mFileBeans.get(i).isSelect() && !mFileBeans.get(i).isExist()) {
                urls.add(mFileBeans.get(i).getVideourl());
            }
        }
        mTotalDownNum = urls.size();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initDownLoadProgressDialog();
            }
        });
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);/*下载网络文件*/
            String filename = url.substring(url.lastIndexOf("/"), url.length());
            LogUtil.e("url=" + url + "," + FileUtil.PicFilePath() + filename);
            DownNetFile(url);

            // A cancel is checked only between files; the file in progress has already been
            // stopped through isDownLoading.
            if(isCancelDown){
                break;
            }
        }

        isEditorMode = false;/*下载完之后才重新设置回来*/

        // Whether the run finished or was cancelled, beans whose files now exist are marked saved
        // and the grid leaves selection mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkFileExists(mFileBeans);
                showEditMode();
            }
        });
    }

    /*是否选择文件*/
    private boolean haveChoice() {
        for (int i = 0; i < mFileBeans.size(); i++) {
            if (mFileBeans.get(i).isSelect() && !mFileBeans.get(i).isExist()) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LiveActivity is opened the same way as from
        // the back icon.
        super.onBackPressed();
        startThenKill(LiveActivity.class);
    }


    /**
     * A FileDownloadListener whose callbacks mostly only log; progress moves the bar in bytes and
     * writes the percent into id_tv_total, and blockComplete advances the file counter on the UI
     * thread with the same rule as message 2.
     */
    final FileDownloadListener queueTarget = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.e("FileDownloadListener pending=" + totalBytes + ",soFarBytes=" + soFarBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            LogUtil.e("FileDownloadListener connected");
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.e("FileDownloadListener progress=" + totalBytes + ",totalBytes=" + totalBytes);
            mProgressBar.setMax(totalBytes);
            mProgressBar.setProgress(soFarBytes);
            // For 512 of 2048 bytes the format prints 25%, then a space and the platform line
            // separator.
            id_tv_total .setText(String.format("%d%% %n", (int) ((soFarBytes / (float) totalBytes) * 100)));


        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
            LogUtil.e("FileDownloadListener blockComplete");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mCurrentDownNum++  == mTotalDownNum) {
                        if (null != mDialogStyle) {
                            mDialogStyle.dismiss();
                            mDialogStyle = null;
                        }
                        showToast(getString(R.string.download_successful));
                    }
                    id_tv_fnum.setText(mCurrentDownNum + "/" + mTotalDownNum);
                    LogUtil.e("FileDownloadListener blockComplete" + mCurrentDownNum);
                }
            });

        }

        @Override
        protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
            LogUtil.e("FileDownloadListener retry");
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtil.e("FileDownloadListener completed");

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.e("FileDownloadListener paused");

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtil.e("FileDownloadListener error" + e.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.e("FileDownloadListener warn");
        }

    };
}
