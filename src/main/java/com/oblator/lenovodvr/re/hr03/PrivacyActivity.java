/*
 * Shows a web page inside a WebView under a title bar. Both values come from intent extras: "path"
 * is the URL to load, and "title" is the heading. A null or empty title falls back to the
 * privacy-policy string resource. The back icon closes the screen.
 */
package com.oblator.lenovodvr.re.hr03;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;

//隐私政策界面
public class PrivacyActivity extends BaseActivity {
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats both null and "" as missing, so either case shows the default
        // title.
        id_tv_title.setText(TextUtils.isEmpty(title) ? getString(R.string.privacy_title) : title);
        ((WebView) findViewById(R.id.id_web_privacy)).loadUrl(getIntent().getStringExtra("path"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @OnClick({R.id.id_img_back})
    public void onViewClicked(View view) {
        // Only the back icon is bound to this handler; any other id is ignored.
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
        }
    }
}
