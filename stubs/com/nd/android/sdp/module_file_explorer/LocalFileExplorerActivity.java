/*
 * Stand-in for the file explorer module's LocalFileExplorerActivity (com.nd.android.sdp
 * .module_file_explorer): lists the files of a local folder (external storage at first); tapping a
 * folder opens it, tapping a file returns its path in the result's "paths" string list.
 */
package com.nd.android.sdp.module_file_explorer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFileExplorerActivity extends ListActivity {

    public static final String PARAM_DIR = "dir";
    public static final String RESULT_PATHS = "paths";

    private final List<File> mFiles = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra(PARAM_DIR);
        show(dir == null ? Environment.getExternalStorageDirectory() : new File(dir));
    }

    private void show(File dir) {
        mFiles.clear();
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            mFiles.addAll(Arrays.asList(files));
        }
        List<String> names = new ArrayList<String>();
        for (File f : mFiles) {
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = mFiles.get(position);
        if (file.isDirectory()) {
            show(file);
            return;
        }
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(file.getAbsolutePath());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_PATHS, paths));
        finish();
    }
}
