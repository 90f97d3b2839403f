/*
 * Hosts the video screen: a two-page pager holding a general list and an urgency list, two tab
 * labels to switch between them, and a select button that toggles edit mode. The edit flag is the
 * shared state. Toggling it updates the button text, tells the hosting activity through
 * VideoModeListener and pushes the mode to the current page through FragmentAction. Pages report
 * back through the FragmentModeAction callbacks registered in initView, which clear edit mode.
 * onAttach must have run before any select click, since the click uses the activity cast there.
 */
package com.oblator.lenovodvr.re.hr03.ui.video;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragmentAdapter;
import com.oblator.lenovodvr.re.hr03.R;
import com.oblator.lenovodvr.re.hr03.view.NoScrollViewPager;


public class VideosFragment extends BaseFragment implements FragmentModeAction.FragmentVideoCallback , FragmentModeAction.FragmentUrgVideoCallback {
    /**
     * Index matches both the pager position and currentTabPosition: 0 is general, 1 is urgency.
     */
    private BaseFragment[] fragments;
    private VideoModeListener mVideoModeListener;
    /**
     * True while the visible page is in selection mode; tab switching is refused while it is set.
     */
    private boolean editModel;
    private String mTitles[];
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_tv_general)
    TextView id_tv_general;
    @Bind(R.id.id_tv_urgency)
    TextView id_tv_urgency;
    @Bind(R.id.id_tv_select)
    TextView id_tv_select;

    @Bind(R.id.id_video_viewPager)
    NoScrollViewPager mViewPager;
    int currentTabPosition = 0;

    /**
     * 视频模块是否是编辑状态的回调
     */
    public interface VideoModeListener {
        void videoMode(boolean editModel);

        void videoSelect(boolean editModel);
    }

    /**
     * 创建视频模块fragment
     */
    public static VideosFragment getInstance() {
        return new VideosFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videos;
    }

    @Override
    protected void initView() {
        id_tv_title.setText(R.string.fragment_video);
        fragments = new BaseFragment[2];
        fragments[0] = GeneralFragment.getInstance();
        fragments[1] = UrgencyFragment.getInstance();

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(adapter);
        // A limit of 1 keeps the other of the two pages alive while off screen, so both lists stay
        // created.
        mViewPager.setOffscreenPageLimit(1);
        id_tv_general.setSelected(true);
        // Registers this fragment so the pages can clear its edit mode through refreshList and
        // refreshUrgList.
        FragmentModeAction.setFragmentUrgVideoCallback(this);
        FragmentModeAction.setFragmentVideoCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @OnClick({R.id.id_tv_general, R.id.id_tv_urgency, R.id.id_tv_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_tv_select:
                // Each press flips the flag: the first enters edit mode and shows cancel, the
                // second returns to normal and shows select.
                editModel = !editModel;
                if (editModel)
                    id_tv_select.setText(R.string.cancel);
                else
                    id_tv_select.setText(R.string.mine_select);
                if(currentTabPosition == 0){
                    id_tv_general.setSelected(true);
                    mVideoModeListener.videoMode(editModel);
                    FragmentAction.sendGeneralMode(editModel);
                }else{
                    id_tv_urgency.setSelected(true);
                    mVideoModeListener.videoMode(editModel);
                    FragmentAction.sendUrgencyMode(editModel);
                }

                break;
            case R.id.id_tv_general:
                // Tab presses are ignored while editing, so selection must be cancelled before
                // changing pages.
                if (editModel)
                    return;
                resetTab();
                currentTabPosition = 0;
                if (editModel) {
                    editModel = false;
                    id_tv_select.setText(R.string.mine_select);
                }
                mViewPager.setCurrentItem(0, false);
                id_tv_general.setSelected(true);

                break;
            case R.id.id_tv_urgency:

                if (editModel)
                    return;
                resetTab();
                currentTabPosition = 1;
                if (editModel) {
                    editModel = false;
                    id_tv_select.setText(R.string.mine_select);
                }
                mViewPager.setCurrentItem(1, false);
                id_tv_urgency.setSelected(true);

                break;
        }
    }



    private void resetTab() {
        id_tv_general.setSelected(false);
        id_tv_urgency.setSelected(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // VideoModeListener.
        mVideoModeListener = (VideoModeListener) activity;
    }
    @Override
    public void refreshList() {
        // Leaving edit mode here also restores the select label, keeping the button text in step
        // with the flag.
        editModel = false;
        id_tv_select.setText(R.string.mine_select);
    }

    @Override
    public void refreshUrgList() {
        editModel = false;
        id_tv_select.setText(R.string.mine_select);
    }


}
