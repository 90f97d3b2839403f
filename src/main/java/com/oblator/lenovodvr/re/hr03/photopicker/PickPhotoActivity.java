/*
 * Lets the user pick one picture from two folders on disk and hands its path back to the caller as
 * the activity result. A caller starts it through one of the two startActivity helpers, which put
 * an ImgSelConfig in the intent. initView fills mPhotos from both folders, sorts the list by
 * modification time, and only then binds the grid to it. A tap reads mPhotos at the tapped
 * position and finishes with that path, while the back button finishes with no result.
 */
package com.oblator.lenovodvr.re.hr03.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.oblator.lenovodvr.re.basemodel.base.BaseActivity;
import com.oblator.lenovodvr.re.basemodel.utils.FileUtil;
import com.oblator.lenovodvr.re.basemodel.utils.ImageLoaderUtils;
import com.oblator.lenovodvr.re.hr03.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Photo picker: a grid of the .jpg/.png pictures of the app's picture folder and the camera
 * folder, newest first. A tap returns RESULT_OK with [that path] in the "result" extra.
 */
public class PickPhotoActivity extends BaseActivity {

    /**
     * Extra key under which the ImgSelConfig travels in the starting intent.
     */
    private static final String CONFIG_KEY = "config";

    /**
     * Absolute picture paths, which also back the grid adapter; the click handler reads it by grid
     * position, so it must not be reordered after binding.
     */
    private final ArrayList<String> mPhotos = new ArrayList<String>();

    /**
     * The caller gets the picked path in its onActivityResult under the same requestCode.
     */
    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PickPhotoActivity.class).putExtra(CONFIG_KEY, config), requestCode);
    }

    /**
     * The result comes back to the fragment's own onActivityResult; the intent is built from
     * getActivity(), so the fragment must be attached.
     */
    public static void startActivity(Fragment fragment, ImgSelConfig config, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PickPhotoActivity.class).putExtra(CONFIG_KEY, config), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_photo;
    }

    @Override
    protected void initView() {
        // A missing or unreadable folder adds nothing, and the order of the two folders does not
        // matter, because the sort below reorders every path.
        addPhotos(new File(FileUtil.PicFilePath()));
        addPhotos(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        Collections.sort(mPhotos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Comparing b to a reverses the order: for a at 1000 and b at 2000 the result is
                // positive, so b comes first. A file that has vanished reports 0 and sinks to the
                // end.
                return Long.compare(new File(b).lastModified(), new File(a).lastModified());
            }
        });
        // The empty message shows only when neither folder gave a picture.
        findViewById(R.id.id_tv_empty).setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.id_grid_photo);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.pick_photo_item, mPhotos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A cell offered back by the grid is reused, and the loader is called on every
                // bind so the reused cell shows its new path.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.pick_photo_item, parent, false);
                String path = getItem(position);
                ImageView image = (ImageView) view.findViewById(R.id.id_img_photo);
                ImageLoaderUtils.loadingImg(PickPhotoActivity.this, image, path);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows mPhotos unchanged, so the grid position indexes it directly.
                ArrayList<String> result = new ArrayList<String>();
                result.add(mPhotos.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
                finish();
            }
        });
        findViewById(R.id.id_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        });
    }

    /**
     * Takes only regular files lying directly in dir, not in its subfolders. The extension test is
     * case-insensitive, so "A.JPG" counts.
     */
    private void addPhotos(File dir) {
        File[] files = dir.listFiles();
        // listFiles returns null when dir does not exist, is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".png"))) {
                mPhotos.add(file.getAbsolutePath());
            }
        }
    }
}
