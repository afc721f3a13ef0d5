/*
 * Shows a bottom popup of wheels for choosing the start and end days of a period and reports them
 * as year/month/day text through TimeListener. showPop builds the popup, seeds startTime with the
 * base day (today, or the day after a given date) and calls initWheelView, which fills the year,
 * month and day wheels; index 0 of each year wheel is the base year. The scroll listeners keep the
 * start on the base day or the next one, copy the start day onto the end wheels, and push an end
 * that is already past to the month after the base month. The confirm button rebuilds any string
 * still empty from the wheels, checks both dates again, and only then calls the listener and
 * closes the popup.
 */
package com.torvero.qiantuebo.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torvero.qiantuebo.R;
import com.torvero.qiantuebo.common.BaseActivity;
import com.torvero.qiantuebo.utils.baseutils.MyLog;
import com.torvero.qiantuebo.view.wheelView.OnWheelChangedListener;
import com.torvero.qiantuebo.view.wheelView.OnWheelScrollListener;
import com.torvero.qiantuebo.view.wheelView.WheelView;
import com.torvero.qiantuebo.view.wheelView.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

public class DateSelecterUtil {
    /**
     * A wheel's index is an offset from its first value: year index plus the base year, month or
     * day index plus one.
     */
    private WheelView wl_start_year, wl_start_month, wl_start_day;
    private WheelView wl_end_year, wl_end_month, wl_end_day;
    private BaseActivity context;
    /**
     * Held as year/month/day text without zero padding, so June 1 has month 6 and day 1; an empty
     * endTime means the end wheels have not stopped scrolling since showPop.
     */
    private String startTime, endTime;
    private TimeListener timeListener;
    /**
     * Recreated by each showPop; the button handlers dismiss the one held here.
     */
    private PopupWindow popupWindow;

    /** The first day a period may start; null for today. */
    private Calendar firstDay;

    public DateSelecterUtil(BaseActivity context) {
        this.context = context;
    }

    /**
     * For a renewal: the period may start on the day after the given date (month counts from 1)
     * or on the day after that, as a new one may start today or tomorrow.
     */
    public DateSelecterUtil(BaseActivity context, int year, int month, int day) {
        this(context);
        firstDay = Calendar.getInstance();
        // clear() zeroes the time fields, so firstDay is midnight of its day; the start scroll
        // listener compares a chosen midnight against these milliseconds.
        firstDay.clear();
        // Calendar months are zero-based, and the lenient calendar carries day + 1 past the month
        // end: month 12, day 31 becomes January 1 of the next year.
        firstDay.set(year, month - 1, day + 1);
    }

    private Calendar today() {
        // A clone is returned so callers can add days to it without moving firstDay; without
        // firstDay each call reads the current clock, time of day included.
        return firstDay == null ? Calendar.getInstance() : (Calendar) firstDay.clone();
    }

    public void showPop(View view) {
        // startTime is seeded with the base day so confirming without touching the start wheels
        // accepts it; endTime is cleared so the confirm handler reads the end wheels rather than
        // text from an earlier showing.
        startTime="";
        endTime="";
        Calendar first = today();
        curYear=first.get(Calendar.YEAR);
        startTime=curYear+"/"+(first.get(Calendar.MONTH)+1)+"/"+first.get(Calendar.DATE);
        Log.e("打印初始时间","打印初始时间"+startTime);
        View viewPop = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_term_select, null);
        viewPop.findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        viewPop.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, confirm just closes the popup; every check below runs only
                // when a listener is set.
                if (timeListener!=null) {
                    Calendar calendar=today();
                    // A string is rebuilt from the wheels only while it is still empty, so an end
                    // that was never scrolled after showPop is read here.
                    if (AppUtil.isEmpty(startTime)) {
                        curYear=calendar.get(Calendar.YEAR);
                        int startYear = wl_start_year.getCurrentItem() + curYear;
                        int startMonth = wl_start_month.getCurrentItem() + 1;
                        int startDay = wl_start_day.getCurrentItem()+1;
                        startTime = startYear + "/" + startMonth + "/" + startDay;
                    }
                    if (AppUtil.isEmpty(endTime)) {
                        curYear=calendar.get(Calendar.YEAR);
                        int endYear = wl_end_year.getCurrentItem() + curYear;
                        int endMonth = wl_end_month.getCurrentItem() + 1;
                        int endDay = wl_end_day.getCurrentItem()+1;
                        endTime = endYear + "/" + endMonth + "/" + endDay;
                    }
                    int todayYear=calendar.get(Calendar.YEAR);
                    int todayMonth=calendar.get(Calendar.MONTH)+1;
                    int todayDate=calendar.get(Calendar.DATE);
                    // The add rolls across the month end: on the 31st, tomorrow is the 1st of the
                    // next month.
                    calendar.add(Calendar.DATE,1);
                    int tomorrowDate=calendar.get(Calendar.DATE);
                    String[] startTimes=startTime.split("/");
                    // The callback fires only when the start date is today or tomorrow, by year,
                    // month and day. Any other start date returns here, so the popup stays open.
                    if (todayYear!=Integer.valueOf(startTimes[0])||todayMonth!=Integer.valueOf(startTimes[1])||todayDate!=Integer.valueOf(startTimes[2])){
                        if (calendar.get(Calendar.YEAR)!=Integer.valueOf(startTimes[0])||calendar.get(Calendar.MONTH)+1!=Integer.valueOf(startTimes[1])||tomorrowDate!=Integer.valueOf(startTimes[2])){
                            return;
                        }
                    }
                  // The end is parsed at midnight of its day, so an end of today already counts as
                  // past; the callback needs an end of tomorrow or later, measured against the
                  // clock even when firstDay is set.
                  Date date = AppUtil.stringToDateTime(endTime, "yyyy/MM/dd");
                        long endTimeLong = date.getTime();
                if(endTimeLong<System.currentTimeMillis()){

                    return ;
                    }

                    timeListener.onTime(startTime,endTime);

                }
                // Reached after the callback or when no listener is set; a failed check returned
                // earlier and leaves the popup open.
                popupWindow.dismiss();
            }
        });
        viewPop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // The last argument makes the popup focusable; the background drawable set next is what
        // lets outside touches dismiss it on platform versions that need one.
        popupWindow = new PopupWindow(viewPop,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);  //设置背景
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        // The wheels are built before the popup is shown, because the confirm handler and the
        // scroll listeners read them.
        initWheelView(viewPop);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * These are shared by both wheel groups: the year and month of the wheel that changed last.
     * Each day adapter counts the days of its own group's year and month.
     */
    private int curYear, curMonth;

    private void initWheelView(View view) {
        // c is the base day; the change listeners below add its year to the wheel index, matching
        // year adapters that run from that year to 2100.
        final Calendar c = today();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1;//通过Calendar算出的月数要+1
        int curDate = c.get(Calendar.DATE);
        //初始化开始时间的年月
        wl_start_year = view.findViewById(R.id.wl_start_year);
        wl_start_month = view.findViewById(R.id.wl_start_month);
        wl_start_day = view.findViewById(R.id.wl_start_day);
        NumericWheelAdapter start_year_adapter = new NumericWheelAdapter(context,
                curYear, 2100);
        start_year_adapter.setLabel(" ");
        wl_start_year.setViewAdapter(start_year_adapter);
        start_year_adapter.setTextColor(R.color.black);
        start_year_adapter.setTextSize(20);
        wl_start_year.setCyclic(true);//是否可循环滑动
        wl_start_year.addScrollingListener(startScrollListener);
        wl_start_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curYear = newValue + c.get(Calendar.YEAR);
                // The day adapter is rebuilt so the day range follows the new year, as February
                // has 28 or 29 days.
                initStartDayAdapter();
            }
        });

        NumericWheelAdapter start_month_adapter = new NumericWheelAdapter(context,
                1, 12, "%02d");
        start_month_adapter.setLabel(" ");
        wl_start_month.setViewAdapter(start_month_adapter);
        start_month_adapter.setTextColor(R.color.black);
        start_month_adapter.setTextSize(20);
        wl_start_month.setCyclic(true);
        wl_start_month.addScrollingListener(startScrollListener);
        wl_start_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMonth = newValue + 1;
                initStartDayAdapter();
            }
        });
        initStartDayAdapter();

        //初始化结束时间的年月
        wl_end_year = view.findViewById(R.id.wl_end_year);
        wl_end_month = view.findViewById(R.id.wl_end_month);
        wl_end_day = view.findViewById(R.id.wl_end_day);
        NumericWheelAdapter end_year_adapter = new NumericWheelAdapter(context,
                curYear, 2100);
        end_year_adapter.setLabel(" ");
        wl_end_year.setViewAdapter(end_year_adapter);
        end_year_adapter.setTextColor(R.color.black);
        end_year_adapter.setTextSize(20);
        wl_end_year.setCyclic(true);//是否可循环滑动
        wl_end_year.addScrollingListener(endScrollListener);
        wl_end_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curYear = newValue + c.get(Calendar.YEAR);
                initEndDayAdapter();
            }
        });

        NumericWheelAdapter end_month_adapter = new NumericWheelAdapter(context,
                1, 12, "%02d");
        end_month_adapter.setLabel(" ");
        wl_end_month.setViewAdapter(end_month_adapter);
        end_month_adapter.setTextColor(R.color.black);
        end_month_adapter.setTextSize(20);
        wl_end_month.setCyclic(true);
        wl_end_month.addScrollingListener(endScrollListener);
        wl_end_month.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMonth = newValue + 1;
                initEndDayAdapter();
            }
        });
        initEndDayAdapter();

        //设置开始年月日为当前时间的
        wl_start_year.setCurrentItem(0);
        wl_start_month.setCurrentItem(curMonth - 1);
        wl_start_day.setCurrentItem(curDate - 1);
        //设置结束年月日默认为下个月的当前日
        wl_end_year.setCurrentItem(curMonth / 12);
        // Item index curMonth is the month after the current one. In May, curMonth is 5, and index
        // 5 is June; in December, index 12 wraps round to January of the next year.
        wl_end_month.setCurrentItem(curMonth);
        // The same day, or the last day of a shorter end month.
        wl_end_day.setCurrentItem(Math.min(curDate, getDay(wl_end_year.getCurrentItem() + c.get(Calendar.YEAR), wl_end_month.getCurrentItem() + 1)) - 1);
    }

    OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        // Runs when any start wheel stops. It snaps the day to the base day or the next one, syncs
        // the end day, then forces the start year and month to those of the chosen day. For
        // example, on the 10th of May, picking June 10 keeps day 10 and turns the month back to
        // May; on May 31, picking May 1 matches tomorrow's date 1, so the month moves to June.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            //计算开始时间年月日所在的位置，赋值给全局变量
            int year = wl_start_year.getCurrentItem() + today().get(Calendar.YEAR);
            int month = wl_start_month.getCurrentItem() + 1;
            int day = wl_start_day.getCurrentItem() + 1;
            startTime = year + "/" + month + "/" + day;
            long startTimeLong;
            // Parsed at midnight of the chosen day, so it is compared with the base instant: the
            // current time, or firstDay's midnight.
            Date date=AppUtil.stringToDateTime(year+"-" + month + "-" + day, "yyyy-MM-dd");
            startTimeLong = date.getTime();
            Calendar calendar = today();
            int todayDate = calendar.get(Calendar.DATE);
            // Only the day number is compared, so a day equal to today's in another month passes
            // here; its year and month are corrected at the end.
            if (todayDate==day){
                //选择的是今天不处理任何事
            } else {
                long todayTime = calendar.getTime().getTime();
                calendar.add(Calendar.DATE,1);
                int tomorrowDate=calendar.get(Calendar.DATE);
                long tomorrowTime=calendar.getTime().getTime();
                //选择的是今天之后
                if (tomorrowDate==day){
                    //选择的是明天不处理任何事
                }else {
                    // A day later than tomorrow snaps back to tomorrow, and an earlier one snaps
                    // to today.
                    if (startTimeLong>tomorrowTime){
                        wl_start_day.setCurrentItem(tomorrowDate-1);
                    }else if (startTimeLong<todayTime){
                        wl_start_day.setCurrentItem(todayDate-1);
                    }
                }
                    day=wl_start_day.getCurrentItem()+1;
                    startTime=year+"/" + month + "/" + day;

            }
            // The end wheels are passed, so the end day follows the start day, clamped to the end
            // month.
            setStartDayData(day,month,year,wl_end_year,wl_end_month,wl_end_day);
            // The start year and month are always forced to those of the chosen day, today or
            // tomorrow, so only the day can really move.
            Calendar chosen = today();
            // A day number that is not the base day's is taken as tomorrow's, because the steps
            // above leave only those two.
            if (day != chosen.get(Calendar.DATE)) chosen.add(Calendar.DATE, 1);
            if (year!=chosen.get(Calendar.YEAR)){
                wl_start_year.setCurrentItem(chosen.get(Calendar.YEAR) - today().get(Calendar.YEAR));
                year = wl_start_year.getCurrentItem() + today().get(Calendar.YEAR);
                startTime=year+"/" + month + "/" + day;
            }
            if (month!=chosen.get(Calendar.MONTH)+1){
                wl_start_month.setCurrentItem(chosen.get(Calendar.MONTH));
                month = wl_start_month.getCurrentItem() + 1;
                startTime=year+"/" + month + "/" + day;

            }
            MyLog.d("startTime : " + startTime);
        }

    };
    OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        // Runs when any end wheel stops. It moves the end day to the start day, clamped to the end
        // month, then moves an end that is already past to the month after the base month, keeping
        // the day.
        @Override
        public void onScrollingFinished(WheelView wheel) {
            //计算结束时间年月所在的位置，赋值给全局变量
            int year = wl_end_year.getCurrentItem() + today().get(Calendar.YEAR);
            int month = wl_end_month.getCurrentItem() + 1;
            int day = wl_end_day.getCurrentItem() + 1;
            MyLog.d("endTime : " + endTime);
            //结束日与开始日不同时，同步为开始日
            if (AppUtil.isNoEmpty(startTime)) {
                String[] split = startTime.split("/");
                if (split.length >= 3) {
                    int startDay=Integer.parseInt(split[2]);
                    if (day!=startDay){
                            // The end day becomes the start day, or the last day of a shorter end
                            // month. For example, a start of 31 gives day 30 in a 30-day month.
                            wl_end_day.setCurrentItem(Math.min(startDay, getDay(year, month)) - 1);
                        day = wl_end_day.getCurrentItem() + 1;
                        endTime = year + "/" + month + "/" + day;
                    }

                }
            }
            //如果计算的结束时间小于当前时间，则修改月的位置
                endTime = year + "/" + month + "/" + day;
                // Text that fails to parse counts as 0 milliseconds, so it is treated as past.
                long millSecond = AppUtil.stringToDateTime(endTime, "yyyy/MM/dd")==null?0:AppUtil.stringToDateTime(endTime, "yyyy/MM/dd").getTime();
                // For example, with the base in May and an end picked in April, the year index
                // becomes 5 / 12 = 0 and the month index 5, which is June of the base year.
                if (millSecond < System.currentTimeMillis()) {
                    // Index MONTH+1 is the month after the current one, the same as the initial
                    // end month. In December it wraps to January, so the year wheel turns too.
                    wl_end_year.setCurrentItem((today().get(Calendar.MONTH) + 1) / 12);
                    year = wl_end_year.getCurrentItem() + today().get(Calendar.YEAR);
                    wl_end_month.setCurrentItem(today().get(Calendar.MONTH)+1);
                    month = wl_end_month.getCurrentItem() + 1;
                    endTime = year + "/" + month + "/" + day;
                }

            endTime = year + "/" + month + "/" + day;
        }
    };

    //获取这个月的日
    private void initStartDayAdapter() {
        // The day count comes from the start wheels' positions, not from curYear or curMonth: year
        // index 0 and month index 1 in a non-leap year give days 1 to 28.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, getDay(
                wl_start_year.getCurrentItem() + today().get(Calendar.YEAR), wl_start_month.getCurrentItem() + 1), "%02d");
        adapter.setLabel(" ");
        wl_start_day.setViewAdapter(adapter);
        adapter.setTextColor(R.color.black);
        adapter.setTextSize(20);
        wl_start_day.setCyclic(true);
        wl_start_day.addScrollingListener(startScrollListener);
    }

    private void initEndDayAdapter() {
        // Works like the start version but reads the end wheels; the end group's changing
        // listeners call it when the end year or month turns.
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, getDay(
                wl_end_year.getCurrentItem() + today().get(Calendar.YEAR), wl_end_month.getCurrentItem() + 1), "%02d");
        adapter.setLabel(" ");
        wl_end_day.setViewAdapter(adapter);
        adapter.setTextColor(R.color.black);
        adapter.setTextSize(20);
        wl_end_day.setCyclic(true);
        wl_end_day.addScrollingListener(endScrollListener);
    }

    private void makeWindowDark() {
        // Dims the host activity's whole window to half opacity; makeWindowLight sets it back to
        // full opacity.
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
    }

    private void makeWindowLight() {
        Window window = context.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);
    }

    //根据年月计算这个月所需要显示的日
    public int getDay(int year, int month) {
        int day;
        // Gregorian leap years, as judgeDay gives them: 2100, within the year wheel, is not one.
        boolean isLeapyear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;

            case 4:
            case 6:
            case 9:
            case 11:
                day = 30;
                break;

            case 2:
                day = isLeapyear ? 29 : 28;
                break;

            // A month number outside 1 to 12 falls back to 30 days.
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * @return 该年2月的天数
     * @description:判断一年是平年还是闰年
     */
    public static int judgeDay(int year) {
        // The fields set here are resolved together when add runs. Day 1 matters, because stepping
        // back one day from any other day of March would stay in March.
        Calendar cal = Calendar.getInstance();
        //设置年份
        cal.set(Calendar.YEAR, year);
        //设置为3月，cal的月份从0开始
        cal.set(Calendar.MONTH, 2);
        //设置1号
        cal.set(Calendar.DAY_OF_MONTH, 1);
        //将时间退一天，就是2月的最后一天
        cal.add(Calendar.DAY_OF_MONTH, -1);
        //获得2月的最后一天
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * @param day 被选中天
     * @param month 被选中月
     * @param year 被选中年
     * @param yearWheel 年列表
     * @param monthWheel 月列表
     * @param dayWheel 天列表
     * @description:设置开始时间的日的时间
     */
    private void setStartDayData(int day, int month, int year, WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        // The end wheels' year and month decide the clamp, and the day passed in is the start day.
        // For example, day 30 with a non-leap February fails 30 < 28, so the else branch takes
        // getDay's 28 and selects index 27, the 28th.
        int curYear = yearWheel.getCurrentItem() + today().get(Calendar.YEAR);
        int curMonth = monthWheel.getCurrentItem() + 1;
        //选中日不是31，且不是超出2月天数的日子时，直接同步选中日
        if (day!=31 && (curMonth!=2 || day<judgeDay(curYear))){
            dayWheel.setCurrentItem(day - 1);
        }else {
            int chooseMonthDays=getDay(curYear, curMonth);
            switch (chooseMonthDays){
                case 28:
                case 29:
                case 30:
                    dayWheel.setCurrentItem(chooseMonthDays-1);
                    break;
                case 31:
                    dayWheel.setCurrentItem(day-1);
                    break;
            }
        }
    }

    /**
     * Called by the confirm handler with unpadded year/month/day text, only after the start has
     * passed the today-or-tomorrow check and the end lies ahead of the clock.
     */
    public interface TimeListener{
        void onTime(String startTime,String endTime);
    }

    public void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }
}
