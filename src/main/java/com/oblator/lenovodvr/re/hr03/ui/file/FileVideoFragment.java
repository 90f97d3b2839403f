/*
 * Lists recorded video clips fetched from the DVR in a recycler view. initView sets up the layout
 * and listeners, then starts getFileListThread. That thread shows a progress dialog, polls the
 * device over AVAPIs for a file list and passes the reply to the UI thread. There,
 * getVideoGridItemByUrl turns the semicolon-separated reply into a header item, a second marker
 * item and one grid item per mp4 entry, with thumbnail and download URLs built from the DVR IP on
 * port 9000. The list then goes into a new HeadAdapter, and clip durations come from timestamps in
 * each file name.
 */
package com.oblator.lenovodvr.re.hr03.ui.file;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.adapter.HeadAdapter;
import com.oblator.lenovodvr.re.hr03.bean.FileListBean;
import com.oblator.lenovodvr.re.hr03.recyclerview.AutoLoad.AutoLoadRecyclerView;
import com.oblator.lenovodvr.re.hr03.recyclerview.LayoutManager.PTLGridLayoutManager;
import com.oblator.lenovodvr.re.hr03.recyclerview.PullToLoad.OnLoadListener;
import com.oblator.lenovodvr.re.hr03.recyclerview.PullToRefresh.OnRefreshListener;
import com.oblator.lenovodvr.re.hr03.utils.ThreadSleepUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileVideoFragment extends BaseFragment {

    @Bind(R.id.id_auto_recycler)
    AutoLoadRecyclerView mAutoLoadRecyclerView;

    private PTLGridLayoutManager gridLayoutManager;
    private HeadAdapter mHeadAdapter;
    /**
     * Running sum of the per-entry counts parsed from non-mp4 reply entries; each parse adds to it
     * and nothing here resets it.
     */
    private int mCurrentNum = 0;
    /**
     * Overwritten by the number after the last colon of each counted entry, so the last such entry
     * in the reply wins.
     */
    private int mTotalNum = 0;
    /**
     * Sent as the FILE_LIST request argument, as a decimal string.
     */
    private int mPages = 1;
    private List<FileListBean> mdata ;
    private int section = 1;
    private String mDate;

    public static FileVideoFragment getInstance() {
        return new FileVideoFragment();
    }

    @Override
    protected void lazyFetchData() {


    }
    @Override
    protected void initView() {

        mdata = new ArrayList<>();
        gridLayoutManager = new PTLGridLayoutManager(2, 1, false);
        mAutoLoadRecyclerView.setLayoutManager(gridLayoutManager);

        mAutoLoadRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // A refresh only closes the refresh and load indicators after 100 ms and clears
                // the no-more flag; it does not request the file list again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAutoLoadRecyclerView.completeLoad(0);
                        mAutoLoadRecyclerView.completeRefresh();
                        mAutoLoadRecyclerView.setNoMore(false);

                    }
                }, 100);
            }
        });

        // Loading further pages does nothing, so only the list fetched from initView is ever
        // shown.
        mAutoLoadRecyclerView.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int page) {
            }
        });

        // The fetch runs off the UI thread because each attempt sleeps between the send and the
        // receive.
        getFileListThread thread = new getFileListThread();
        thread.start();
    }

    class getFileListThread extends Thread {
        String recvRet;
        int count ;

        getFileListThread(){
            // Runs on the thread that constructs the object, the UI thread inside initView, before
            // the worker starts; the matching stopProgressDialog is posted back through
            // runOnUiThread.
            startProgressDialog();
            count = 0;
        }

        @Override
        public void run() {
            super.run();
            // Makes at most four send, sleep and receive rounds. The count++ in the break test
            // takes count from 0 to 4, after which the loop condition fails. A reply containing
            // mp4 ends the loop early.
            while (count <= 3) {
                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.FILE_LIST, mPages + "", 0);
                ThreadSleepUtils.sleep(200);
                recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.FILE_LIST);
                if ((!TextUtils.isEmpty(recvRet) &&recvRet.contains("mp4")) || (count++ > 3)) {
                    break;
                }
            }

            // 显示获取到的文件
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Data and adapter are replaced only when the reply lists mp4 files; otherwise
                    // the current list stays and only the dialog is closed.
                    if (!TextUtils.isEmpty(recvRet) && recvRet.contains("mp4")) {
                        mdata = getVideoGridItemByUrl(recvRet);
                        mHeadAdapter = new HeadAdapter(getContext(),  mdata);
                        mAutoLoadRecyclerView.setAdapter(mHeadAdapter);
                    }

                    stopProgressDialog();
                }
            });
        }
    }

    class MyOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Builds the adapter list. A type-1 header titled 今天 and a type-2 item always come first, even
     * for an empty reply, followed by one type-0 item per mp4 entry in reply order.
     */
    private List<FileListBean> getVideoGridItemByUrl(String Url) {
        FileListBean itemHeader = new FileListBean();
        itemHeader.setType(1);
        itemHeader.setTitle("今天");
        FileListBean itemSecond = new FileListBean();
        itemSecond.setType(2);
        FileListBean gridItem;
        List<FileListBean> mHeaderAndData = new ArrayList<>();
        mHeaderAndData.add(itemHeader);
        mHeaderAndData.add(itemSecond);
        if (TextUtils.isEmpty(Url)) {
            return mHeaderAndData;
        }
        if (!TextUtils.isEmpty(Url) && Url.contains("mp4")) {
            String[] urls = Url.split(";");
            for (int i = 0; i < urls.length; i++) {
                if (!urls[i].contains("mp4")) {
                    if (urls[i].contains(":")){
                        // Entries without mp4 but with colons carry two numbers. For x:10:25, the
                        // text between the first and last colon (10) is added to mCurrentNum and
                        // the text after the last colon (25) becomes mTotalNum. Non-numeric text
                        // there throws NumberFormatException.
                        int count = Integer.parseInt(urls[i].substring(urls[i].indexOf(":") + 1, urls[i].lastIndexOf(":")));
                        mCurrentNum += count;
                        mTotalNum = Integer.parseInt(urls[i].substring(urls[i].lastIndexOf(":") + 1, urls[i].length()));
                    }
                } else {
                    // The file name is everything after the last slash of the entry.
                    String filename = urls[i].substring(urls[i].lastIndexOf("/") + 1, urls[i].length());

                    String time = filename.substring(filename.indexOf("_") + 1, filename.lastIndexOf("_"));

                    String videoposteriortime = filename.substring(filename.lastIndexOf("_") + 1, filename.lastIndexOf("."));
                    // The thumbnail and download URLs reuse the entry path with its extension
                    // swapped for .jpg or .mp4, served from the configured DVR IP on port 9000;
                    // the raw entry is kept separately as the play path.
                    String bitmapUrl = "http://" + new dvrConfig(getContext()).getDvrIP() + ":9000/" + urls[i].substring(0, urls[i].lastIndexOf(".")) + ".jpg";
                    String videourl = "http://" + new dvrConfig(getContext()).getDvrIP() + ":9000/" + urls[i].substring(0, urls[i].lastIndexOf(".")) + ".mp4";

                    String date = filename.substring(filename.indexOf("_") + 1, filename.lastIndexOf("_"));
                    // The date text lies between the first and last underscore of the file name,
                    // and its first eight characters are split 4-2-2 into a Y-M-D display date.
                    String Y = date.substring(0,4);
                    String M = date.substring(4,6);
                    String D = date.substring(6,8);

                    gridItem = new FileListBean();
                    // The duration is derived in milliseconds and then shown as mm:ss.
                    gridItem.setDuration(getVideoTime(getVideoTotalTime(urls[i])));
                    gridItem.setName(filename);
                    gridItem.setIcon(bitmapUrl);
                    gridItem.setDownurl(videourl);
                    // 播放时的数据
                    gridItem.setPlaypath(urls[i]);
                    gridItem.setDate(Y+"-"+M+"-"+D);
                    gridItem.setType(0);
                    mHeaderAndData.add(gridItem);
                }
            }
        }

        return mHeaderAndData;
    }

    private String getVideoTime(long videoTimes) {
        // Formats the value as an instant in the default time zone, so 80000 ms gives 01:20 where
        // the zone offset is a whole number of hours; clips of an hour or longer wrap, because
        // only minutes and seconds are shown.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss",Locale.getDefault());
        return sdf.format(videoTimes);
    }

    // Clip length in milliseconds, from the start and end timestamps in the file name
    protected int getVideoTotalTime(String url){
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());

        // start is the first underscore at index 1 or later and end is the first dot; the text
        // between them is split on underscores into a start token a[0] and an end token a[1].
        int start = filename.indexOf('_',1);
        int end = filename.indexOf(".");
        String str = filename.substring(start+1, end);

        String a[] = str.split("_");

        // In each token, minutes are the characters from index 10 up to two before the end, and
        // seconds run from index 12 to the end, so a 14-character token yields minutes at 10–11
        // and seconds at 12–13.
        int sM = Integer.parseInt(a[0].substring(10,a[0].length()-2));
        int sS = Integer.parseInt(a[0].substring(12,a[0].length()));

        int eM = Integer.parseInt(a[1].substring(10,a[1].length()-2));
        int eS = Integer.parseInt(a[1].substring(12,a[1].length()));
        // Borrows a minute when the seconds go backwards and adds an hour when the minutes wrap.
        // Start 58:50 and end 00:10 give eS 70 and eM -1, then eM 59, so m is 1, s is 20, and the
        // total is 80 s.
        if(eS<sS){
            eS += 60;
            eM -= 1;
        }
        if(eM<sM){
            eM += 60;
        }
        int m = eM - sM;
        int s = eS - sS;
        int totalS = m * 60;
        totalS += s;
        // Returned in milliseconds for getVideoTime, so 80 s becomes 80000.
        return totalS * 1000;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_file;
    }

}
