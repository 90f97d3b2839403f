package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.TextView;

import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;

/**
 * The recorder's home, opened after connecting: titled with the recorder's Wi-Fi name, with one
 * entry for each recorder screen. The file lists are opened with startThenKill, since their
 * backs come back here the same way; DevFileList1Activity and the settings close with finish(),
 * so this screen stays below them.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.id_tv_title)).setText(new dvrConfig(this).getDvrWiFiName());
        findViewById(R.id.id_img_back).setOnClickListener(this);
        findViewById(R.id.id_live_videos).setOnClickListener(this);
        findViewById(R.id.id_live_photos).setOnClickListener(this);
        findViewById(R.id.id_live_file_list).setOnClickListener(this);
        findViewById(R.id.id_live_file_list1).setOnClickListener(this);
        findViewById(R.id.id_live_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
            case R.id.id_live_videos:
                // These three finish this screen. Coming back makes a new instance, so the title
                // is read again.
                startThenKill(DevFileListActivity.class);
                break;
            case R.id.id_live_photos:
                startThenKill(DevPicFileListActivity.class);
                break;
            case R.id.id_live_file_list:
                startThenKill(FileListActivity.class);
                break;
            case R.id.id_live_file_list1:
                // This screen stays open, so back from it returns here.
                startActivity(DevFileList1Activity.class);
                break;
            case R.id.id_live_set:
                startActivity(SetActivity.class);
                break;
        }
    }
}
