/*
 * Shows a two-page file list in a NoScrollViewPager, with a video fragment on one page and an
 * urgency fragment on the other. The pages are switched only by tapping the tab views. initView
 * builds the fragment array and the adapter and marks the general tab as selected. onViewClicked
 * first clears both tabs, then changes the page and re-selects the matching tab, or finishes on
 * back. The tab highlight therefore follows the page chosen by click, with no page-change callback
 * involved.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.basemodel.base.BaseFragmentAdapter;
import com.oblator.lenovodvr.re.hr03.ui.file.FileUrgencyFragment;
import com.oblator.lenovodvr.re.hr03.ui.file.FileVideoFragment;
import com.oblator.lenovodvr.re.hr03.view.NoScrollViewPager;

public class DevFileList1Activity extends BaseActivity {

    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_tv_select)
    TextView id_tv_select;
    @Bind(R.id.id_tv_general)
    TextView id_tv_general;
    @Bind(R.id.id_tv_urgency)
    TextView id_tv_urgency;
    @Bind(R.id.id_video_viewPager)
    NoScrollViewPager mViewPager;
    /**
     * Index 0 holds the video fragment and index 1 the urgency fragment. The tab handlers depend
     * on this order when they call setCurrentItem.
     */
    private BaseFragment[] fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dev_file_list1;
    }


    @Override
    protected void initView() {
        fragments = new BaseFragment[2];
        fragments[0] = FileVideoFragment.getInstance();
        fragments[1] = FileUrgencyFragment.getInstance();
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // The pager opens on page 0, so the general tab is marked selected to match it.
        id_tv_general.setSelected(true);
    }

    @OnClick({R.id.id_img_back, R.id.id_tv_general, R.id.id_tv_select, R.id.id_tv_urgency})
    public void onViewClicked(View view) {
        // Runs before the switch for every id; select highlights the shown page's tab again.
        resetTab();
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
            case R.id.id_tv_general:
                // Passing false switches to the page without the slide animation.
                mViewPager.setCurrentItem(0, false);
                id_tv_general.setSelected(true);
                break;
            // Select is bound but does nothing yet beyond keeping the shown page's tab selected.
            case R.id.id_tv_select:
                (mViewPager.getCurrentItem() == 0 ? id_tv_general : id_tv_urgency).setSelected(true);
                break;
            case R.id.id_tv_urgency:
                mViewPager.setCurrentItem(1, false);
                id_tv_urgency.setSelected(true);
                break;
        }
    }

    /**
     * Both tabs are cleared so that the caller can re-select exactly one. On back, no tab is
     * re-selected before finish.
     */
    private void resetTab() {
        id_tv_general.setSelected(false);
        id_tv_urgency.setSelected(false);
    }
}
