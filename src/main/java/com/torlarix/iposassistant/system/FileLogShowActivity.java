/*
 * Shows the full text of the file whose path arrives in the launching intent's "PATH" extra, and
 * titles the screen with that file's name. initData takes the path, reads the file through readTxt
 * and puts the result into the single text view.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileLogShowActivity extends BaseActivity {

    @ViewInject(R.id.tv_txt_show)
    private TextView tv_txt_show;
    private String Path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_file_log);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras containing "PATH"; getExtras returns null when
        // there are none, and the call on it would then throw.
        Path = bundle.getString("PATH");


        tv_txt_show.setText(readTxt(Path));

        // File only parses the path here and does not touch the disk, so the title is set even
        // when the read failed; "/logs/a.txt" gives "a.txt".
        File file = new File(Path);
        setMiddleTitle(file.getName() + "");
    }

    @Override
    protected void initClickListener(View v) {

    }

    @Override
    public void onKeyDownBack() {

    }

    /**
     * Reads the whole file as UTF-8, one line per log line. Any failure, such as a missing file,
     * is logged, and the method returns what was read so far, or "" if nothing was read.
     */
    public static String readTxt(String strFilePath) {
        String content = "";
        try {
            File urlFile = new File(strFilePath);
            InputStreamReader isr = new InputStreamReader(
                    new FileInputStream(urlFile), "UTF-8");
            // try-with-resources closes the BufferedReader, which also closes the reader and
            // stream it wraps.
            try (BufferedReader br = new BufferedReader(isr)) {
                String line = null;
                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so each line gets "\n" added back; "a\r\nb"
                    // comes out as "a\nb\n".
                    content += line + "\n";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
