/*
 * Shows a swipeable, zoomable pager of images whose list and start index arrive as intent extras,
 * and saves the current image to local storage on request. The pager adapter loads each page's URL
 * with Glide and, as pages settle, keeps the shared mPosition, title text and mPicPath in step
 * with the visible item. The download click reads mPosition, checks for an existing local copy,
 * and otherwise starts a worker thread. That thread streams the URL into a file and reports
 * progress and outcome as numbered messages to a handler, which shows toasts on the main thread.
 * The download counters and paths are instance fields shared between the worker thread and that
 * handler.
 */
package com.oblator.lenovodvr.re.hr03;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.LogUtil;
import com.oblator.lenovodvr.re.hr03.bean.FileBean;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.HackyViewPager;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.PhotoView;
import com.oblator.lenovodvr.re.hr03.ui.pic.widget.PhotoViewAttacher;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class PicBigImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnPhotoTapListener {

    @Bind(R.id.id_image_viewpager)
    HackyViewPager mHackyViewPager;
    @Bind(R.id.id_iv_back)
    ImageView mIvBack;
    @Bind(R.id.id_tv_name)
    TextView mTvName;
    @Bind(R.id.id_rl_download_layout)
    RelativeLayout id_rl_download_layout;
    /**
     * Built during field initialisation on the main thread, so the no-argument Handler constructor
     * ties it to the main looper and worker messages are handled there.
     */
    private MyHandler mHandler = new MyHandler(this);
    private int mPosition;
    private MyPageAdapter mPageAdapter;
    private String mPicPath;
    List<FileBean> imageuri;
    private String downUrl = "";
    private URLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Content length reported by the connection; it is -1 when the server sends none.
     */
    private int FileLength;
    /**
     * Running byte count, reset only by the stop message (case 3).
     */
    private int DownFileLength = 0;
    /**
     * Result of the last read; the value -1 after the loop marks a complete transfer.
     */
    private int numread = 0;
    private boolean isDownLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_very_dev_image;
    }

    @Override
    protected void initView() {
        // Must run before the adapter is created, because getCount and setCurrentItem depend on
        // imageuri and mPosition.
        initData();
        mPageAdapter = new MyPageAdapter();
        mHackyViewPager.setAdapter(mPageAdapter);
        mHackyViewPager.setCurrentItem(mPosition);

        // Requires the list to be non-empty and the position in range; otherwise get throws.
        String name = imageuri.get(mPosition).getName();
        mTvName.setText(name);
    }



    private void initData() {
        //获取传递过来的bundle
        Intent intent = getIntent();
        if (intent != null) {
            // Start index into the list, defaulting to the first image.
            mPosition = intent.getIntExtra("position", 0);
            // The "data" extra is required; without it imageuri stays null and the next line
            // throws.
            imageuri = (List<FileBean>) intent.getSerializableExtra("data");
            // The URL of each item is read from getVideourl, both here and in the adapter.
            mPicPath = imageuri.get(mPosition).getVideourl();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
    }

    @Override
    public void onOutsidePhotoTap() {
    }

    /**
     * Pages are the FileBean list items; each page's view doubles as its key object for
     * isViewFromObject.
     */
    class MyPageAdapter extends PagerAdapter {
        public int getCount() {
            // A null or empty list yields no pages rather than an exception.
            if (imageuri == null || imageuri.size() == 0) {
                return 0;
            }
            return imageuri.size();
        }

        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching so that addView below controls insertion.
            View view = getLayoutInflater().inflate(R.layout.viewpager_very_image, container, false);
            PhotoView zoom_image_view = (PhotoView) view.findViewById(R.id.zoom_image_view);
            ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);
            String image = (String) getItem(position);
            // The spinner stays visible until Glide reports either success or failure.
            spinner.setVisibility(View.VISIBLE);
            spinner.setClickable(false);
            Glide.with(PicBigImageActivity.this)
                    .load(image)
                    .crossFade(700)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // Returning false lets Glide carry on with its default error handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            spinner.setVisibility(View.GONE);
                            // The view's laid-out height is compared with the display height; for
                            // example, 2000 px on a 1920 px display selects CENTER_CROP, and
                            // anything up to 1920 selects FIT_CENTER.
                            if (zoom_image_view.getHeight() > getWindowManager().getDefaultDisplay().getHeight()) {
                                zoom_image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                zoom_image_view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            // Returning false lets Glide set the drawable, with the 700 ms
                            // cross-fade.
                            return false;
                        }
                    })
                    .into(zoom_image_view);
            zoom_image_view.setOnPhotoTapListener(PicBigImageActivity.this);
            // Index 0 inserts the page first among the container's children; the view itself is
            // returned as the key.
            container.addView(view, 0);
            return view;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        Object getItem(int position) {
            return imageuri.get(position).getVideourl();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mPosition = position;
            String name = imageuri.get(position).getName();
            mTvName.setText(name);
            mPicPath = imageuri.get(position).getVideourl();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
            // reusing them.
            return POSITION_NONE;
        }
    }




    @OnClick({R.id.id_iv_back, R.id.id_rl_download_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_iv_back:
                finish();
                break;
            case R.id.id_rl_download_layout:
                // The toast is shown on every tap, before it is known whether a download will
                // start.
                showToast(getString(R.string.play_download));
                // The exists check looks at the name DownNetFile writes: the last URL segment.
                final String netPath = imageuri.get(mPosition).getVideourl();
                String name = getFileName(netPath);
                String fileUrl = FileUtil.PicFilePath() + "/" + name;
                File file = new File(fileUrl);
                // An existing file with the same last URL segment counts as already downloaded,
                // whatever its content.
                if (file.exists()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.play_file_exists));
                        }
                    });
                } else {
                    LogUtil.d("Pic Path:" + netPath);
                    // The URL is read at tap time, so a later swipe does not change what this
                    // thread fetches.
                    DownLoadThread downLoadThread = new DownLoadThread(netPath);
                    downLoadThread.start();
                }
                break;

        }
    }

    /**
     * Runs one download off the main thread and dismisses the progress dialog when it ends.
     */
    class DownLoadThread extends Thread {
        private String path;

        public DownLoadThread(String path) {
            // The constructor runs on the tapping (main) thread, so the dialog is shown before the
            // thread starts.
            startRedProgressDialog();
            this.path = path;
        }

        @Override
        public void run() {
            super.run();
            // DownNetFile catches every exception, so the dialog is dismissed on both success and
            // failure.
            DownNetFile(path);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    stopRedProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRedProgressDialog();
        // Drops pending download messages, so a result arriving while paused produces no toast.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void DownNetFile(String netfile_url) {
        try {
            connection = new URL(netfile_url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getReadTimeout() == 5) {
                return;
            }
            // Target path is the picture directory plus the last URL segment, for example
            // ".../a/b.jpg" becomes "<PicFilePath>/b.jpg".
            downUrl = FileUtil.PicFilePath() + "/" + getFileName(netfile_url);
            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(downUrl);
            LogUtil.e("######downUrl##########" + downUrl);
            byte[] buffer = new byte[4096];
            FileLength = connection.getContentLength();
            mHandler.sendEmptyMessage(0);
            isDownLoading = true;
            // Copies 4096 bytes at a time, updating the byte count and posting message 1 for each
            // chunk.
            do {
                numread = inputStream.read(buffer);
                if (numread == -1) {
                    isDownLoading = false;
                    break;
                }
                outputStream.write(buffer, 0, numread);
                DownFileLength += numread;
                mHandler.sendEmptyMessage(1);
                Logger.d("222222222:" + DownFileLength);
            } while (isDownLoading);
            LogUtil.d("numread=" + numread);
            // numread is -1 after a normal end of stream, which selects the success message.
            if (numread < 0) {
                mHandler.sendEmptyMessage(2);//down Success
            } else {
                mHandler.sendEmptyMessage(3);//down stop
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the streams are closed here and the partial file is deleted.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (Exception ignored) {
            }
            new File(downUrl).delete();

            mHandler.sendEmptyMessage(4);//down Failure
        }
    }

    /**
     * Maps worker message codes to UI actions: 0 and 1 do nothing, 2 reports success, 3 resets the
     * counters and reports a stop, and 4 reports failure.
     */
    private class MyHandler extends Handler {
        private final WeakReference<PicBigImageActivity> mActivity;

        public MyHandler(PicBigImageActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PicBigImageActivity activity = mActivity.get();
            // Messages are ignored once the referenced activity has been collected.
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        showToast(getString(R.string.download_successful));
                        String oldPath;
                        if (!(downUrl.equals("") && downUrl == null)) {
                            oldPath = downUrl;
                            downUrl = FileUtil.PicFilePath() + downUrl.substring(downUrl.lastIndexOf("/"));
                            File oldFile = new File(oldPath);
                            File newfile = new File(downUrl);
                            oldFile.renameTo(newfile);//重命名文件名称用"/"
                        }

                        break;
                    case 3:
                        DownFileLength = 0;
                        FileLength = 0;
                        showToast(getString(R.string.download_stop));
                        break;
                    case 4:
                        showToast(getString(R.string.download_failure));
                        break;
                }
            }
        }
    }

    private String getFileName(String netfile_url) {
        String fileName = netfile_url.substring(netfile_url.lastIndexOf("/") + 1);
        if (fileName == null || "".equals(fileName.trim())) {
            fileName = "tmp";
        }
        return fileName;
    }
}
