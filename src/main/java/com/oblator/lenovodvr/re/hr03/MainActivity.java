/*
 * Hosts a four-page pager under a bottom row of four image buttons and keeps the highlighted
 * button in step with the page shown. A button click moves the pager and records the tab index in
 * currentTabPosition, which is saved and restored when the activity is recreated. The video and
 * picture fragments report edit-mode changes through listener callbacks. These callbacks show or
 * hide a shared bottom bar, and the current tab decides whether its select-all and delete buttons
 * go to the video actions or the picture actions. Pressing back twice within two seconds ends the
 * process.
 */
package com.oblator.lenovodvr.re.hr03;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragmentAdapter;
import com.oblator.lenovodvr.re.hr03.ui.dev.DevFragment;
import com.oblator.lenovodvr.re.hr03.ui.mine.MineFragment;
import com.oblator.lenovodvr.re.hr03.ui.pic.PicFragment;
import com.oblator.lenovodvr.re.hr03.ui.pic.PicModeAction;
import com.oblator.lenovodvr.re.hr03.ui.video.GeneralFragment;
import com.oblator.lenovodvr.re.hr03.ui.video.UrgencyFragment;
import com.oblator.lenovodvr.re.hr03.ui.video.VideoModeAction;
import com.oblator.lenovodvr.re.hr03.ui.video.VideosFragment;
import com.oblator.lenovodvr.re.hr03.view.NoScrollViewPager;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, VideosFragment.VideoModeListener, PicFragment.PicModeListener,
        GeneralFragment.GeneralModeListener, UrgencyFragment.UrgencyModeListener {
    /**
     * Bundle key under which onSaveInstanceState stores currentTabPosition and onCreate reads it
     * back.
     */
    public static final String CURRENT_TAB_POSITION = "HOME_CURRENT_TAB_POSITION";// 当前muen位置

    @Bind(R.id.id_btn_dev)
    ImageView id_btn_dev;
    @Bind(R.id.id_btn_video)
    ImageView id_btn_video;
    @Bind(R.id.id_btn_pic)
    ImageView id_btn_pic;
    @Bind(R.id.id_btn_mine)
    ImageView id_btn_mine;
    @Bind(R.id.id_main_viewPager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.id_bottom_menu_layout)
    RelativeLayout id_bottom_menu_layout;
    @Bind(R.id.id_btn_all_select)
    Button id_btn_all_select;
    @Bind(R.id.id_btn_delect)
    Button id_btn_delect;

    private String[] mTitles;
    private BaseFragment[] fragments;
    /**
     * Index of the tab chosen by button click, 0 to 3; only onViewClicked and onCreate change it,
     * so a page change seen only by onPageSelected leaves it as it was.
     */
    int currentTabPosition = 0;

    /**
     * Written by videoMode, UrgencyVideoMode and GeneralVideoMode alike, so whichever of them
     * reported last decides the value passed to the video select-all actions.
     */
    private boolean mVideoMode;// video 编辑模式
    private boolean mPicMode;// pic 编辑模式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs on recreation; the pager is set back to the saved tab, and its page-change
        // listener (onPageSelected) reselects that tab's button.
        if (savedInstanceState != null) {//判断saveInstanceState
            currentTabPosition = savedInstanceState.getInt(CURRENT_TAB_POSITION);
            mViewPager.setCurrentItem(currentTabPosition);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTitles = getResources().getStringArray(R.array.main_titles);
        // main_titles must hold at least four entries, since indices 0 to 3 are filled below.
        fragments = new BaseFragment[mTitles.length];
        fragments[0] = DevFragment.getInstance();
        fragments[1] = VideosFragment.getInstance();
        fragments[2] = PicFragment.getInstance();
        fragments[3] = MineFragment.getInstance();

        //创建适配器
        BaseFragmentAdapter homeFragmentPagerAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(homeFragmentPagerAdapter);

        // With four pages, a limit of 3 keeps every other page alive from any position, e.g. from
        // page 0 pages 1 to 3 stay created, so fragments keep their state across tab switches.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(this);

        // The page listener is added after the adapter is set, so nothing highlights the first
        // tab's button; it is selected by hand here.
        id_btn_dev.setSelected(true);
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
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears all four highlights first so at most one button ends up selected; a position
        // outside 0 to 3 leaves none selected.
        resetTab();
        switch (position) {
            case 0:
                id_btn_dev.setSelected(true);
                break;
            case 1:
                id_btn_video.setSelected(true);
                break;
            case 2:
                id_btn_pic.setSelected(true);
                break;
            case 3:
                id_btn_mine.setSelected(true);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void resetTab() {
        id_btn_dev.setSelected(false);
        id_btn_video.setSelected(false);
        id_btn_pic.setSelected(false);
        id_btn_mine.setSelected(false);
    }

    @OnClick({R.id.id_btn_dev, R.id.id_btn_video, R.id.id_btn_pic, R.id.id_btn_mine, R.id.id_btn_all_select, R.id.id_btn_delect})
    public void onViewClicked(View view) {
        // Each tab case sets its own highlight after jumping without animation, because selecting
        // the page already shown fires no onPageSelected, e.g. tapping the video button while on
        // page 1.
        switch (view.getId()) {
            case R.id.id_btn_dev:
                resetTab();
                currentTabPosition = 0;
                mViewPager.setCurrentItem(currentTabPosition, false);
                id_btn_dev.setSelected(true);
                break;
            case R.id.id_btn_video:
                resetTab();
                currentTabPosition = 1;
                mViewPager.setCurrentItem(1, false);
                id_btn_video.setSelected(true);
                break;
            case R.id.id_btn_pic:
                resetTab();
                currentTabPosition = 2;
                mViewPager.setCurrentItem(2, false);
                id_btn_pic.setSelected(true);
                break;
            case R.id.id_btn_mine:
                resetTab();
                currentTabPosition = 3;
                mViewPager.setCurrentItem(3, false);
                id_btn_mine.setSelected(true);
                break;
            case R.id.id_btn_all_select:
                // Only tabs 1 and 2 have edit actions; on tab 1 both the plain and the Urgency
                // video actions get the same mode value, and on tabs 0 and 3 the click does
                // nothing.
                if (currentTabPosition == 1) {
                    VideoModeAction.ActionSelectVideo(mVideoMode);
                    VideoModeAction.ActionUrgencySelectVideo(mVideoMode);
                } else if (currentTabPosition == 2) {
                    PicModeAction.ActionSelectPic(mPicMode);
                }
                break;
            case R.id.id_btn_delect:
                // Delete is routed the same way as select-all: tab 1 calls both video delete
                // actions and tab 2 the picture one.
                if (currentTabPosition == 1) {
                    VideoModeAction.ActionDelVideo();
                    VideoModeAction.ActionUrgencyDelVideo();
                } else if (currentTabPosition == 2) {
                    PicModeAction.ActionDelPic();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 sends
     * the first press into the toast branch.
     */
    private long firstTime = 0;

    // 连续点击两次退出
    @Override
    public void onBackPressed() {
        // Example: a toast press at 10,000 ms and a second press at 11,500 ms give 1,500 < 2000,
        // so the app exits; a second press at 12,500 ms gives 2,500, so the toast shows again and
        // the two-second window restarts.
        if (System.currentTimeMillis() - firstTime < 2000) {
            finish();
            moveTaskToBack(true);
            //退出程序
            System.exit(0);
        } else {
            showToast(getString(R.string.double_click_exit));
            firstTime = System.currentTimeMillis();
        }
    }

    @Override
    public void videoMode(boolean state) {
        mVideoMode = state;
        // The bottom bar is shared with picture mode, so whichever mode callback ran last decides
        // its visibility; entering a mode resets the button label to select-all.
        id_bottom_menu_layout.setVisibility(state?View.VISIBLE:View.GONE);
        if (state) id_btn_all_select.setText(getString(R.string.album_all_select));
    }

    @Override
    public void videoSelect(boolean state) {
        // true shows the select-all label and false the cancel label, passed as a resource id; the
        // picture, urgency and general select callbacks use the same mapping.
        id_btn_all_select.setText(state ? R.string.album_all_select : R.string.album_cancel_select);
    }

    @Override
    public void picMode(boolean state) {
        mPicMode = state;
        id_bottom_menu_layout.setVisibility(state?View.VISIBLE:View.GONE);
        if (state) id_btn_all_select.setText(getString(R.string.album_all_select));
    }

    @Override
    public void picSelect(boolean state) {
        id_btn_all_select.setText(state ? R.string.album_all_select : R.string.album_cancel_select);
    }

    @Override
    public void UrgencyVideoMode(boolean state) {
        mVideoMode = state;
        id_bottom_menu_layout.setVisibility(state?View.VISIBLE:View.GONE);
        if (state) id_btn_all_select.setText(getString(R.string.album_all_select));
    }

    @Override
    public void UrgencyVideoSelect(boolean state) {
        id_btn_all_select.setText(state ? R.string.album_all_select : R.string.album_cancel_select);
    }

    @Override
    public void GeneralVideoMode(boolean state) {
        mVideoMode = state;
        id_bottom_menu_layout.setVisibility(state?View.VISIBLE:View.GONE);
        if (state) id_btn_all_select.setText(getString(R.string.album_all_select));
    }

    @Override
    public void GeneralVideoSelect(boolean state) {
        id_btn_all_select.setText(state ? R.string.album_all_select : R.string.album_cancel_select);
    }
}
