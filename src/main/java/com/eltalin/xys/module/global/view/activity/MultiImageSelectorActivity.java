/*
 * Lets the user pick images from the device's media store in a grid, up to a cap, and returns
 * their file paths to the caller. initData reads the cap and fills mImages. initView builds the
 * grid over that list, so the list has to be loaded before it for the empty hint to be right.
 * initClick uses the done button found in initView. Taps toggle paths in mSelected, which keeps
 * tap order and is what the result carries; resultIntent is the hook a subclass overrides to place
 * the list under another key.
 */
package com.eltalin.xys.module.global.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：列出手机相册中的图片（最新的在前），最多选 max_count 张，
 * 完成后以 RESULT_OK 返回所选文件路径（"select_result"，ArrayList&lt;String&gt;）
 */
public class MultiImageSelectorActivity extends XYSBaseActivity {

    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";
    private static final int DEFAULT_MAX_COUNT = 9;

    private final List<String> mImages = new ArrayList<>();
    /**
     * Protected so that a subclass can put the same list into its own result intent.
     */
    protected final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private TextView mDoneButton;
    private ImageAdapter mAdapter;

    /**
     * 选择图片，结果回到 requestCode
     */
    public static void startSelectImage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initData() {
        // Falls back to 9 when the caller passed no count.
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        loadImages();
    }

    @Override
    public void initView() {
        mDoneButton = (TextView) findViewById(R.id.image_selector_done);
        GridView grid = (GridView) findViewById(R.id.image_selector_grid);
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mImages.get(position);
                // A tap toggles: a selected path is removed, and an unselected one is added unless
                // the cap is reached. With the default cap of 9 and nine already chosen, a tenth
                // tap only shows the toast and changes nothing.
                if (mSelected.contains(path)) {
                    mSelected.remove(path);
                } else if (mSelected.size() >= mMaxCount) {
                    ToastUtil.showToast("最多只能选择" + mMaxCount + "张图片");
                } else {
                    mSelected.add(path);
                }
                // Redraws every cell so the tapped cell's check box matches the new selection.
                mAdapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
        findViewById(R.id.image_selector_empty).setVisibility(mImages.isEmpty() ? View.VISIBLE : View.GONE);
        updateDoneButton();
    }

    @Override
    public void initClick() {
        findViewById(R.id.image_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is also disabled while nothing is selected; this guard keeps an empty
                // result from ever being returned.
                if (mSelected.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, resultIntent());
                finish();
            }
        });
    }

    /**
     * 返回给调用者的结果
     */
    protected Intent resultIntent() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, mSelected);
        return data;
    }

    private void updateDoneButton() {
        // Shows the count against the cap; for example, 3 chosen out of 9 reads 完成(3/9).
        mDoneButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mDoneButton.setEnabled(!mSelected.isEmpty());
    }

    private void loadImages() {
        mImages.clear();
        // Only the file path column is requested, newest first by date added, so column 0 of each
        // row is that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the grid then shows the empty hint.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so every listed
                // path pointed at an existing file when loaded.
                if (path != null && new File(path).exists()) {
                    mImages.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses the recycled row when there is one, and inflates a new row only when none
                // is passed in.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multi_image_selector_item, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image_selector_item_image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.image_selector_item_check);
            String path = mImages.get(position);
            image.setImageURI(Uri.fromFile(new File(path)));
            // Set on every bind because rows are recycled; otherwise a reused view would keep the
            // check state of the image it showed before.
            check.setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
