/*
 * Lets the user browse local storage from a root folder and open a chosen file with an outside
 * app. The current listing lives in fileItems, a list of maps keyed by type, path, name and
 * optionally icon. buildFileList rebuilds that list for each folder, and the inner adapter reads
 * it directly on every redraw. Tapping a folder pushes its path onto pathStack, tapping the back
 * row calls goBack to rebuild the parent listing and pop the stack, and tapping a file opens it
 * and finishes the activity.
 */
package com.quick.core.baseapp.component;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quick.core.baseapp.baseactivity.BaseActivity;

import common.lib.core.util.file.FileOpener;
import common.lib.core.util.io.FileUtils;
import common.lib.core.util.io.ThumbnailLoader;
import common.lib.core.util.res.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quick.com.core.R;

public class FileChooseActivity extends BaseActivity {

    private ListView listView;
    private FileListAdapter adapter;
    /**
     * Rows currently shown; replaced wholesale on each navigation, and the adapter reads this
     * field rather than keeping its own copy, so reassigning it and calling notifyDataSetChanged
     * is enough to refresh the list.
     */
    private List<Map<String, Object>> fileItems;
    /**
     * Top folder of browsing, taken from the rootPath extra or the external storage directory; it
     * is never pushed onto pathStack itself.
     */
    private String rootPath;
    /**
     * Folders entered by tapping, deepest last; its size is the depth below rootPath, and the last
     * entry is the folder on screen.
     */
    private ArrayList<String> pathStack;



    /**
     * 构建目录
     */
    private List<Map<String, Object>> buildFileList(String filePath) {
        /* 创建空列表 */
        List<Map<String, Object>> items = new ArrayList<>();
        List<File> files = FileUtils.listFiles(filePath);
        /* 判断接收的文件路径是否为空 */
        if (filePath.equals("")) {
            /* 如果为空，则显示sdcard根目录入口 */
            Map<String, Object> root = new HashMap<>();
            // An empty path yields a single row that enters rootPath; its type is dir, so tapping
            // it follows the same push-and-rebuild path as any folder row.
            root.put("type", "dir");
            root.put("path", rootPath);
            root.put("name", getString(R.string.file_sdcard));
            root.put("icon", R.mipmap.img_fc_sdcard);
            items.add(root);
        } else {
            /* 如果文件路径不为空 */
            Map<String, Object> back = new HashMap<>();
            // Every non-empty listing starts with a back row; its path is never read on click,
            // since a back tap goes straight to goBack.
            back.put("type", "back");
            back.put("path", "");
            // The back row shows the storage label at the root and the current folder's own name
            // below it, e.g. /storage/emulated/0/Download is labelled Download.
            back.put("name", filePath.equals(rootPath) ?
                    getString(R.string.file_sdcard) : new File(filePath)
                    .getName());
            back.put("icon", R.mipmap.img_fc_back);
            items.add(back);
            for (File file : files) {
                if (file.isDirectory()) {
                    Map<String, Object> dirItem = new HashMap<>();
                    dirItem.put("type", "dir");
                    dirItem.put("path", file.getAbsolutePath());
                    dirItem.put("name", file.getName());
                    dirItem.put("icon", R.mipmap.img_file);
                    items.add(dirItem);
                } else {
                    // Plain files carry no icon key, unlike folders, which makes getView fall back
                    // to a thumbnail looked up by file name.
                    Map<String, Object> item = new HashMap<>();
                    item.put("type", "file");
                    item.put("path", file.getAbsolutePath());
                    item.put("name", file.getName());
                    items.add(item);
                }
            }

        }
        return items;
    }

    public static void startFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromSupportFragment(androidx.fragment.app.Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), FileChooseActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the chooser from either a platform or an androidx Fragment; any other object,
     * including null, matches neither check and nothing starts.
     */
    public static void startFromObject(Object object, int requestCode) {
        if (object instanceof Fragment) {
            startFromFragment((Fragment) object, requestCode);
        } else if (object instanceof androidx.fragment.app.Fragment) {
            startFromSupportFragment((androidx.fragment.app.Fragment) object, requestCode);
        }
    }

    /**
     * 返回上一个目录
     */
    public void goBack() {
        // An empty stack means the root listing is on screen, so back closes the chooser.
        if (pathStack.size() == 0) {
            finish();
            return;
        } else if (pathStack.size() == 1) {
            // One entry means the user is one level below rootPath, so the root listing is
            // rebuilt.
            fileItems = buildFileList(rootPath);
        } else {
            // Otherwise the second-to-last entry is the parent, e.g. stack [root/a, root/a/b]
            // rebuilds root/a and then pops root/a/b.
            fileItems = buildFileList(pathStack.get(pathStack.size() - 2));
        }
        // Popping only after the rebuild keeps the index arithmetic above pointing at the parent
        // rather than at the folder being left.
        if (pathStack.size() > 0)
            pathStack.remove(pathStack.size() - 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setLayout(R.layout.frm_localfilelist_activity);
        setTitle(getString(R.string.file_local));
        //文件路径栈
        pathStack = new ArrayList<>();

        //从intent中获取路径，如果没有，则使用外部存储根目录
        rootPath = getIntent().getStringExtra("rootPath");

        // A missing or empty extra falls back to the external storage root.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = Environment.getExternalStorageDirectory().getPath();
        }

        // 获取文件列表
        if (!TextUtils.isEmpty(rootPath)) {
            fileItems = buildFileList(rootPath);
        } else {
            // Reached only if even the fallback path is empty; the list starts empty and a toast
            // tells the user there is no storage.
            fileItems = new ArrayList<>();
            toast(getString(R.string.file_no_sdcard));
        }

        listView = findViewById(ResourceUtils.getId("lv"));
        adapter = new FileListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long l) {
                try {
                    // Rows are told apart by their type key: dir enters a folder, back goes up,
                    // anything else is treated as a file.
                    if (fileItems.get(pos).get("type").equals("dir")) {
                        String path = fileItems.get(pos).get("path").toString();
                        // Pushed before rebuilding so that goBack can later find this folder's
                        // parent as the second-to-last entry.
                        pathStack.add(path);
                        fileItems = buildFileList(path);
                        adapter.notifyDataSetChanged();
                    } else if (fileItems.get(pos).get("type").equals("back")) {
                        goBack();
                    } else {
                        //调用外部应用打开文件
                        String filePath = fileItems.get(pos).get("path").toString();
                        // The file is handed to FileOpener with the activity from pageControl, and
                        // the chooser closes right after.
                        FileOpener.openFile(FileChooseActivity.this.pageControl.getActivity(), filePath);
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while handling a tap, such as a row lacking its type or path,
                    // closes the chooser instead of crashing it.
                    finish();
                }
            }
        });
    }


    /**
     * Adapter over the activity's fileItems field; it holds no rows of its own.
     */
    public class FileListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public FileListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return fileItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            FileItemViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its icon and title
            // views are cached in the tag so reuse skips the lookups.
            if (convertView == null) {
                holder = new FileItemViewHolder();
                view = mInflater.inflate(R.layout.frm_localfilelist_adapter, null);
                holder.icon = view.findViewById(R.id.fc_img);
                holder.title = view.findViewById(R.id.fc_title);
                view.setTag(holder);
            } else {
                holder = (FileItemViewHolder) convertView.getTag();
            }

            String name = (String) fileItems.get(position).get("name");
            // Rows with an icon key use that drawable resource; file rows have none and get a
            // bitmap from ThumbnailLoader chosen by the file name.
            if (fileItems.get(position).containsKey("icon")) {
                holder.icon.setImageResource((Integer) fileItems.get(position)
                        .get("icon"));
            }else{
                Bitmap imageSmallInBitmap = ThumbnailLoader.getFileIcon(FileChooseActivity.this, name);
                holder.icon.setImageBitmap(imageSmallInBitmap);
            }

            holder.title.setText(name);
            return view;
        }
    }


    /**
     * Holds the two views of a list row, stored as that row view's tag.
     */
    public final class FileItemViewHolder {
        public ImageView icon;
        public TextView title;
    }

}
