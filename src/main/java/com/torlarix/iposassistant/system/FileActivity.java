/*
 * Lists the regular files in LogPrintUtils' log directory by name, newest first. A tap opens the
 * file in FileLogShowActivity, passing its absolute path under the bundle key PATH. initView must
 * run before initData: it creates fileList, which initData fills in the same order as the names
 * shown, so a row position maps straight to its File.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.utils.LogPrintUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 日志文件列表: the files LogPrintUtils writes, newest first; a tap shows one in FileLogShowActivity.
 */
public class FileActivity extends BaseActivity {

    @ViewInject(R.id.lv_file)
    private ListView lv_file;
    /**
     * Aligned row for row with the names in the list.
     */
    private List<File> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_file);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        fileList = new ArrayList<File>();
        lv_file.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("PATH", fileList.get(position).getAbsolutePath());
                openActivity(FileLogShowActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        setMiddleTitle("日志");
        // listFiles gives null when the directory is missing or unreadable, which leaves both
        // lists empty.
        File[] files = new File(LogPrintUtils.getLogPath()).listFiles();
        List<String> names = new ArrayList<String>();
        if (files != null) {
            // The names carry the date (log_yyyyMMdd.txt), so a reverse name order puts the newest first.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                // Directories are left out of both lists together so positions stay aligned.
                if (file.isFile()) {
                    fileList.add(file);
                    names.add(file.getName());
                }
            }
        }
        lv_file.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        // Tells the user the log directory has nothing to show, instead of leaving a blank list.
        if (fileList.isEmpty()) {
            toastMsg("暂无日志");
        }
    }

    @Override
    protected void initClickListener(View v) {
    }

    @Override
    public void onKeyDownBack() {
    }
}
