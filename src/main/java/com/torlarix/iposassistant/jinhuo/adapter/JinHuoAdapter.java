/*
 * Binds a list of JinHuoBean records to ListView rows built from the item_jinhuo layout, one row
 * per entry in list order. getView reuses a recycled row when one is offered and keeps its child
 * views in a ViewHolder stored as the view's tag. Two values fixed at construction shape every
 * row. isEditor shows a check icon that follows each bean's ischeck flag. from equal to 1 switches
 * to a result layout with transfer and notice numbers; any other value shows a sender line and a
 * shipped count.
 */
package com.torlarix.iposassistant.jinhuo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlarix.iposassistant.R;
import com.torlarix.iposassistant.common.utils.NumberUtils;
import com.torlarix.iposassistant.common.utils.Tools;
import com.torlarix.iposassistant.jinhuo.bean.JinHuoBean;

import java.util.List;

/**
 * 类名： JinHuoAdapter
 * 类描述： 进货适配器
 */
public class JinHuoAdapter extends BaseAdapter {
    /**
     * Held by reference, so getCount, getItem and getView always read its current contents; after
     * the list changes, notifyDataSetChanged must be called so the rows are rebuilt.
     */
    private List<JinHuoBean> jinHuoBeanList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * A value of 1 selects the result layout in getView; every other value selects the sender
     * layout.
     */
    private int from;
    /**
     * When true each row shows a check icon drawn from the bean's ischeck flag; when false the
     * icon is hidden.
     */
    private boolean isEditor;


    public JinHuoAdapter(Context context, List<JinHuoBean> jinHuoBeanList,int from,boolean isEditor) {
        this.context = context;
        this.jinHuoBeanList = jinHuoBeanList;
        inflater = LayoutInflater.from(context);
        this.from = from;
        this.isEditor = isEditor;
    }

    @Override
    public int getCount() {
        return jinHuoBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return jinHuoBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position itself, so an id stays tied to a bean only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // First use of a row view: inflate the layout once and look each child up once, keeping
        // them in the tag so later binds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.item_jinhuo, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_djbh = (TextView) view.findViewById(R.id.tv_djbh);
            viewHolder.tv_rq = (TextView) view.findViewById(R.id.tv_rq);
            viewHolder.tv_tzs = (TextView) view.findViewById(R.id.tv_tzs);
            viewHolder.tv_sl = (TextView) view.findViewById(R.id.tv_sl);
            viewHolder.tv_fhf = (TextView) view.findViewById(R.id.tv_fhf);
            viewHolder.tv_tjzt = (TextView) view.findViewById(R.id.tv_tjzt);
            viewHolder.tv_result_djbh = view.findViewById(R.id.tv_result_djbh);
            viewHolder.lin_jinhuo = view.findViewById(R.id.lin_jinhuo);
            viewHolder.lin_result_djbh = view.findViewById(R.id.lin_result_djbh);
            viewHolder.img_item_check = view.findViewById(R.id.img_item_check);
            viewHolder.lin_result_tzdh = view.findViewById(R.id.lin_result_tzdh);
            viewHolder.tv_result_tzdh = view.findViewById(R.id.tv_result_tzdh);
            viewHolder.tv_result_tzs = view.findViewById(R.id.tv_result_tzs);
            view.setTag(viewHolder);
        } else {
            // Recycled row: the holder saved at inflation hands back the same child views without
            // searching.
            viewHolder = (ViewHolder) view.getTag();
        }

        // A recycled row may come from the from == 1 branch with tv_tzs hidden, so visibility is
        // restored before the branches below decide again.
        viewHolder.lin_jinhuo.setVisibility(View.VISIBLE);
        viewHolder.tv_tzs.setVisibility(View.VISIBLE);
        viewHolder.tv_djbh.setText("单据号：" + jinHuoBeanList.get(i).getDjbh());
        // LastChanged is passed through NumberUtils.getMyDate before it is shown as the date.
        viewHolder.tv_rq.setText("日期：" + NumberUtils.getMyDate(jinHuoBeanList.get(i).getLastChanged()));
        viewHolder.tv_sl.setText("已扫数：" + jinHuoBeanList.get(i).getSl());

        // Only a tjzt of exactly 1 shows the submitted text; 0 or any other value shows the
        // not-submitted text.
        if (jinHuoBeanList.get(i).getTjzt() == 1) {
            viewHolder.tv_tjzt.setText("已提交");
        } else {
            viewHolder.tv_tjzt.setText("未提交");
        }

        // The icon's visibility and image are set on every bind, so a recycled row never keeps the
        // check state of an earlier bean.
        if (isEditor){
            viewHolder.img_item_check.setVisibility(View.VISIBLE);
            if (jinHuoBeanList.get(i).ischeck()){
                viewHolder.img_item_check.setImageResource(R.drawable.ic_bill_check);
            }else{
                viewHolder.img_item_check.setImageResource(R.drawable.ic_bill_uncheck);
            }
        }else{
            viewHolder.img_item_check.setVisibility(View.GONE);
        }

        if (from == 1) {
            viewHolder.tv_tzs.setVisibility(View.GONE);
            viewHolder.lin_result_tzdh.setVisibility(View.VISIBLE);
            // A djlx of "0" takes the party from orgmc_ck, or from org_ck when Tools.isNull
            // reports the name missing; any other djlx uses yh_zdmc with yh_zddm as fallback. The
            // else branch below makes the same choice under the sender label.
            if (jinHuoBeanList.get(i).getDjlx().equals("0")) {
                if (!Tools.isNull(jinHuoBeanList.get(i).getOrgmc_ck())) {
                    viewHolder.tv_fhf.setText("收货方：" + jinHuoBeanList.get(i).getOrgmc_ck());
                } else {
                    viewHolder.tv_fhf.setText("收货方：" + jinHuoBeanList.get(i).getOrg_ck());
                }
            } else {
                if (!Tools.isNull(jinHuoBeanList.get(i).getYh_zdmc())) {
                    viewHolder.tv_fhf.setText("收货方：" + jinHuoBeanList.get(i).getYh_zdmc());
                } else {
                    viewHolder.tv_fhf.setText("收货方：" + jinHuoBeanList.get(i).getYh_zddm());
                }
            }
            viewHolder.lin_result_djbh.setVisibility(View.VISIBLE);
            viewHolder.tv_result_djbh.setText("转入单号：" + jinHuoBeanList.get(i).getByzd3());

            // With no byzd4 the notice line keeps only its label and the notice count is hidden;
            // otherwise both are filled, and the count is made visible again because a recycled
            // row may have hidden it.
            if (Tools.isNull(jinHuoBeanList.get(i).getByzd4())){
                viewHolder.tv_result_tzdh.setText("通知单号：");
                viewHolder.tv_result_tzs.setVisibility(View.GONE);
            }else{
                viewHolder.tv_result_tzs.setVisibility(View.VISIBLE);
                viewHolder.tv_result_tzdh.setText("通知单号：" + jinHuoBeanList.get(i).getByzd4());
                viewHolder.tv_result_tzs.setText("通知数：" + String.valueOf(jinHuoBeanList.get(i).getTzs()));
            }

        } else {
            // Outside result mode the notice and result rows are hidden, and tv_tzs shows ys_sl as
            // the shipped count.
            viewHolder.lin_result_tzdh.setVisibility(View.GONE);
            viewHolder.tv_tzs.setText("发货数：" + jinHuoBeanList.get(i).getYs_sl());
            if (jinHuoBeanList.get(i).getDjlx().equals("0")) {
                if (!Tools.isNull(jinHuoBeanList.get(i).getOrgmc_ck())) {
                    viewHolder.tv_fhf.setText("发货方：" + jinHuoBeanList.get(i).getOrgmc_ck());
                } else {
                    viewHolder.tv_fhf.setText("发货方：" + jinHuoBeanList.get(i).getOrg_ck());
                }
            } else {
                if (!Tools.isNull(jinHuoBeanList.get(i).getYh_zdmc())) {
                    viewHolder.tv_fhf.setText("发货方：" + jinHuoBeanList.get(i).getYh_zdmc());
                } else {
                    viewHolder.tv_fhf.setText("发货方：" + jinHuoBeanList.get(i).getYh_zddm());
                }
            }
            viewHolder.lin_result_djbh.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Child views of one inflated row, kept so getView can fill them without searching the view
     * tree on each bind.
     */
    class ViewHolder {
        private TextView tv_djbh;
        private TextView tv_rq;
        private TextView tv_tzs;
        private TextView tv_sl;
        private TextView tv_fhf;
        private TextView tv_result_djbh;
        private TextView tv_tjzt;
        private LinearLayout lin_jinhuo,lin_result_djbh,lin_result_tzdh;
        private ImageView img_item_check;
        private TextView tv_result_tzdh;
        private TextView tv_result_tzs;

    }
}
