/*
 * Shows the locally recorded viewing history in two places: a ListView backed by RulerAdapter, and
 * a cover flow carousel rotated 90 degrees whose selection drives the list's highlighted row.
 * onCreate binds the views, opens HistoryLookedRecorder and wires the carousel listeners, then
 * calls loadData. loadData reads every record and sets both adapters, or shows the empty-text view
 * when there are none. COUNT is shared by the carousel adapter and both listeners, which map a
 * carousel position back to a record with position % COUNT. The options menu clears the history
 * after a confirmation dialog, and the recorder is closed in onDestroy.
 */
package com.fentalio.bhsb.ui;

import util.ImageLoader;
import util.StringUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fentalio.bhsb.MainApp;
import com.fentalio.bhsb.R;
import com.fentalio.bhsb.adaptor.RulerAdapter;
import com.fentalio.bhsb.bean.HistoryLooked;

import db.HistoryLookedRecorder;

import java.util.ArrayList;
import java.util.List;

public class HistoryLookedActivity extends BaseActivity {
    @InjectView(R.id.lv) ListView lv;
    /**
     * Set only by loadData, and only when records exist.
     */
    RulerAdapter rulerAdapter;
    @InjectView(R.id.fancyCoverFlow)
    FancyCoverFlow fancyCoverFlow;
    @InjectView(R.id.tv_empty_content) TextView tv_empty_content;
    HistoryLookedRecorder dbhis;

    /**
     * Replaced in loadData by whatever the recorder returns.
     */
    List<HistoryLooked> beanList=new ArrayList<HistoryLooked>();
    /**
     * How many copies of the records the carousel exposes when COUNT > 2; for example, 12 records
     * give 600 positions.
     */
    private int REPEATS=50;
    /**
     * Number of records shown, capped at 12. It starts at 1 and is reassigned only when records
     * exist, so the modulo uses never divide by zero.
     */
    int COUNT=1;

    private void loadData(){
        beanList=dbhis.queryAll();
        if(beanList!=null&&beanList.size()>0){
            tv_empty_content.setVisibility(View.GONE);
            // For example, 20 records give COUNT 12 and 5 give 5; positions only ever map to
            // indices 0 to COUNT-1, so records past the twelfth are not shown.
            COUNT=beanList.size()<12?beanList.size():12;
            rulerAdapter = new RulerAdapter(this, COUNT);
            lv.setAdapter(rulerAdapter);
            fancyCoverFlow.setAdapter(new HistoryCoverAdapter());
            if(COUNT>2){
                // Starts mid-range. With COUNT 12 this selects 12*50/2 = 300, and 300 % 12 = 0 is
                // the first record, with 300 positions on either side.
                fancyCoverFlow.setSelection(COUNT*REPEATS/2);
            }
        }else{
            // A null or empty result hides the list and shows the empty-text view instead.
            lv.setVisibility(View.GONE);
            tv_empty_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the latest confirmation dialog; both button listeners dismiss it through this field.
     */
    Dialog dag;
    /**
     * Only the positive button changes anything: it clears the recorder and switches to the empty
     * view, while the negative button just closes the dialog.
     */
    public void deleteAsk() {

        dag = new Dialog(this, R.style.dialog);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_push_msg, null);
        dag.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = ButterKnife.findById(v, R.id.title);
        TextView message = ButterKnife.findById(v, R.id.message);
        Button positiveButton = ButterKnife.findById(v, R.id.positiveButton);
        Button negativeButton = ButterKnife.findById(v, R.id.negativeButton);

        title.setText("温馨提醒");
        message.setText("浏览历史只暂存于本地，您确定要清空吗？");
        positiveButton.setText("我要清空");
        negativeButton.setText("点错了");

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dag.dismiss();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dag.dismiss();
                // Clears every stored record before hiding both the list and the carousel.
                dbhis.clearAll();
                lv.setVisibility(View.GONE);
                fancyCoverFlow.setVisibility(View.GONE);
                tv_empty_content.setVisibility(View.VISIBLE);
            }
        });
        dag.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_inflate_example);
        // Must come after setContentView and before any use of the injected views below.
        ButterKnife.inject(this);
        actionBar.setDisplayHomeAsUpEnabled(true);
        titleSet(R.string.title_history_looked);

        // Must exist before loadData queries it; it is closed in onDestroy.
        dbhis=new HistoryLookedRecorder(this);
        fancyCoverFlow.setRotation(90);

        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Maps the repeated carousel position to a record index, so the list highlights
                // the same record; for example, position 305 with COUNT 12 selects row 5.
                rulerAdapter.setSelectedPosition(position%COUNT);
            }

            @Override public void onNothingSelected(AdapterView<?> parent) { }
        });

        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same modulo mapping, then opens ViewPicActivity with that record's
                // workid.
                HistoryLooked historyLooked = beanList.get(position%COUNT);
                if(historyLooked!=null) {
                    Intent intent = new Intent(view.getContext(), ViewPicActivity.class);
                    intent.putExtra("workid", historyLooked.getWorkid());
                    view.getContext().startActivity(intent);
                }
            }
        });
        loadData();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_one, menu);
        // Relabels the first item of menu_one as "clear".
        menu.getItem(0).setTitle("清空");
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbhis.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_one:
                deleteAsk();
                break;
        }
        // Both handled cases still return the superclass result.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Feeds the records to the carousel, repeating them REPEATS times when there are more than
     * two.
     */
    private class HistoryCoverAdapter extends FancyCoverFlowAdapter {

        @Override
        public int getCount() {
            // For example, COUNT 3 gives 150 positions, while COUNT 2 gives just 2.
            return COUNT>2?COUNT*REPEATS:COUNT;
        }

        @Override
        public HistoryLooked getItem(int position) {
            // Any position folds into the first COUNT records.
            return beanList.get(position%COUNT);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getCoverFlowItem(int position, View reuseableView, ViewGroup viewGroup) {

            TextView tv_work_title = null;
            ImageView iv_work_icon = null;
            TextView tv_work_hair = null;
            ImageView iv_head = null;
            // A reused view already carries the item layout, so only its child views are looked
            // up.
            if (reuseableView != null) {
                View view = reuseableView;
                tv_work_title = (TextView) view.findViewById(R.id.tv_work_title);
                tv_work_hair = (TextView) view.findViewById(R.id.tv_work_hair);
                iv_work_icon = (ImageView) view.findViewById(R.id.iv_work_icon);
                iv_head= (ImageView) view.findViewById(R.id.iv_head);
            }
            else { // No view to be reused
                View view = LayoutInflater.from(HistoryLookedActivity.this).inflate(R.layout.adapter_historylooked_item, null);
                tv_work_title = (TextView) view.findViewById(R.id.tv_work_title);
                tv_work_hair = (TextView) view.findViewById(R.id.tv_work_hair);
                iv_work_icon = (ImageView) view.findViewById(R.id.iv_work_icon);
                iv_head= (ImageView) view.findViewById(R.id.iv_head);

                reuseableView = view;
                // Each new item is half the screen width and half the screen height, read from
                // MainApp.
                reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(MainApp.screenWidth/2,MainApp.screenHeight/2));
            }

            HistoryLooked item=getItem(position);
            if(item!=null) {
                StringUtils.setText(tv_work_title,item.getTopic());
                StringUtils.setText(tv_work_hair,item.getDesignerName());
                // Placeholders are set first, so a recycled view never keeps the previous record's
                // images when a URL is empty.
                iv_head.setImageResource(R.drawable.icon_nopic);
                iv_work_icon.setImageResource(R.drawable.icon_nopic);
                if(!StringUtils.isEmpty(item.getDesignerImage())){
                    ImageLoader.display(item.getDesignerImage(),iv_head,50, 50, R.drawable.icon_nopic, null);
                }
                if(!StringUtils.isEmpty(item.getImageUrl())){
                    ImageLoader.display(item.getImageUrl(),iv_work_icon,250, 0, R.drawable.icon_nopic, null);
                }
                return reuseableView;
            }
            // A null record produces no view.
            return null;
        }
    }
}
