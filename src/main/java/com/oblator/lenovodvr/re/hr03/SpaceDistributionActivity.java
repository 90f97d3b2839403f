/*
 * Takes a number typed into the edit box, checks that it is an integer from 30 to 50, and sends it
 * to the device over AVAPIs with NET_LOCK_FILE_SIZE from a worker thread. A reply of "1" stores
 * the typed text in dvrConfig and moves on to SetActivity; otherwise a failure toast is shown and
 * the screen stays.
 */
package com.oblator.lenovodvr.re.hr03;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import butterknife.Bind;
import butterknife.OnClick;

import cn.samntd.dvrlinker.device.tool.AVAPIs;
import cn.samntd.dvrlinker.device.tool.dvrConfig;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.hr03.utils.ThreadSleepUtils;

public class SpaceDistributionActivity extends BaseActivity {

	@Bind(R.id.id_img_set_back)
	ImageView id_img_set_back;
	@Bind(R.id.id_tv_sava)
	TextView id_tv_sava;
	@Bind(R.id.id_et_space)
	EditText id_et_space;
    private dvrConfig mDvrConfig;

    @Override
    protected void initView() {
        mDvrConfig = new dvrConfig(this);
    }

    @OnClick({R.id.id_img_set_back, R.id.id_tv_sava})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.id_img_set_back:
				startThenKill(SetActivity.class);
				break;
			case R.id.id_tv_sava:
				savaSpaceValue();
		}
	}
	private void savaSpaceValue(){
		String value = id_et_space.getText().toString().trim();
		if(value.equals("")){
			Toast.makeText(this,getString(R.string.space_format),Toast.LENGTH_SHORT).show();
			return;
		}
		if(!isInteger(value)){
			Toast.makeText(this,getString(R.string.space_format),Toast.LENGTH_SHORT).show();
			return;
		}
		int i;
		try {
			i = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			// a lone sign or an out-of-range number passes the pattern
			Toast.makeText(this,getString(R.string.space_format),Toast.LENGTH_SHORT).show();
			return;
		}
		// Bounds are inclusive: 30 and 50 pass, 29 and 51 show the format toast. The trimmed text,
		// not i, is what gets sent and stored, so "+40" passes and goes out as "+40".
		if(i < 30 || i > 50){
			Toast.makeText(this,getString(R.string.space_format),Toast.LENGTH_SHORT).show();
			return;
		}
		new SpaceDisThread(value).start();
	}
	private boolean isInteger(String s){
		// Accepts an optional sign followed by any number of digits, including none, so
		// savaSpaceValue's own empty check and parseInt are still needed.
		Pattern pattern = Pattern.compile("^[-+]?(([0-9]+)(([0-9]+))?|(([0-9]+))?)$");
		if(pattern.matcher(s).matches()){
			return true;
		}
		return false;
	}
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startThenKill(SetActivity.class);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_space;
    }

    class SpaceDisThread extends Thread{
        private String str;
         String recvRet;
        int count = 0;
        SpaceDisThread(String str){
            startProgressDialog();
            this.str = str;
        }
        @Override
        public void run() {
            // At most three send-and-read rounds: count rises only after a reply other than "1",
            // so three failures take count from 0 to 3 and end the loop, while a "1" breaks out
            // early.
            while(count<3){
                AVAPIs.getInstance().avSendIOCtrl(0, AVAPIs.NET_LOCK_FILE_SIZE, str, 0);
                ThreadSleepUtils.sleep(200);
                //获取设置返回值
                recvRet = AVAPIs.getInstance().avRecvIOCtrl(0, AVAPIs.NET_LOCK_FILE_SIZE);
                if ((!TextUtils.isEmpty(recvRet) && recvRet.equals("1")) || (count++)==4) {
                    break;
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // recvRet holds the last reply read, so success is judged on the final attempt
                    // only.
                    if(!TextUtils.isEmpty(recvRet)&&recvRet.equals("1")){
                        mDvrConfig.setDvrGsensorCapacity(str);
                        // SetActivity is started before the success toast, and the dialog is
                        // closed last on both paths.
                        startThenKill(SetActivity.class);
                        showToast(getString(R.string.set_success));
                    }else{
                        showToast(getString(R.string.set_failure));
                    }
                    stopProgressDialog();
                }
            });
        }
    }
}
