/*
 * Hosts a two-page file list in a ViewPager, with a video fragment and an urgency fragment, chosen
 * by two tab buttons. A button click only changes the page. The activity registers itself as the
 * page-change listener, and onPageSelected clears both buttons and highlights the one for the new
 * position. Swipes and clicks therefore update the buttons in the same way. Back opens
 * LiveActivity instead of finishing. currentTabPosition is written into the saved-state bundle
 * under CURRENT_TAB_POSITION.
 */
package com.oblator.lenovodvr.re.hr03;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragmentAdapter;
import com.oblator.lenovodvr.re.hr03.ui.file.FileUrgencyFragment;
import com.oblator.lenovodvr.re.hr03.ui.file.FileVideoFragment;

public class FileListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * This is the bundle key used by onSaveInstanceState. Its text differs from the constant's
     * name, so code that reads the value should use the constant rather than retyping the string.
     */
    public static final String CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_btn_file_video)
    Button id_btn_file_video;
    @Bind(R.id.id_btn_video_urgency)
    Button id_btn_video_urgency;
    @Bind(R.id.id_file_viewPager)
    ViewPager mViewPager;
    /**
     * Only the length of this array is used, to size the fragments array.
     */
    private String[] mTitles;
    private BaseFragment[] fragments;

    // 保存到实例状态中的当前position
    int currentTabPosition = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A position other than 0 or 1 leaves both buttons unselected.
        resetTab();
        switch (position) {
            case 0:
                id_btn_file_video.setSelected(true);
                break;
            case 1:
                id_btn_video_urgency.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void resetTab() {
        id_btn_file_video.setSelected(false);
        id_btn_video_urgency.setSelected(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_TAB_POSITION, currentTabPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void initView() {
        mTitles = getResources().getStringArray(R.array.file_titles);
        // The array size comes from R.array.file_titles, but slots 0 and 1 are filled directly, so
        // that array needs at least two entries or filling slot 1 throws.
        fragments = new BaseFragment[mTitles.length];

        fragments[0] = FileVideoFragment.getInstance();
        fragments[1] = FileUrgencyFragment.getInstance();
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The listener is added after the adapter is set. The starting page 0 does not fire
        // onPageSelected, which is why the video button is selected by hand on the next line.
        mViewPager.addOnPageChangeListener(this);
        id_btn_file_video.setSelected(true);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_list;
    }

    @OnClick({R.id.id_img_back, R.id.id_btn_file_video, R.id.id_btn_video_urgency})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                startActivity(LiveActivity.class);
                break;
            case R.id.id_btn_video_urgency:
                // Passing false jumps straight to the page. onPageSelected still fires when the
                // page actually changes and updates the buttons.
                mViewPager.setCurrentItem(1, false);
                break;

            case R.id.id_btn_file_video:
                mViewPager.setCurrentItem(0, false);
                break;

        }
    }
}
