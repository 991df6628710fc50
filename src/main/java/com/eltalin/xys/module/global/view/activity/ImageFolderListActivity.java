/*
 * Reads the device's media once in initData, grouping file paths by parent folder into mFolders.
 * It shows those folders in a list, and a folder's files in a grid that replaces the list.
 * Selection lives in mSelected as paths, so picks survive moving between folders and count against
 * mMaxCount together with any preselected paths. returnSelected wraps the paths in ImageFolderBean
 * objects and finishes with RESULT_OK. The protected hooks mediaUri, mediaType, titleText,
 * emptyText and showThumbnail let a subclass list another media table, such as video, with the
 * same flow.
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
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.global.bean.ImageFolderBean;
import com.eltalin.xys.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按文件夹选图：先列出手机图片所在的文件夹，选一个文件夹后在其中最多选 max_count 张。
 * 完成后以 RESULT_OK 返回 "type"（1 图片，2 视频）和 "list"（ArrayList&lt;ImageFolderBean&gt;，所选文件路径）。
 */
public class ImageFolderListActivity extends XYSBaseActivity {

    /**
     * Keys for the start Intent (max_count, selected) and for the result Intent (type, list).
     */
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_SELECTED = "selected";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_LIST = "list";
    /**
     * Values of the result's type extra; this class itself returns TYPE_IMAGE through mediaType.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    /** Folder path -> its files, newest first, folders in the order their newest file comes. */
    private final LinkedHashMap<String, List<String>> mFolders = new LinkedHashMap<>();
    /**
     * Holds the same folder keys as mFolders in insertion order, so a list position maps straight
     * to a folder path.
     */
    private final List<String> mFolderPaths = new ArrayList<>();
    /** Files of the opened folder; null while the folder list shows. */
    private List<String> mFiles;
    /**
     * Paths in the order they were picked; preselected paths come first and are returned in this
     * order.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    /**
     * A value of 1 or less means single pick: a tap returns at once, and no checkboxes or done
     * button show.
     */
    private int mMaxCount;

    private TextView mTitle;
    private TextView mDoneButton;
    private TextView mEmpty;
    private ListView mFolderList;
    private GridView mFileGrid;
    private FileAdapter mFileAdapter;

    /**
     * 选图，结果回到 requestCode；selected 为已选的图（可为 null），maxCount 为最多可选张数
     */
    public static void startFolderListActivity(Activity activity, int requestCode, ArrayList<ImageFolderBean> selected, int maxCount) {
        // selected may be null; an ArrayList is Serializable, so it travels as a Serializable
        // extra.
        Intent intent = new Intent(activity, ImageFolderListActivity.class);
        intent.putExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The MediaStore table that is listed. */
    protected Uri mediaUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /** The "type" put in the result. */
    protected int mediaType() {
        return TYPE_IMAGE;
    }

    protected String titleText() {
        return "选择图片";
    }

    protected String emptyText() {
        return "相册中没有图片";
    }

    protected void showThumbnail(ImageView view, String path) {
        view.setImageURI(Uri.fromFile(new File(path)));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_image_folder_list;
    }

    @Override
    public void initData() {
        // Without the extra the picker works as single pick, since the default is 1.
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        // Unchecked cast of the extra. Only the paths are kept, and they need not exist in any
        // listed folder.
        List<ImageFolderBean> selected = (List<ImageFolderBean>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (selected != null) {
            for (ImageFolderBean bean : selected) {
                mSelected.add(bean.path);
            }
        }
        // Runs here so mFolderPaths is already filled when initView decides whether to show the
        // empty text.
        loadFolders();
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.image_folder_list_title);
        mDoneButton = (TextView) findViewById(R.id.image_folder_list_done);
        mEmpty = (TextView) findViewById(R.id.image_folder_list_empty);
        mFolderList = (ListView) findViewById(R.id.image_folder_list_folders);
        mFileGrid = (GridView) findViewById(R.id.image_folder_list_grid);

        mFolderList.setAdapter(new FolderAdapter());
        mFileAdapter = new FileAdapter();
        mFileGrid.setAdapter(mFileAdapter);
        mTitle.setText(titleText());
        mEmpty.setText(emptyText());
        mEmpty.setVisibility(mFolderPaths.isEmpty() ? View.VISIBLE : View.GONE);
        // A single pick returns on the tap itself, so only a multiple pick has a done button.
        mDoneButton.setVisibility(mMaxCount > 1 ? View.VISIBLE : View.GONE);
        // Sets the first label; e.g. two preselected paths with a maximum of 9 show 完成(2/9).
        updateDoneButton();
    }

    @Override
    public void initClick() {
        findViewById(R.id.image_folder_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the click as well, though updateDoneButton already disables the button
                // while nothing is picked.
                if (!mSelected.isEmpty()) {
                    returnSelected();
                }
            }
        });
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFolder(mFolderPaths.get(position));
            }
        });
        mFileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mFiles is non-null here because the grid shows only after openFolder sets it.
                onFileClick(mFiles.get(position));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // From a folder's files back goes to the folder list; from the list it closes the picker.
        if (mFiles != null) {
            // Clearing mFiles marks the folder list as the current view for the next back press.
            mFiles = null;
            mFileGrid.setVisibility(View.GONE);
            mFolderList.setVisibility(View.VISIBLE);
            mTitle.setText(titleText());
            return;
        }
        // Back from the folder list returns RESULT_CANCELED even if paths were selected.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void openFolder(String folderPath) {
        // Non-null, since folderPath always comes from mFolderPaths, and each of its entries has a
        // list.
        mFiles = mFolders.get(folderPath);
        mFileAdapter.notifyDataSetChanged();
        mFolderList.setVisibility(View.GONE);
        mFileGrid.setVisibility(View.VISIBLE);
        mTitle.setText(new File(folderPath).getName());
    }

    private void onFileClick(String path) {
        // Single pick replaces any preselected paths with just the tapped one.
        if (mMaxCount <= 1) {
            mSelected.clear();
            mSelected.add(path);
            returnSelected();
            return;
        }
        // Tapping a picked file unpicks it even at the limit; e.g. with a maximum of 3 and 3
        // picked, tapping a new file only shows the toast.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mMaxCount) {
            ToastUtil.showToast("最多只能选择" + mMaxCount + "张图片");
        } else {
            mSelected.add(path);
        }
        mFileAdapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        mDoneButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        mDoneButton.setEnabled(!mSelected.isEmpty());
    }

    /**
     * The type extra comes from mediaType, so a subclass returns its own kind.
     */
    private void returnSelected() {
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        for (String path : mSelected) {
            ImageFolderBean bean = new ImageFolderBean();
            bean.path = path;
            list.add(bean);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_TYPE, mediaType());
        data.putExtra(EXTRA_LIST, list);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadFolders() {
        mFolders.clear();
        mFolderPaths.clear();
        // Sorting by DATE_ADDED descending makes each folder's first file its newest. It also
        // orders the folders by their newest file, since the LinkedHashMap keeps first-seen order.
        Cursor cursor = getContentResolver().query(mediaUri(),
                new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor leaves both collections empty, which shows the empty text.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String folder = new File(path).getParent();
                List<String> files = mFolders.get(folder);
                // A folder's list is created only together with its first file, so every list has
                // at least one entry.
                if (files == null) {
                    files = new ArrayList<>();
                    mFolders.put(folder, files);
                    mFolderPaths.add(folder);
                }
                files.add(path);
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
    }

    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFolderPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mFolderPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_folder_list, parent, false);
            }
            String folder = mFolderPaths.get(position);
            List<String> files = mFolders.get(folder);
            // files.get(0) is the folder's newest file, used as its cover; the list is never
            // empty.
            showThumbnail((ImageView) convertView.findViewById(R.id.image_folder_item_cover), files.get(0));
            ((TextView) convertView.findViewById(R.id.image_folder_item_name)).setText(new File(folder).getName());
            ((TextView) convertView.findViewById(R.id.image_folder_item_count)).setText(String.valueOf(files.size()));
            return convertView;
        }
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero while the folder list shows, since mFiles is null then.
            return mFiles == null ? 0 : mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_multi_image_selector_item, parent, false);
            }
            String path = mFiles.get(position);
            showThumbnail((ImageView) convertView.findViewById(R.id.image_selector_item_image), path);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.image_selector_item_check);
            // Cells are recycled, so the checkbox visibility and checked state are set on every
            // bind.
            check.setVisibility(mMaxCount > 1 ? View.VISIBLE : View.GONE);
            check.setChecked(mSelected.contains(path));
            return convertView;
        }
    }
}
