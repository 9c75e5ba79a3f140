/*
 * Schedules and runs user plans stored behind PlanContract. loadPlans reads every enabled row and
 * works out each plan's next firing time from its HHMM start time, optional end time and repeat
 * rule. It keeps only the plans that share the earliest time in pendingPlans, then either arms one
 * RTC_WAKEUP alarm for that time or stops the service when nothing is due. executePlans runs each
 * pending plan by its type: directly, on a worker thread, through a confirmation screen, through a
 * handler message or by broadcast. It then deletes finished one-shot rows. The static wrappers let
 * other classes reach the private loading, executing, dispatching and logging steps on a given
 * instance, which share nextAlarmTime, pendingPlans and currentPlan.
 */
package com.belvatro.safe.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belvatro.safe.R;
import com.belvatro.safe.systemservice.TelephoneInfoUtil;
import com.belvatro.safe.view.CommonConfirm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.PlanContract;
import unnamed.ActionLogContract;
import unnamed.PlanTaskHandler2;
import unnamed.PlanExecuteRunnable;
import unnamed.AlarmReceiver;
import unnamed.CallStateListener;
import unnamed.PlanChangeReceiver;
import unnamed.CalendarUtil;
import unnamed.PlanActionHelper;
import unnamed.ToastUtil;
import unnamed.ProcessKiller;
import unnamed.DebugLog;
import unnamed.Logger;
import unnamed.PlanItem;
import unnamed.AppPrefs;

public class PlanTaskService extends Service {
    /**
     * Static, so it is shared by every instance; dispatchPlan sets it to true when a plan comes
     * due while the phone is not idle, and nothing in this class sets it back to false.
     */
    public static boolean inCall = false;
    /**
     * Receives the com.belvatro.safe.planalarm broadcast that loadPlans schedules; it is
     * registered in onCreate and unregistered in onDestroy.
     */
    private AlarmReceiver alarmReceiver;

    /**
     * Registered for com.belvatro.safe.planchange with priority 1000 in onCreate and unregistered
     * in onDestroy.
     */
    private PlanChangeReceiver planChangeReceiver;

    /**
     * Last message built by dispatchPlan while the screen was off; it is also sent to handler at
     * once, so this field only keeps a reference to it.
     */
    Message pendingMessage;

    /**
     * Plan most recently passed to dispatchPlan, readable from outside through getCurrentPlan; it
     * is null until the first dispatch.
     */
    private PlanItem currentPlan;
    /**
     * Fetched lazily on the first dispatchPlan and then reused to register callStateListener.
     */
    private TelephonyManager telephonyManager;
    /**
     * Earliest firing time found by loadPlans, in epoch milliseconds. It is not reset when a load
     * starts, so the empty-list check in loadPlans is what lets the first candidate of a new load
     * win, and executePlans refuses to run before this time.
     */
    private long nextAlarmTime = 0;

    /**
     * Raw list of PlanItem objects that all share nextAlarmTime; created on the first load,
     * cleared and refilled on each later load, and emptied after executePlans runs them.
     */
    private List pendingPlans = null;
    /**
     * Looked up again on every dispatchPlan and used only for the screen-on check.
     */
    PowerManager powerManager;

    /**
     * True from onCreate until onDestroy.
     */
    public boolean isRunning = false;
    /**
     * Created on the first dispatch that meets a busy line, so later dispatches during a call do
     * not register a second listener.
     */
    CallStateListener callStateListener = null;

    /**
     * Receives the messages dispatchPlan posts when the screen is off; it is built with this
     * service.
     */
    public Handler handler = new PlanTaskHandler2(this);

    /**
     * Rebuilds pendingPlans from rows with status=1 and arms the next alarm. Column indexes below
     * follow the projection order: 2 type, 3 repeat, 4 start time, 6 week, 7 date, 8 month, 9 to
     * 11 extra data, 12 end time, 13 last run, 14 last type, 15 function type, 16 last statue.
     * Times are HHMM integers.
     */
    private void loadPlans() {
        if (pendingPlans == null) {
            pendingPlans = new ArrayList();
        } else {
            pendingPlans.clear();
        }
        long currentTime = System.currentTimeMillis();
        Cursor planCursor = null;
        try {
            planCursor = getContentResolver().query(PlanContract.CONTENT_URI,
                    new String[] { "_id", "name",
                            "type", "repeat",
                            "time", "status",
                            "week", "date",
                            "month", "edata1",
                            "edata2", "edata3",
                            "end_time", "last_time",
                            "last_type", "function_type", "last_statue" }, "status=1", null, null);
        } catch (Exception e) {
            // A failed query is only printed; planCursor stays null, the loop is skipped, the list
            // stays empty and the service stops itself at the end.
            e.printStackTrace();
        }
        try {
            if (planCursor != null) {
                Date today = new Date(currentTime);
                Calendar todayCal = Calendar.getInstance();
                todayCal.setTime(today);
                // Every row is measured against the same currentTime captured above, so all plans
                // are compared at one instant.
                while (planCursor.moveToNext()) {
                    int repeatType = planCursor.getInt(3);
                    // Start time in HHMM form, split by integer division and remainder: 2215 gives
                    // hour 22 and minute 15.
                    int oldPlanTime = planCursor.getInt(4);
                    int hour = oldPlanTime / 100;
                    int min = oldPlanTime % 100;
                    // planDate is today at the start time with seconds zeroed; the milliseconds of
                    // currentTime are kept.
                    Date planDate = new Date(currentTime);
                    planDate.setHours(hour);
                    planDate.setMinutes(min);
                    planDate.setSeconds(0);
                    // planCal is the candidate firing time; each repeat case below moves it to the
                    // start, the end or a later day.
                    Calendar planCal = Calendar.getInstance();
                    planCal.setTime(planDate);
                    int date = planCursor.getInt(7);
                    String week = planCursor.getString(6);
                    String month = planCursor.getString(8);
                    Long last_time = planCursor.getLong(13);
                    // End time of a start/end window, also HHMM; endDate is that time on today's
                    // date. It only matters when is_cycle holds and the type is below 4.
                    int endTime = planCursor.getInt(12);
                    int endHour = endTime / 100;
                    int endMin = endTime % 100;
                    Date endDate = new Date(currentTime);
                    endDate.setHours(endHour);
                    endDate.setMinutes(endMin);
                    endDate.setSeconds(0);
                    // isNormal true means the plan fires its start action with edata1; false means
                    // it fires its end action. isSet records whether a firing time was found at
                    // all, and rows left unset are skipped.
                    boolean isNormal = true;
                    boolean isSet = false;
                    // A function_type above 0 marks a plan that has a start and an end time.
                    boolean is_cycle = (planCursor.getInt(15) > 0) ? true : false;
                    int last_statue = planCursor.getInt(16);
                    String plan_name = planCursor.getString(2);
                    // Repeat 0 runs on one stored date, 1 every day, 2 on listed weekdays and 3 on
                    // listed days of the month; any other value leaves isSet false, so the row is
                    // ignored.
                    switch (repeatType) {
                    case 0:
                        // The date column is split arithmetically and fed to the Date setters,
                        // which add 1900 to the year and count months from 0; for example 1231108
                        // gives setYear(123), setMonth(11) and setDate(8).
                        planDate.setYear(date / 10000);
                        planDate.setMonth((date / 100) % 100);
                        planDate.setDate(date % 100);
                        // A start that is still ahead is taken as is. For an overnight window (end
                        // earlier than start), it switches to today's end time when last_time lies
                        // after the start one day before planDate and before today's end.
                        if (planDate.getTime() >= currentTime) {
                            planCal.setTime(planDate);
                            isSet = true;
                            if (is_cycle && planCursor.getInt(2) < 4 && endTime < oldPlanTime) {
                                // 开始时间大于结束时间
                                Calendar tmp = Calendar.getInstance();
                                tmp.setTime(planDate);
                                tmp.add(Calendar.DATE, -1);
                                if (endDate.getTime() > last_time && tmp.getTimeInMillis() < last_time) {
                                    isNormal = false;
                                    planCal.setTime(endDate);
                                }
                            }
                        } else {
                            // A past date fires only for cycle plans. In a same-day window whose
                            // end is still ahead, the plan fires the end if the start already ran
                            // and otherwise the past start, which the alarm delivers at once. If
                            // the end has passed, the plan fires the end only when it has not run
                            // since the start; otherwise isSet stays false.
                            if (is_cycle && planCursor.getInt(2) < 4) {
                                if (endTime > oldPlanTime) {
                                    if (endDate.getTime() > currentTime) {
                                        if (last_time > planDate.getTime()) {
                                            planCal.setTime(endDate);
                                            isNormal = false;
                                        } else {
                                            planCal.setTime(planDate);
                                        }
                                        isSet = true;
                                    } else {
                                        if (last_time > planDate.getTime() && endDate.getTime() > last_time) {
                                            planCal.setTime(endDate);
                                            isNormal = false;
                                        }
                                    }
                                } else {
                                    // For an overnight window, a start that already ran moves the
                                    // plan to its end time, pushed one day ahead when today's end
                                    // has gone by.
                                    if (last_time > planDate.getTime()) {
                                        planCal.setTime(endDate);
                                        if (endDate.getTime() < currentTime) {
                                            planCal.add(Calendar.DATE, 1);
                                        }
                                        isNormal = false;
                                    } else {
                                        planCal.setTime(planDate);
                                    }
                                    isSet = true;
                                }
                            }
                        }
                        break;
                    case 1:
                        // The start has already passed today. Cycle plans choose between end and
                        // start as in case 0, but when neither is still pending the start moves to
                        // tomorrow; plain daily plans simply move one day ahead.
                        if (planDate.getTime() < currentTime) {
                            if (is_cycle && planCursor.getInt(2) < 4) {
                                if (endTime > oldPlanTime) {
                                    if (endDate.getTime() > currentTime) {
                                        if (last_time > planDate.getTime()) {
                                            planCal.setTime(endDate);
                                            isNormal = false;
                                        } else {
                                            planCal.setTime(planDate);
                                        }
                                    } else {
                                        // 取下次
                                        if (last_time > planDate.getTime() && endDate.getTime() > last_time) {
                                            // The start ran and the end has not run since, so the
                                            // past end fires right away; otherwise tomorrow's
                                            // start is used.
                                            planCal.setTime(endDate);
                                            isNormal = false;
                                        } else {
                                            planCal.setTime(planDate);
                                            planCal.add(Calendar.DATE, 1);
                                        }
                                    }
                                } else {
                                    // Example: start 2200, end 600, now 23:00, last_time 22:00
                                    // today. last_time is after planDate and 06:00 today is
                                    // already past, so planCal becomes 06:00 tomorrow with
                                    // isNormal false.
                                    if (last_time > planDate.getTime()) {
                                        planCal.setTime(endDate);
                                        if (endDate.getTime() < currentTime) {
                                            planCal.add(Calendar.DATE, 1);
                                        }
                                        isNormal = false;
                                    } else {
                                        planCal.setTime(planDate);
                                    }
                                }
                                isSet = true;
                            } else {
                                // planCal still holds today's start here, so one day ahead gives
                                // the same time tomorrow.
                                planCal.add(Calendar.DATE, 1);
                                isSet = true;
                            }
                        } else {
                            // The start is still ahead today and is always taken, except that a
                            // cycle plan with last_statue 0 fires its end time instead.
                            isSet = true;
                            if (is_cycle && planCursor.getInt(2) < 4) {
                                if (oldPlanTime < endTime) {
                                    if (last_statue == 0) {
                                        isNormal = false;
                                        planCal.add(Calendar.DATE, -1);
                                        planCal.setTime(endDate);
                                    }
                                } else {
                                    // In an overnight window with today's end still ahead and
                                    // last_statue not 0, the start is moved back one day, which
                                    // puts it in the past.
                                    if (endDate.getTime() > currentTime) {
                                        if (last_statue == 0) {
                                            isNormal = false;
                                            planCal.setTime(endDate);
                                        } else {
                                            planCal.add(Calendar.DATE, -1);
                                        }
                                    } else {
                                        if (last_statue == 0) {
                                            isNormal = false;
                                            planCal.setTime(endDate);
                                        }
                                    }
                                }
                            }
                        }
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                        break;

                    case 2:
                        // week lists weekday numbers separated by commas, compared against
                        // DAY_OF_WEEK minus 1, so Sunday is 0 and Saturday 6. Eight steps cover
                        // today plus the next seven days, so a listed weekday that is today but
                        // already past is found again a week later.
                        String[] weekDays = week.split(",");
                        for (int i = 0; i < 8; i++) {
                            if (i > 0) {
                                planCal.add(Calendar.DATE, 1);
                            }
                            // Example: week "1,3", now Tuesday 10:00, start 0900. Step 0 is
                            // Tuesday (2) and is not listed; step 1 is Wednesday 09:00, which is
                            // listed and ahead, so it is chosen.
                            if (containsItem(weekDays, (planCal.get(Calendar.DAY_OF_WEEK) - 1) + "")) {
                                // A listed day in the future ends the search, with the same
                                // overnight end-time adjustment as the one-shot case.
                                if (planCal.getTimeInMillis() >= currentTime) {
                                    isSet = true;
                                    if (is_cycle && planCursor.getInt(2) < 4 && endTime < oldPlanTime) {
                                        // 开始时间大于结束时间
                                        Calendar tmp = Calendar.getInstance();
                                        tmp.setTime(planDate);
                                        tmp.add(Calendar.DATE, -1);
                                        if (endDate.getTime() > last_time && tmp.getTimeInMillis() < last_time) {
                                            // 如果结束时间大于上次执行的时间且执行时间小于上次执行的时间
                                            isNormal = false;
                                            planCal.setTime(endDate);
                                        }
                                    }
                                    break;
                                } else {
                                    // Only step 0 can lie in the past, since every later step is
                                    // at least a day ahead. A cycle plan may then fire today's
                                    // pending end or start; any other outcome lets the loop go on
                                    // to the next listed day.
                                    if (is_cycle && planCursor.getInt(2) < 4) {
                                        // 如果开始时间小于结束时间
                                        if (endTime > oldPlanTime) {
                                            if (endDate.getTime() > currentTime) {
                                                // 结束时间大于当前时间
                                                if (last_time > planDate.getTime()) {
                                                    planCal.setTime(endDate);
                                                    isNormal = false;
                                                } else {
                                                    planCal.setTime(planDate);
                                                }
                                                isSet = true;
                                                break;
                                            } else {
                                                if (last_time > planDate.getTime() && endDate.getTime() > last_time) {
                                                    planCal.setTime(endDate);
                                                    isNormal = false;
                                                    isSet = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // 如果开始时间大于结束时间
                                            if (last_time > planDate.getTime()) {
                                                // 已经执行过了，那么我们设置在明天执行
                                                planCal.setTime(endDate);
                                                // The end time is pushed to tomorrow only if today's
                                                // end has already passed.
                                                if (endDate.getTime() < currentTime) {
                                                    planCal.add(Calendar.DATE, 1);
                                                }
                                                isNormal = false;
                                                isSet = true;
                                                break;
                                            } else {
                                                planCal.setTime(planDate);
                                                isSet = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case 3:
                        // month lists days as day-of-month minus 1, so entry 0 matches the 1st and
                        // 14 the 15th. Entry 31 can never match that way; instead it sets async,
                        // which accepts the day that CalendarUtil.getLastDayOfMonth reports for
                        // the month being scanned.
                        String[] monDays = month.split(",");
                        boolean async = false;
                        if (containsItem(monDays, "31")) {
                            async = true;
                        }
                        // 32 steps cover today plus the following 31 days, so every listed day is
                        // reached at least once. date is reused here for the day of month of each
                        // step.
                        for (int i = 0; i < 32; i++) {
                            if (i > 0) {
                                planCal.add(Calendar.DATE, 1);
                            }
                            date = planCal.get(Calendar.DATE);
                            // A listed day gets the same handling as a listed weekday.
                            if (containsItem(monDays, (date - 1) + "")) {
                                if (planCal.getTimeInMillis() >= currentTime) {
                                    isSet = true;
                                    if (is_cycle && planCursor.getInt(2) < 4 && endTime < oldPlanTime) {
                                        Calendar tmp = Calendar.getInstance();
                                        tmp.setTime(planDate);
                                        tmp.add(Calendar.DATE, -1);
                                        if (endDate.getTime() > last_time && tmp.getTimeInMillis() < last_time) {
                                            // 本轮有效
                                            isNormal = false;
                                            planCal.setTime(endDate);
                                        }
                                    }
                                    break;
                                } else {
                                    if (is_cycle && planCursor.getInt(2) < 4) {
                                        // 如果开始时间小于结束时间
                                        if (endTime > oldPlanTime) {
                                            if (endDate.getTime() > currentTime) {
                                                if (last_time > planDate.getTime()) {
                                                    planCal.setTime(endDate);
                                                    isNormal = false;
                                                } else {
                                                    planCal.setTime(planDate);
                                                }
                                                isSet = true;
                                                break;
                                            } else {
                                                if (last_time > planDate.getTime() && endDate.getTime() > last_time) {
                                                    planCal.setTime(endDate);
                                                    isNormal = false;
                                                    isSet = true;
                                                    break;
                                                }
                                            }
                                        } else {
                                            // 如果开始时间大于结束时间
                                            if (last_time > planDate.getTime()) {
                                                // 已经执行过了，那么我们设置在明天执行
                                                planCal.setTime(endDate);
                                                if (endDate.getTime() < currentTime) {
                                                    planCal.add(Calendar.DATE, 1);
                                                }
                                                isNormal = false;
                                                isSet = true;
                                                break;
                                            } else {
                                                planCal.setTime(planDate);
                                                isSet = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An unlisted day that equals the last-day value, when entry 31 is
                                // present. A future time is taken without the overnight
                                // adjustment; for a past one, the overnight branch always adds a
                                // day to the end time instead of only when it has passed.
                                if (async && date == CalendarUtil.getLastDayOfMonth(planCal)) {
                                    if (planCal.getTimeInMillis() >= currentTime) {
                                        isSet = true;
                                        break;
                                    } else {
                                        if (is_cycle && planCursor.getInt(2) < 4) {
                                            if (endTime > oldPlanTime) {
                                                if (endDate.getTime() > currentTime) {
                                                    if (last_time > planDate.getTime()) {
                                                        planCal.setTime(endDate);
                                                        isNormal = false;
                                                    } else {
                                                        planCal.setTime(planDate);
                                                    }
                                                    isSet = true;
                                                    break;
                                                } else {
                                                    if (last_time > planDate.getTime() && endDate.getTime() > last_time) {
                                                        planCal.setTime(endDate);
                                                        isNormal = false;
                                                        isSet = true;
                                                        break;
                                                    }
                                                }
                                            } else {
                                                // 如果开始时间大于结束时间
                                                if (last_time > planDate.getTime()) {
                                                    // 已经执行过了，那么我们设置在明天执行
                                                    planCal.setTime(endDate);
                                                    planCal.add(Calendar.DATE, 1);
                                                    isNormal = false;
                                                    isSet = true;
                                                    break;
                                                } else {
                                                    planCal.setTime(planDate);
                                                    isSet = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Only plans sharing the earliest time are kept: an earlier time clears the
                    // list, a later one is skipped while the list has entries, and an equal one is
                    // appended. Example: rows at 08:00, 07:00 and 07:00 give [first], then
                    // [second], then [second, third], with nextAlarmTime 07:00.
                    if (isSet) {
                        long nextTime = planCal.getTimeInMillis();
                        if (nextTime < nextAlarmTime) {
                            pendingPlans.clear();
                        }
                        if (nextAlarmTime < nextTime && pendingPlans.size() != 0) {
                            // 比上一次执行时间晚就不必执行了
                            continue;
                        } else {
                            nextAlarmTime = nextTime;
                            // The type column selects the PlanItem kind. extraData1 comes from
                            // edata1 for a start action and from last_type for a cycle plan's end
                            // action; the repeat type is kept so executePlans can delete one-shot
                            // rows.
                            PlanItem plan = new PlanItem(planCursor.getInt(2), this);
                            plan.setId(planCursor.getLong(0));
                            plan.setName(planCursor.getString(1));
                            if (isNormal) {
                                plan.setExtraData1(planCursor.getString(9));
                                plan.setNormal(true);
                            } else {
                                if (is_cycle) {
                                    plan.setExtraData1(planCursor.getString(14));
                                    plan.setNormal(false);
                                } else {
                                    plan.setStatus(-1);
                                    plan.setNormal(false);
                                }
                            }
                            plan.setExtraData2(planCursor.getString(10));
                            plan.setExtraData3(planCursor.getString(11));
                            plan.setRepeatType(repeatType);
                            pendingPlans.add(plan);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception while reading rows stops the scan but keeps the plans already
            // collected, so their alarm is still set; finally closes the cursor either way.
            e.printStackTrace();
        } finally {
            if (planCursor != null) {
                planCursor.close();
            }
        }
        // One alarm serves all pending plans. The PendingIntent always uses request code 0 and the
        // same action, so each load replaces the previous alarm rather than adding one, and a past
        // nextAlarmTime makes it go off right away. With nothing due, the service stops itself
        // instead.
        if (pendingPlans.size() > 0) {
            Intent intentAlarm = new Intent("com.belvatro.safe.planalarm");
            PendingIntent sender = PendingIntent.getBroadcast(PlanTaskService.this, 0, intentAlarm, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC_WAKEUP, nextAlarmTime, sender);
            DebugLog.print("选定时间："
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(nextAlarmTime));
        } else {
            // 关闭Service
            stopSelf();
        }
    }

    /**
     * Static entry point that runs the private loadPlans on the given service.
     */
    public static void reloadPlans(PlanTaskService service) {
        service.loadPlans();
    }

    /**
     * Passes the plan and its suffix text straight to the private dispatchPlan.
     */
    public static void dispatchPlanFor(PlanTaskService service, PlanItem plan, String msg) {
        service.dispatchPlan(plan, msg);
    }

    /**
     * Passes the arguments straight to the private writeActionLog.
     */
    public static void writeActionLogFor(PlanTaskService service, PlanItem plan, String name, String msg) {
        service.writeActionLog(plan, name, msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        // 首次运行时转换已有计划的时间
        boolean converted = AppPrefs.isPlanTimeConverted(this);
        if (!converted) {
            AppPrefs.setPlanTimeConverted(this, true);
            Cursor planCursor = null;
            try {
                // Only rows whose type is below 4 are converted, the same kinds that loadPlans
                // treats as start/end windows.
                planCursor = getContentResolver().query(PlanContract.CONTENT_URI, new String[] {
                        "_id", "type",
                        "time", "edata1" }, "type< 4", null,
                        null);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the cursor is dropped, so the conversion loop is skipped while the
                // flag stays saved.
                if (planCursor != null && !planCursor.isClosed()) {
                    planCursor.close();
                }
                planCursor = null;
            }
            if (planCursor != null) {
                while (planCursor.moveToNext()) {
                    int plan_id = planCursor.getInt(0);
                    int time = planCursor.getInt(2);
                    int endTime = 0;
                    // Gives each row an end time eight hours after its start, wrapping past
                    // midnight: 1730 becomes 130 and 930 becomes 1730.
                    if (time >= 1600) {
                        endTime = ((time / 100) - 16) * 100 + (time % 100);
                    } else {
                        endTime = ((time / 100) + 8) * 100 + (time % 100);
                    }
                    ContentValues values = new ContentValues();
                    values.put("end_time", endTime);
                    // last_type starts at -1 for every converted row.
                    values.put("last_type", -1);
                    // For type 0 rows, edata1 is read as an int and stored one higher, so 2
                    // becomes 3.
                    if (planCursor.getInt(1) == 0) {
                        values.put("edata1", planCursor.getInt(3) + 1);
                    }
                    getContentResolver().update(
                            ContentUris.withAppendedId(PlanContract.CONTENT_URI, plan_id),
                            values, null, null);
                }
                planCursor.close();
            }
        }
        // Both receivers are built with this service and registered with priority 1000 and the
        // ordered hint set.
        planChangeReceiver = new PlanChangeReceiver(this, null);
        IntentFilter filter = new IntentFilter("com.belvatro.safe.planchange");
        filter.setPriority(1000);
        planChangeReceiver.setOrderedHint(true);
        registerReceiver(planChangeReceiver, filter);
        alarmReceiver = new AlarmReceiver(this, null);
        IntentFilter alarmFilter = new IntentFilter("com.belvatro.safe.planalarm");
        alarmFilter.setPriority(1000);
        alarmReceiver.setOrderedHint(true);
        registerReceiver(alarmReceiver, alarmFilter);
        loadPlans();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in onCreate.
        unregisterReceiver(planChangeReceiver);
        unregisterReceiver(alarmReceiver);
        isRunning = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Broadcasts CHANGE_MODEL carrying the plan's extraData1 as model_name; executePlans uses it
     * for type 9.
     */
    private void sendModelBroadcast(PlanItem plan) {

        Intent intent = new Intent("com.belvatro.safe.battery.CHANGE_MODEL");
        intent.putExtra("model_name", plan.getExtraData1());
        sendBroadcast(intent);
    }

    /**
     * Handles a plan that needs the user, in one of three ways. During a call it only marks inCall
     * and registers the call-state listener once. With the screen on it shows CommonConfirm
     * through ToastUtil. With the screen off it posts a message to handler. planTypeMsg is used
     * only on the screen-on path.
     */
    private void dispatchPlan(PlanItem plan, String planTypeMsg) {
        currentPlan = plan;
        if (telephonyManager == null) {
            telephonyManager = TelephoneInfoUtil.getTelephoneService(this);
        }
        // The call state is read fresh each time; telephonyManager is needed only to register the
        // listener.
        int callState = TelephoneInfoUtil.getCallState(PlanTaskService.this);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        // 判断是否在通话中
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            inCall = true;
            if (callStateListener == null) {
                callStateListener = new CallStateListener(this);

                // A failure to register the listener is only printed.
                try {
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (powerManager.isScreenOn()) {
            // FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when an activity is
            // started from a non-activity context such as a service.
            Intent intentToType = new Intent(this, CommonConfirm.class);
            intentToType.putExtra("type", plan.getType());
            intentToType.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentToType.putExtra("planname", plan.getName());
            intentToType.putExtra("name", plan.getName() + planTypeMsg);
            ToastUtil.show(this, intentToType);
        } else {
            // 屏幕黑掉了
            // 记录等待发出的消息
            pendingMessage = new Message();
            // what carries the plan type, and the bundle carries the plan name under the key
            // message.
            pendingMessage.what = plan.getType();
            Bundle data = new Bundle();
            data.putString("message", plan.getName());
            pendingMessage.setData(data);
            // Sent immediately, with no delay.
            handler.sendMessage(pendingMessage);
        }
    }

    /**
     * Inserts an action-log row stamped with the current time, type "0" and content planName:name
     * followed directly by msg, so plan Wake, name Call and msg ok give "Wake:Callok".
     */
    private void writeActionLog(PlanItem plan, String name, String msg) {
        Logger.info("PlanTaskService.java", "PlanTaskServic insert action log************");
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        values.put("type", "0");
        values.put("content", plan.getName() + ":" + name + msg);
        getContentResolver().insert(ActionLogContract.CONTENT_URI, values);
    }

    /**
     * Linear search with equals, so entries must match exactly: "01" does not match "1", and
     * surrounding spaces prevent a match.
     */
    private boolean containsItem(String[] items, String item) {
        boolean contains = false;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(item)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns the plan last set by dispatchPlan, or null before any dispatch.
     */
    public static PlanItem getCurrentPlan(PlanTaskService service) {
        return service.currentPlan;
    }

    /**
     * Runs every plan in pendingPlans once the alarm time is reached; an earlier call does nothing
     * and keeps the list. The list is emptied afterwards, so a second call before the next load
     * has nothing to run.
     */
    private void executePlans() {
        long time = System.currentTimeMillis();
        DebugLog.print("执行时间："
                + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).format(System.currentTimeMillis()));
        if (time >= nextAlarmTime) {
            for (int i = 0; i < pendingPlans.size(); i++) {
                PlanItem plan = (PlanItem) pendingPlans.get(i);
                // Types 0 to 3 go to PlanActionHelper, 4 to a worker thread, 5 to app launch or
                // stop, 7 and 8 to dispatchPlan with a resource suffix, and 9 to a broadcast;
                // other types such as 6 do nothing.
                switch (plan.getType()) {
                case 0:
                    PlanActionHelper.executeCallPlan(PlanTaskService.this, plan);
                    break;
                case 1:
                    PlanActionHelper.executeSmsPlan(PlanTaskService.this, plan);
                    break;
                case 2:
                    PlanActionHelper.executeEmailPlan(PlanTaskService.this, plan);
                    break;
                case 3:
                    PlanActionHelper.executeReminderPlan(PlanTaskService.this, plan);
                    break;
                case 4:
                    startPlanThread(plan);
                    break;
                case 5:
                    handleAppPlan(plan);
                    break;
                case 7:
                    dispatchPlan(plan, getString(R.string.call_sms_range));
                    break;
                case 8:
                    dispatchPlan(plan, getString(R.string.call_email_range));
                    break;
                case 9:
                    sendModelBroadcast(plan);
                    break;
                }
                // One-shot rows are deleted only when the type is above 3 or the firing was an end
                // action; a one-shot row of type 0 to 3 that just fired its start stays in the
                // table, and repeating rows are kept.
                if (plan.getRepeatType() == 0) {
                    if (plan.getType() > 3 || !plan.isNormal()) {
                        try {
                            getContentResolver().delete(
                                    ContentUris.withAppendedId(PlanContract.CONTENT_URI, plan.getId()), null, null);
                        } catch (Exception e) {
                            // A failed delete is only printed, and the loop goes on with the next
                            // plan.
                            e.printStackTrace();
                        }
                    }
                }
            }
            // 处理完后清空
            pendingPlans.clear();
        }
    }

    /**
     * extraData2 holds the package, extraData3 the label for the log, and extraData1 the action: 0
     * launches and any other number stops. A null package does nothing. Any exception, such as a
     * non-numeric extraData1 or a package with no launch intent, silently skips the log row.
     */
    private void handleAppPlan(PlanItem plan) {
        String packageName = plan.getExtraData2();
        String label = plan.getExtraData3();

        if (packageName != null) {
            PackageManager pm = getPackageManager();
            try {
                if (Integer.parseInt(plan.getExtraData1()) == 0) {
                    // 启动应用
                    Intent intent = pm.getLaunchIntentForPackage(packageName);
                    // The action of the launch intent is replaced with ACTION_VIEW before the
                    // activity is started.
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                } else {
                    // 关闭应用
                    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    boolean stopped = false;
                    try {
                        // forceStop is tried first. If it returns false or throws,
                        // killBackgroundProcesses and restartPackage are used instead, and their
                        // own failure is ignored.
                        stopped = ProcessKiller.forceStop(PlanTaskService.this, packageName);
                        if (!stopped) {
                            am.killBackgroundProcesses(packageName);
                            am.restartPackage(packageName);
                        }
                    } catch (Exception e) {
                        try {
                            am.killBackgroundProcesses(packageName);
                            am.restartPackage(packageName);
                        } catch (Exception ee) {

                        }

                    }

                }
                // The log row joins name and label with a full-width colon, unlike writeActionLog,
                // and is written for both launch and stop.
                ContentValues values = new ContentValues();
                values.put("date", System.currentTimeMillis());
                values.put("type", "0");
                values.put("content", plan.getName() + "：" + label);
                getContentResolver().insert(ActionLogContract.CONTENT_URI, values);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Static entry point that runs the private executePlans on the given service.
     */
    public static void executePendingPlans(PlanTaskService service) {
        service.executePlans();
    }

    /**
     * Each type 4 firing gets its own new thread running PlanExecuteRunnable, so that work does
     * not block the caller of executePlans.
     */
    private void startPlanThread(PlanItem plan) {
        new Thread(new PlanExecuteRunnable(PlanTaskService.this, plan)).start();
    }
}
