/*
 * Lets the user pick one or more days on a calendar plus up to five daily time segments, then
 * hands every day-and-segment pair to ReleaseParkingActivity as parallel start and end lists. One
 * popup time picker serves all rows: its listener writes the chosen start and end into the row
 * that currentSegment points at. The add-segment button reveals the next row only after the
 * current one has an end time and its start is not earlier than the previous row's end, advancing
 * currentSegment and segmentCount together. The confirm button builds the lists from the visible
 * rows, in the three-segment case also uploads them as JSON, and starts the next screen.
 */
package com.torvero.qiantuebo.utils.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.retrofit.ApiUtil;
import com.torvero.qiantuebo.retrofit.BaseObserver;
import com.torvero.qiantuebo.ui.home.ReleaseParkingActivity;
import com.torvero.qiantuebo.utils.AppUtil;
import com.torvero.qiantuebo.utils.XTimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用作于选择停车的日期,选择开始时间和结束时间
 */
public class DataActivity extends BaseActivity {
    /**
     * Source of the chosen days; each entry is joined with a space and an HH:mm time, so scJson
     * can only parse it if it has the yyyy-MM-dd form.
     */
    private CustomCalendarView calendarView;
    /**
     * zjsjd adds a segment row and xzqd confirms; stime and stime_1 to stime_4 are the start cells
     * of rows one to five, holding HH:mm text that the ordering checks and the confirm step read
     * back.
     */
    private TextView zjsjd, xzqd, stime_1, stime_2, stime_3, stime_4;
    /**
     * End cells of rows two to five, paired index for index with stime_1 to stime_4; an empty end
     * cell is what blocks adding the next row.
     */
    private TextView etime_1, etime_2, etime_3, etime_4;
    private TextView dianji;
    private Context mContext;
    private LinearLayout l_stime, l_etime, l_hx, zong;
    private TextView stime, etime;
    /**
     * One shared popup picker; it reports a start and an end together, so the row it fills depends
     * only on currentSegment, not on which cell was tapped.
     */
    private XTimeUtil xTimeUtil;
    /**
     * Separators shown together with their row when that row is revealed.
     */
    private TextView hx_1, hx_2, hx_3, hx_4;
    private int currentSegment = 1; // 1:第一段, 2:第二段，3:第三段, 4:第四段, 5:第五段
    /**
     * Holds the JSON array most recently built by scJson, replaced on each call.
     */
    private JSONArray array;
    /**
     * Number of rows currently visible, from 1 to 5; while it is below 5 each successful add
     * raises it by one and sets currentSegment to the same value.
     */
    int segmentCount = 1;
    /**
     * Pieces of the last picked times, kept as two-character strings and rebuilt into HH:mm text
     * in the picker callback.
     */
    private String startMinute;
    private String startHour;
    private String endHour;
    private String endMinute;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        setContentView(R.layout.act_adata);
    }

    @Override
    public void initView() {
        // Every time cell and both buttons use this activity as click listener, so all taps arrive
        // in onViewClick and are told apart by view id.
        setTitle("选择日期/时间段");
        setHeaderLeft(R.mipmap.ic_back);
        calendarView = findViewById(R.id.calendarview);
        zjsjd = findViewById(R.id.zjsjd);
        xzqd = findViewById(R.id.xzqd);
        hx_1 = findViewById(R.id.hx_1);
        hx_2 = findViewById(R.id.hx_2);
        hx_3 = findViewById(R.id.hx_3);
        hx_4 = findViewById(R.id.hx_4);
        etime = findViewById(R.id.etime);
        etime_1 = findViewById(R.id.etime_1);
        etime_2 = findViewById(R.id.etime_2);
        etime_3 = findViewById(R.id.etime_3);
        etime_4 = findViewById(R.id.etime_4);
        stime = findViewById(R.id.stime);
        stime_1 = findViewById(R.id.stime_1);
        stime_2 = findViewById(R.id.stime_2);
        stime_3 = findViewById(R.id.stime_3);
        stime_4 = findViewById(R.id.stime_4);
        l_stime = findViewById(R.id.l_stime);
        l_etime = findViewById(R.id.l_etime);
        l_hx = findViewById(R.id.l_hx);
        zong = findViewById(R.id.zong);
        zjsjd.setOnClickListener(this);
        xzqd.setOnClickListener(this);
        stime.setOnClickListener(this);
        stime_1.setOnClickListener(this);
        stime_2.setOnClickListener(this);
        stime_3.setOnClickListener(this);
        stime_4.setOnClickListener(this);
        etime.setOnClickListener(this);
        etime_1.setOnClickListener(this);
        etime_2.setOnClickListener(this);
        etime_3.setOnClickListener(this);
        etime_4.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The listener is attached here, before any tap can open the popup, so the first picked
        // value already has somewhere to go.
        xTimeUtil = new XTimeUtil(this);
        xTimeUtil.setTimeListener(new XTimeUtil.TimeListener() {
            @Override
            public void onTime(String start, String end) {
                Log.e("时间", end + "时间" + start);
                // 分
                startMinute = start.substring(start.length() - 2);// 字符串的截取
                // 时
                startHour = start.substring(0, 2);
                //时
                endHour = end.substring(0, 2);
                // 分
                endMinute = end.substring(end.length() - 2);
                Log.e("打印时间", startHour + "打印kais时间" + startMinute);
                Log.e("打印时间", endHour + "打印jieuss时间" + endMinute);
                String t1 = startHour + ":" + startMinute;
                String t2 = endHour + ":" + endMinute;
                // Row one is stime/etime, and row n for n from 2 to 5 is stime_(n-1)/etime_(n-1);
                // a value outside 1 to 5 writes nothing.
                if (currentSegment == 1) {
                    stime.setText(t1);
                    etime.setText(t2);
                } else if (currentSegment == 2) {
                    stime_1.setText(t1);
                    etime_1.setText(t2);
                } else if (currentSegment == 3) {
                    stime_2.setText(t1);
                    etime_2.setText(t2);
                } else if (currentSegment == 4) {
                    stime_3.setText(t1);
                    etime_3.setText(t2);
                } else if (currentSegment == 5) {
                    stime_4.setText(t1);
                    etime_4.setText(t2);
                }
            }
        });
    }

    // 转化为json
    private void scJson(List<String> ksTime, List<String> jsTime) {
        // Builds one object per index of the two parallel lists, so jsTime must be at least as
        // long as ksTime; each entry must match "yyyy-MM-dd HH:mm" to be parsed.
        array = new JSONArray();
        for (int i = 0; i < ksTime.size(); i++) {
            JSONObject js = new JSONObject();
            // getTime gives epoch milliseconds; keeping the first ten characters of a 13-digit
            // millisecond value leaves the whole seconds, so 1234567890123 becomes "1234567890".
            js.put("end_time",String.valueOf(AppUtil.stringToDateTime(jsTime.get(i).toString(),"yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            js.put("start_time",String.valueOf(AppUtil.stringToDateTime(ksTime.get(i).toString(),"yyyy-MM-dd HH:mm").getTime()).substring(0, 10));
            array.add(js);
        }
        Log.e("Json","Json素组"+array.toString());
        // The upload goes out right after the array is built; the caller does not wait for its
        // result before moving on.
        gdate(array.toString());
    }

    //上传选择的时间
    private void gdate(String jsonArray) {
        Log.e("获取时间数组", "获取时间数组" + jsonArray);
        // Posts the JSON text through the Repark endpoint with a progress dialog; the observer is
        // tied to the activity's composite disposable, and success only logs the reply.
        ApiUtil.getApiService().Repark(jsonArray).compose(compose()).subscribe(new BaseObserver<String>(context, buildProgressDialog(true), getCompositeDisposable()) {
            @Override
            public void onHandleSuccess(String result) {
                Log.e("发布车位车位信息", "'发布车位的信息成功'" + result);
            }
        });

    }

    @Override
    public void onViewClick(View view) {
        // Built on every click but only started from the confirm branches.
        Intent intent = new Intent(this, ReleaseParkingActivity.class);
        switch (view.getId()) {
            // Each of the ten time cells opens the same popup anchored on the root layout; the
            // result lands in the row chosen by currentSegment.
            case R.id.stime:
                xTimeUtil.showPop(zong);
                break;
            case R.id.stime_1:
                xTimeUtil.showPop(zong);
                break;
            case R.id.stime_2:
                xTimeUtil.showPop(zong);
                break;
            case R.id.stime_3:
                xTimeUtil.showPop(zong);
                break;
            case R.id.stime_4:
                xTimeUtil.showPop(zong);
                break;
            case R.id.etime:
                xTimeUtil.showPop(zong);
                break;
            case R.id.etime_1:
                xTimeUtil.showPop(zong);
                break;
            case R.id.etime_2:
                xTimeUtil.showPop(zong);
                break;
            case R.id.etime_3:
                xTimeUtil.showPop(zong);
                break;
            case R.id.etime_4:
                xTimeUtil.showPop(zong);
                break;
            //增加时间段
            case R.id.zjsjd:
                Log.e("获取J值", "获取J值" + segmentCount);
                // Each branch checks that the newest visible row has an end time before showing
                // the next row, so rows can only be filled in order.
                if (segmentCount == 1) {
                    if (AppUtil.isEmpty(etime.getText().toString())) {
                        Toast.makeText(context, "请您先选择第一段时间段，然后再增加时间段", Toast.LENGTH_LONG).show();
                    } else {
                        stime_1.setVisibility(View.VISIBLE);
                        etime_1.setVisibility(View.VISIBLE);
                        hx_1.setVisibility(View.VISIBLE);
                        currentSegment = 2;
                        segmentCount++;
                    }
                } else if (segmentCount == 2) {
                    if (AppUtil.isEmpty(etime_1.getText().toString())) {
                        Toast.makeText(context, "请您先选择第二段时间段，然后再增加时间段", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("获取第二段时间", etime.getText().toString().replace(":", "") + "获取第二段时间" + stime_1.getText().toString().replace(":", ""));
                        // Times are compared as numbers after removing the colon, e.g. "08:30"
                        // becomes 830 and "10:00" becomes 1000; a second-row start of 830 against
                        // a first-row end of 1000 is refused, while equal values are allowed.
                        if (Integer.parseInt(stime_1.getText().toString().replace(":", "")) < Integer.parseInt(etime.getText().toString().replace(":", ""))) {
                            Toast.makeText(context, "第二段开始时间段必须大于第一段结束时间段，请您重新选择", Toast.LENGTH_LONG).show();
                        } else {
                            stime_2.setVisibility(View.VISIBLE);
                            etime_2.setVisibility(View.VISIBLE);
                            hx_2.setVisibility(View.VISIBLE);
                            currentSegment = 3;
                            segmentCount++;
                        }
                    }
                } else if (segmentCount == 3) {
                    if (AppUtil.isEmpty(etime_2.getText().toString())) {
                        Toast.makeText(context, "请您先选择第三段时间段，然后再增加时间段", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("三 二",stime_2.getText().toString().replace(":", "") + "三" + etime_1.getText().toString().replace(":", ""));
                        // Same numeric comparison, now between the third row's start and the
                        // second row's end; a failed check leaves segmentCount unchanged so the
                        // user can repick and press again.
                        if (Integer.parseInt(stime_2.getText().toString().replace(":", "")) < Integer.parseInt(etime_1.getText().toString().replace(":", ""))){
                            Toast.makeText(context, "第三段开始时间段必须大于第二段结束时间段，请您重新填写", Toast.LENGTH_LONG).show();
                        } else {
                            stime_3.setVisibility(View.VISIBLE);
                            etime_3.setVisibility(View.VISIBLE);
                            hx_3.setVisibility(View.VISIBLE);
                            currentSegment = 4;
                            segmentCount++;
                        }
                    }
                } else if (segmentCount == 4) {
                    if (AppUtil.isEmpty(etime_3.getText().toString())) {
                        Toast.makeText(context, "请您先选择第四段时间段，然后再增加时间段", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("三 二",stime_3.getText().toString().replace(":", "") + "四" + etime_2.getText().toString().replace(":", ""));
                        if (Integer.parseInt(stime_3.getText().toString().replace(":", "")) < Integer.parseInt(etime_2.getText().toString().replace(":", ""))){
                            Toast.makeText(context, "第四段开始时间段必须大于第三段结束时间段，请您重新填写", Toast.LENGTH_LONG).show();
                        } else {
                            stime_4.setVisibility(View.VISIBLE);
                            etime_4.setVisibility(View.VISIBLE);
                            hx_4.setVisibility(View.VISIBLE);
                            currentSegment = 5;
                            segmentCount++;
                        }
                    }
                } else if (segmentCount > 4) {
                    // Reached once five rows are visible; no further row exists, so only a
                    // dismissable warning dialog is shown and the picker keeps writing into row
                    // five.
                    currentSegment = 5;
                    new AlertDialog.Builder(this)
                            .setTitle("警告")//设置对话框标题
                            .setMessage("时间段添加过多， 请您赶紧发布吧")//设置显示的内容
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮

                                @Override
                                public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                    dialog.dismiss();
                                }
                            }).create().show();//创建并展示
                }
                break;
            case R.id.xzqd:
                // The first row must be filled before anything is confirmed, and so must the last
                // row added, in the branches below.
                if (AppUtil.isEmpty(stime.getText().toString())) {
                    Log.e("打印", "打印" + AppUtil.isEmpty(stime.getText().toString()));
                    Toast.makeText(context, "请您先选择第一段时间段", Toast.LENGTH_LONG).show();
                } else {
                    Log.e("点击了确认选择", "点击了确认选择" + currentSegment);
                    // currentSegment equals the number of visible rows, so the branch chosen
                    // decides how many rows are read.
                    if (currentSegment == 1) {
                        List<String> selectdateList = calendarView.getSelectdateList();
                        List<String> ksTime = new ArrayList<>();
                        List<String> jsTime = new ArrayList<>();
                        // For each selected day the rows are appended in order, so with two days
                        // and one row the lists hold two entries, and entry i of ksTime always
                        // pairs with entry i of jsTime; no days selected gives empty lists.
                        for (int i = 0; i < selectdateList.size(); i++) {
                            ksTime.add(selectdateList.get(i).toString() + " " + stime.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime.getText().toString());
                        }
                        Log.e("打印增加开始时间", "打印结束时间" + jsTime.toString());
                        Log.e("打印增加开始时间", "打印开始时间" + ksTime.toString());
                        Toast.makeText(context, "开始时间段" + ksTime.toString() + "结束时间段" + jsTime.toString(), Toast.LENGTH_LONG).show();
                        // The receiving screen reads the starts under "KSSJ" and the ends under
                        // "JSSJ"; the casts hold because both lists were created as ArrayList.
                        intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) ksTime);
                        intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) jsTime);
                        startActivity(intent);
                    } else if (currentSegment == 2) {
                        if (AppUtil.isEmpty(stime_1.getText().toString())) {
                            Log.e("打印", "打印" + AppUtil.isEmpty(stime_1.getText().toString()));
                            Toast.makeText(context, "请您先选择第二段时间段", Toast.LENGTH_LONG).show();
                        } else {
                            List<String> selectdateList = calendarView.getSelectdateList();
                            List<String> ksTime = new ArrayList<>();
                            List<String> jsTime = new ArrayList<>();
                            // Two days with two rows give four pairs in the order day1-row1,
                            // day1-row2, day2-row1, day2-row2.
                            for (int i = 0; i < selectdateList.size(); i++) {
                                ksTime.add(selectdateList.get(i).toString() + " " + stime.getText().toString());
                                ksTime.add(selectdateList.get(i).toString() + " " + stime_1.getText().toString());
                                jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime.getText().toString());
                                jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_1.getText().toString());
                            }
                            Log.e("打印增加开始时间", "打印结束时间" + jsTime.toString());
                            Log.e("打印增加开始时间", "打印开始时间" + ksTime.toString());
                            intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) ksTime);
                            intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) jsTime);
                            startActivity(intent);
                        }
                    } else if (currentSegment == 3 && AppUtil.isEmpty(stime_2.getText().toString())) {
                        // The third row is checked for a start time before any list is built.
                        Toast.makeText(context, "请您先选择第三段时间段", Toast.LENGTH_LONG).show();
                    } else if (currentSegment == 3) {
                        // Repeats the second-versus-first ordering test at confirm time, since the
                        // first two rows can be repicked after the check at add time has passed.
                        if (Integer.parseInt(stime_1.getText().toString().replace(":", "")) < Integer.parseInt(etime.getText().toString().replace(":", ""))) {
                            Toast.makeText(context, "第二段开始时间段请大于第一段结束时间段，请您重新填写", Toast.LENGTH_LONG).show();
                        } else {
                            List<String> selectdateList = calendarView.getSelectdateList();
                            List<String> ksTime = new ArrayList<>();
                            List<String> jsTime = new ArrayList<>();
                            for (int i = 0; i < selectdateList.size(); i++) {
                                ksTime.add(selectdateList.get(i).toString() + " " + stime.getText().toString());
                                ksTime.add(selectdateList.get(i).toString() + " " + stime_1.getText().toString());
                                ksTime.add(selectdateList.get(i).toString() + " " + stime_2.getText().toString());
                                jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime.getText().toString());
                                jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_1.getText().toString());
                                jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_2.getText().toString());
                            }
                            Log.e("打印增加开始时间", "打印结束时间" + jsTime.toString());
                            Log.e("打印增加开始时间", "打印开始时间" + ksTime.toString());
                            // The lists are converted to epoch-second JSON and posted before the
                            // next screen starts, so the upload and the navigation run side by
                            // side.
                            scJson(ksTime, jsTime);
                            intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) ksTime);
                            intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) jsTime);
                            startActivity(intent);
                        }
                    } else if (currentSegment == 4 && AppUtil.isEmpty(stime_3.getText().toString())) {
                        Toast.makeText(context, "请您先选择第四段时间段", Toast.LENGTH_LONG).show();
                    } else if (currentSegment == 4) {
                        // Four rows per day, read in the same row order as the other branches so
                        // starts and ends stay aligned.
                        List<String> selectdateList = calendarView.getSelectdateList();
                        List<String> ksTime = new ArrayList<>();
                        List<String> jsTime = new ArrayList<>();
                        for (int i = 0; i < selectdateList.size(); i++) {
                            ksTime.add(selectdateList.get(i).toString() + " " + stime.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_1.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_2.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_3.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_1.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_2.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_3.getText().toString());
                        }
                        Log.e("打印增加开始时间", "打印结束时间" + jsTime.toString());
                        Log.e("打印增加开始时间", "打印开始时间" + ksTime.toString());
                        intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) ksTime);
                        intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) jsTime);
                        startActivity(intent);
                    } else if (currentSegment == 5 && AppUtil.isEmpty(stime_4.getText().toString())) {
                        // The fifth row must have a start time before the five-row lists are
                        // built.
                        Toast.makeText(context, "请您先选择第五段时间段", Toast.LENGTH_LONG).show();
                    } else if (currentSegment == 5) {
                        // Five rows per day; a day list of length d yields 5d entries in each
                        // list.
                        List<String> selectdateList = calendarView.getSelectdateList();
                        List<String> ksTime = new ArrayList<>();
                        List<String> jsTime = new ArrayList<>();
                        for (int i = 0; i < selectdateList.size(); i++) {
                            ksTime.add(selectdateList.get(i).toString() + " " + stime.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_1.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_2.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_3.getText().toString());
                            ksTime.add(selectdateList.get(i).toString() + " " + stime_4.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_1.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_2.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_3.getText().toString());
                            jsTime.add(selectdateList.get(i).toLowerCase() + " " + etime_4.getText().toString());
                        }
                        Log.e("打印增加开始时间", "打印结束时间" + jsTime.toString());
                        Log.e("打印增加开始时间", "打印开始时间" + ksTime.toString());
                        intent.putStringArrayListExtra("KSSJ", (ArrayList<String>) ksTime);
                        intent.putStringArrayListExtra("JSSJ", (ArrayList<String>) jsTime);
                        startActivity(intent);
                    }
                }

                break;
            // Taps from any other view fall through without effect.
            default:
                break;
        }
    }
}
