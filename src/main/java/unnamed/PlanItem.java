package unnamed;

import android.content.Context;

import com.belvatro.safe.R;

/**
 * One row of the plan table. Types: 0 sleep, 1 clean, 2 net cut, 3 protection (start/end windows),
 * 4 group SMS, 5 start or close an app, 7 shut down, 8 restart, 9 battery mode. Times are HHMM,
 * dates (year - 1900) * 10000 + zero-based month * 100 + day.
 */
public class PlanItem {
    private long id;
    private String name;
    private final int type;
    private int time;
    private int endTime;
    private int repeat;
    private int date;
    private String week = "";
    private String month = "";
    private String edata1 = "0";
    private String edata2 = "";
    private String edata3 = "";
    private long lastTime;
    private int lastType = -1;
    private int functionType;
    private int status = 1;
    private boolean normal = true;

    /** A new plan of the given type, named after the type's entry in the add menu. */
    public PlanItem(int type, Context context) {
        this.type = type;
        String[] titles = context.getResources().getStringArray(R.array.pt_plan_activity_add_option_titles);
        int position = type > 6 ? type - 1 : type;
        name = position >= 0 && position < titles.length ? titles[position] : "";
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public int getTime() { return time; }
    public void setTime(int time) { this.time = time; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getRepeat() { return repeat; }
    public void setRepeat(int repeat) { this.repeat = repeat; }
    public int getRepeatType() { return getRepeat(); }
    public void setRepeatType(int repeat) { setRepeat(repeat); }
    public int getDate() { return date; }
    public void setDate(int date) { this.date = date; }
    public String getWeek() { return week; }
    public void setWeek(String week) { this.week = week; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getEdata1() { return edata1; }
    public void setEdata1(String edata1) { this.edata1 = edata1; }
    public String getEdata2() { return edata2; }
    public void setEdata2(String edata2) { this.edata2 = edata2; }
    public String getEdata3() { return edata3; }
    public void setEdata3(String edata3) { this.edata3 = edata3; }
    public String getExtraData1() { return getEdata1(); }
    public void setExtraData1(String s) { setEdata1(s); }
    public String getExtraData2() { return getEdata2(); }
    public void setExtraData2(String s) { setEdata2(s); }
    public String getExtraData3() { return getEdata3(); }
    public void setExtraData3(String s) { setEdata3(s); }
    public void setData1(String s) { setEdata1(s); }
    public void setData2(String s) { setEdata2(s); }
    public void setData3(String s) { setEdata3(s); }
    public long getLastTime() { return lastTime; }
    public void setLastTime(long lastTime) { this.lastTime = lastTime; }
    public long getLastTimeMillis() { return getLastTime(); }
    public void setLastTimeMillis(long lastTime) { setLastTime(lastTime); }
    public int getLastType() { return lastType; }
    public void setLastType(int lastType) { this.lastType = lastType; }
    public int getFunctionType() { return functionType; }
    public void setFunctionType(int functionType) { this.functionType = functionType; }
    public void setStatus(int status) { this.status = status; }
    public void setEnabled(boolean enabled) { status = enabled ? 1 : 0; }
    /** False when the plan runs at the end of its window (edata1 then holds the state to restore). */
    public boolean isNormal() { return normal; }
    public void setNormal(boolean normal) { this.normal = normal; }
}
