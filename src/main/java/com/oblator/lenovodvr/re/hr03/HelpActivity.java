/*
 * Fills the help screen's list with sections. For each of five titles it adds a separator row
 * through HelpAdapter, then a fixed number of answer rows taken from a matching string array.
 * initView also sets the back icon and the screen title. Tapping the back image simply finishes
 * the activity.
 */
package com.oblator.lenovodvr.re.hr03;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.hr03.adapter.HelpAdapter;

/**
 * function：帮助Activity
 */
public class HelpActivity extends BaseActivity {
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_lv_help_list)
    ListView id_lv_help_list;
    private HelpAdapter helpAdapter;

    @Override
    protected void initView() {
        id_img_back.setBackgroundResource(R.drawable.ic_back);
        id_tv_title.setText(R.string.mine_app_help);
        // The titles pair with the arrays by loop index: indexes 0 to 3 use help_cause1 to
        // help_cause4, and index 4 uses help_title6 with help_cause6.
        String[] titles = {
                getString(R.string.help_title1),
                getString(R.string.help_title2),
                getString(R.string.help_title3),
                getString(R.string.help_title4),
                getString(R.string.help_title6)
        };
        helpAdapter = new HelpAdapter(this);
        id_lv_help_list.setAdapter(helpAdapter);
        // Each separator is added before its items, so every section's rows appear under its
        // title. Each index reads a fixed count from its array; for example, index 0 reads three
        // entries, so help_cause1 needs at least three strings or the read throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            helpAdapter.addSeparatorItem(titles[i]);
            if (i == 0) {
                String[] help_cause1 = getResources().getStringArray(R.array.help_cause1);
                helpAdapter.addItem(help_cause1[0]);
                helpAdapter.addItem(help_cause1[1]);
                helpAdapter.addItem(help_cause1[2]);
            } else if (i == 1) {
                String[] help_cause2 = getResources().getStringArray(R.array.help_cause2);
                helpAdapter.addItem(help_cause2[0]);
            } else if (i == 2) {
                String[] help_cause3 = getResources().getStringArray(R.array.help_cause3);
                helpAdapter.addItem(help_cause3[0]);
            } else if (i == 3) {
                String[] help_cause4 = getResources().getStringArray(R.array.help_cause4);
                helpAdapter.addItem(help_cause4[0]);
                helpAdapter.addItem(help_cause4[1]);
            } else if (i == 4) {
                String[] help_cause6 = getResources().getStringArray(R.array.help_cause6);
                helpAdapter.addItem(help_cause6[0]);
                helpAdapter.addItem(help_cause6[1]);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @OnClick(R.id.id_img_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
        }
    }


}
