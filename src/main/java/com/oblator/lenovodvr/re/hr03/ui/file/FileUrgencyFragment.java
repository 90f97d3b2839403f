/*
 * A fragment that shows the video-file layout but loads no data and sets up no views; getInstance
 * returns a new instance on every call.
 */
package com.oblator.lenovodvr.re.hr03.ui.file;

import com.oblator.lenovodvr.re.basemodel.base.BaseFragment;
import com.oblator.lenovodvr.re.hr03.R;

public class FileUrgencyFragment extends BaseFragment {


    public static FileUrgencyFragment getInstance() {
        return new FileUrgencyFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_file ;
    }

    @Override
    protected void lazyFetchData() {
    }

    @Override
    protected void initView() {

    }

}
