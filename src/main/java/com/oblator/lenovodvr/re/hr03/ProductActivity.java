/*
 * Displays the product manual from a fixed PDF file on external storage, with a title bar and a
 * page counter. The PDF view calls back into this activity on each page change, and the counter
 * text is updated from that callback. If the file is absent, nothing is loaded, so the view stays
 * blank and the counter is never set. The back icon and the back key both close the screen.
 */
package com.oblator.lenovodvr.re.hr03;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

//产品说明书界面
public class ProductActivity extends BaseActivity implements OnPageChangeListener {
    @Bind(R.id.id_img_back)
    ImageView id_img_back;
    @Bind(R.id.id_tv_title)
    TextView id_tv_title;
    @Bind(R.id.id_tv_pages)
    TextView id_tv_pages;//记录pdf多少页

    @Bind(R.id.id_pdfView_layout)
    PDFView mPdfView;

    @Override
    protected void initView() {
        id_tv_title.setText(getString(R.string.mine_product_explain));

        // Fixed location: the manual must already exist at this path under FileUtil.SDCARDPATH.
        String path = FileUtil.SDCARDPATH + "/hr03.pdf";
        if (FileUtil.fileIsExists(path)) {
            // The load starts at page 1 and registers this activity for page callbacks.
            mPdfView.fromFile(new File(path))
                    .defaultPage(1)
                    .onPageChange(this)
                    .load();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // Shows the current page over the total, for example "3/12" on page 3 of a 12-page file.
        id_tv_pages.setText(page + "/" + pageCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product;
    }

    @OnClick({R.id.id_img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
