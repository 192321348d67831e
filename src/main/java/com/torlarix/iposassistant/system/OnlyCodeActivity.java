/*
 * Lists unique-code rules stored through DBManager and lets the user open, add or delete them. A
 * tap passes the tapped rule with "from" 0 to AddOnlyCodeActivity, the right title action opens
 * the same screen with "from" 1 and no rule, and a long press records the position and asks for
 * confirmation before deleting that rule by its _id. The list is requeried in onResume and after
 * each delete, so changes made in the add screen show when the user returns.
 */
package com.torlarix.iposassistant.system;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.activity.BaseActivity;
import com.torlarix.iposassistant.common.dao.DBManager;
import com.torlarix.iposassistant.system.adapter.OnlyCodeAdapter;
import com.torlarix.iposassistant.system.bean.OnlyCodeBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OnlyCodeActivity extends BaseActivity {
    @ViewInject(R.id.lv_only_code_show)
    private ListView lv_only_code_show;

    private OnlyCodeAdapter onlyCodeAdapter;
    private List<OnlyCodeBean> onlyCodeBeanList;
    private DBManager dbManager;
    //item当前位置
    private int myPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentLayout(R.layout.ac_only_code);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Created here because setMyListView, called from initData, needs dbManager.
        dbManager = new DBManager(this);
        onlyCodeBeanList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        setMiddleTitle("唯一码规则");
        setRightTitle("新增");

        // First load; on first start onResume runs right after onCreate and queries again.
        setMyListView();
        lv_only_code_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 0);
                bundle.putSerializable("onlyCode", onlyCodeBeanList.get(position));
                openActivity(AddOnlyCodeActivity.class, bundle);
            }
        });
        lv_only_code_show.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept because the delete happens later, in the dialog's confirm
                // callback.
                myPosition = position;

                showAlertDialogDouble("", "确定要删除吗？", 0, 5);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setMyListView();
    }

    //唯一码规则初始化数据
    private void setMyListView() {
        // Replaces the list field and wraps the new list in a new adapter, so click positions
        // index the same list the adapter shows.
        onlyCodeBeanList = dbManager.queryOnlyCode();
        onlyCodeAdapter = new OnlyCodeAdapter(this, onlyCodeBeanList);
        lv_only_code_show.setAdapter(onlyCodeAdapter);
    }

    @Override
    public void onAlertDialogConfirm(int type) {
        super.onAlertDialogConfirm(type);
        // The type argument is not checked, so any confirm removes the row at myPosition by its
        // _id before the list is requeried.
        dbManager.deleteOnlyCode(onlyCodeBeanList.get(myPosition).get_id());
        toastMsg("删除成功");
        setMyListView();
    }

    @Override
    protected void initClickListener(View v) {
        switch (v.getId()) {
            case R.id.baseac_title_right_tv://新增
                Bundle bundle = new Bundle();
                bundle.putInt("from", 1);
                openActivity(AddOnlyCodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyDownBack() {

    }
}
