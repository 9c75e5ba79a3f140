/*
 * Routes each dual-SIM telephony query or action to one of three sources: a solution Bundle that
 * ServiceHolder returns for a numeric id and CloudBundleReader interprets, the operator supplied
 * by DualSimRouter, or a lazily built SingleSimOperator. Methods without a slot argument consult
 * the bundle and the router only while DualSimSettings reports the dual switch enabled, and
 * otherwise ask the single operator. Slot-based methods call getCloudDualResult, which picks a
 * per-slot or single-SIM id and also tells the caller whether the router or the single operator is
 * the fallback. Many entry points first pass the listed Android permissions to PermissionUtil and
 * return a fixed value (null, -1, 0, false or an empty list) when the check does not return 1. The
 * manager is a process-wide singleton obtained through getInstance, because the constructor is
 * private.
 */
package app.constants;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;
import com.tencent.server.base.QQSecureApplication;

import java.util.ArrayList;
import java.util.List;

import meri.service.usespermission.PermissionUtil;
import tmsdk.common.TMSDKContext;

/**
 * Implements DualSimApi as a facade. Each public query follows the same order: optional permission
 * gate, then the bundle lookup, then the router or single-operator fallback. A new query should
 * keep that order so that cloud solutions stay able to override device code.
 */
public class DualSimManager implements DualSimApi {
    public static final String TAG = "DualSimManager";
    public static final boolean SUPPORTED = true;
    /**
     * SLOT_FIRST and SLOT_SECOND are the only slots that isDualSimSlot and getBundleByDualIds
     * accept as dual. They also serve as the plain indexes 0 and 1 into the id array in
     * getBundleByIds and into the lists in sendMultipartText.
     */
    public static final int SLOT_FIRST = 0;
    public static final int SLOT_SECOND = 1;
    public static final int INVALID_VALUE = -1;
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed manager to threads that skip the lock.
     */
    private static volatile DualSimApi instance = null;
    /**
     * Context captured from the first getInstance call. It is used for every DualSimSettings
     * lookup that is not given a context explicitly, and to build the router.
     */
    private Context mContext;
    private DualSimRouter dualSimRouter = null;
    /**
     * Stays null until getSingleOperator first needs it. That instance then serves every non-dual
     * fallback path.
     */
    private SimOperator singleSimOperator = null;
    private CloudBundleReader cloudBundleReader = null;

    /**
     * The router is built once from the captured context. The cloud reader comes from
     * CloudBundleReader.getInstance rather than being constructed here.
     */
    private DualSimManager(Context context) {
        this.mContext = context;
        this.dualSimRouter = new DualSimRouter(this.mContext);
        this.cloudBundleReader = CloudBundleReader.getInstance();
    }

    /**
     * The unsynchronized null test avoids taking the lock once the instance exists. The second
     * test under the class lock stops two racing threads from both constructing. Only the first
     * caller's context is kept, and contexts passed on later calls are ignored. The DualSimAdapter
     * is registered with TMSDKContext in the same locked block, so that happens only when the
     * manager is first created.
     */
    public static DualSimApi getInstance(Context mContext) {
        if (instance == null) {
            synchronized (DualSimManager.class) {
                if (instance == null) {
                    instance = new DualSimManager(mContext);
                    TMSDKContext.setDualSimAdapter(new DualSimAdapter(mContext));
                }
            }
        }
        return instance;
    }

    /**
     * With the dual switch on, a bundle under id 1001 takes precedence over the router's answer.
     * With the switch off, the single operator decides and no bundle is looked up at all.
     */
    @Override
    public boolean isDualSimEnabled() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1001);
            result = bundleById == null ? this.dualSimRouter.getOperator().isDualSimEnabled() : this.cloudBundleReader.isDualSimEnabled(bundleById);
        } else {
            result = getSingleOperator().isDualSimEnabled();
        }
        return result;
    }

    /**
     * Reads the same bundle id as isDualSimEnabled but ignores the dual switch and has no
     * fallback. The result is false whenever no bundle exists for 1001.
     */
    @Override
    public boolean isCloudDualSimOn() {
        boolean enabled = false;
        Bundle bundleById = getBundleById(1001);
        if (bundleById != null) {
            enabled = this.cloudBundleReader.isDualSimEnabled(bundleById);
        }
        return enabled;
    }

    /**
     * Returns null unless the check for READ_PHONE_STATE and MODIFY_PHONE_STATE returns 1. Traced
     * example: slot 1 with the switch on looks up id 1004, and the router answers if that bundle
     * is absent. Slot 5, or any slot with the switch off, looks up id 1005 only when cloud use is
     * enabled in DualSimSettings; otherwise the single operator answers.
     */
    @Override
    public ITelephony getTelephony(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        ITelephony telephony;
        ITelephony iTelephony = null;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_PHONE_STATE") == 1) {
            getCloudResult = getCloudDualResult(simSlot, 1003, 1004, 1005);
            // A bundle wins whether or not the slot counted as dual. The first element of the
            // tuple only matters when no bundle was found.
            if (getCloudResult.second != null) {
                telephony = this.cloudBundleReader.getTelephony(context, simSlot, getCloudResult.second);
            } else {
                telephony = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getTelephony(context, simSlot) : getSingleOperator().getTelephony(context, simSlot);
            }
            iTelephony = telephony;
        }
        return iTelephony;
    }

    /**
     * A slot counts as dual only when the dual switch is enabled and the slot is 0 or 1. For
     * example, slot 1 with the switch off is treated as single, and so is slot 2 with the switch
     * on.
     */
    private boolean isDualSimSlot(int simSlot) {
        return DualSimSettings.getInstance(this.mContext).isDualSwitchEnabled() && (simSlot == SLOT_FIRST || simSlot == SLOT_SECOND);
    }

    /**
     * Reads the switch from DualSimSettings on each call, so a change made through
     * setDualSwitchValue reroutes the next query without rebuilding the manager.
     */
    private boolean isDualSwitchOn() {
        boolean enabled = DualSimSettings.getInstance(this.mContext).isDualSwitchEnabled();
        String str = "dual switch is=" + enabled;
        return enabled;
    }

    /**
     * Builds the fallback operator on first use and returns the cached one afterwards, so every
     * single-SIM path shares one SingleSimOperator.
     */
    private SimOperator getSingleOperator() {
        if (this.singleSimOperator == null) {
            this.singleSimOperator = new SingleSimOperator();
        }
        String str = "use single dualsim::" + this.singleSimOperator.getClass().getCanonicalName();
        return this.singleSimOperator;
    }

    /**
     * Gates the single-SIM bundle lookup on the cloud flag. The non-slot methods call
     * getBundleById directly instead, so their lookups depend only on the dual switch and not on
     * this flag.
     */
    private Bundle fetchBundleIfEnabled(int i) {
        return DualSimSettings.getInstance(this.mContext).isCloudEnabled() ? getBundleById(i) : null;
    }

    /**
     * When the READ_PHONE_STATE and CALL_PHONE check fails, the method simply returns, so the
     * caller gets no indication that no call was placed. Otherwise ids 1040 and 1041 serve slots 0
     * and 1, id 1042 serves any other slot, and the same three-way choice as getTelephony applies.
     */
    @Override
    public void callNumber(Context context, String number, int simSlot) {
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE") == 1) {
            ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1040, 1041, 1042);
            if (getCloudResult.second != null) {
                this.cloudBundleReader.callNumber(context, number, simSlot, getCloudResult.second);
            } else if (getCloudResult.first.booleanValue()) {
                this.dualSimRouter.getOperator().callNumber(context, number, simSlot);
            } else {
                getSingleOperator().callNumber(context, number, simSlot);
            }
        }
    }

    /**
     * Returns true only for two or more slots. A null list, or the empty list that getSimSlotList
     * returns on denied permissions, yields false.
     */
    @Override
    public boolean hasMultipleSims(Context context) {
        ArrayList<Integer> simSlotList = getSimSlotList(context);
        return simSlotList != null && simSlotList.size() > 1;
    }

    /**
     * Denied permissions give a new empty list rather than null. With the switch on, bundle 1033
     * or the router supplies the list; otherwise the single operator does.
     */
    @Override
    public ArrayList<Integer> getSimSlotList(Context context) {
        ArrayList<Integer> result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            result = new ArrayList<>();
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1033);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimSlotList(context) : this.cloudBundleReader.getSimSlotList(context, bundleById);
        } else {
            result = getSingleOperator().getSimSlotList(context);
        }
        return result;
    }

    /**
     * Returns null when READ_PHONE_STATE or READ_SMS is not granted. With the switch on, bundle
     * 1023 decides and the router is the fallback; with the switch off, the single operator
     * answers.
     */
    @Override
    public String getSmsSimCardType(Intent intent) {
        String s;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            s = null;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1023);
            if (bundleById == null) {
                s = this.dualSimRouter.getOperator().getSmsSimCardType(intent);
            } else {
                String str = "getSmsSimCardTypeByIntent::intent::" + intent.toString();
                str = "getSmsSimCardTypeByIntent::" + this.cloudBundleReader.getSmsSimCardType(intent, bundleById);
                s = this.cloudBundleReader.getSmsSimCardType(intent, bundleById);
            }
        } else {
            s = getSingleOperator().getSmsSimCardType(intent);
        }
        return s;
    }

    /**
     * Same gate and fallbacks as getSmsSimCardType, but keyed on bundle id 1024.
     */
    @Override
    public String getSmsSimByIntent(Intent intent) {
        String result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            result = null;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1024);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSmsSimByIntent(intent) : this.cloudBundleReader.getSmsSimByIntent(intent, bundleById);
        } else {
            result = getSingleOperator().getSmsSimByIntent(intent);
        }
        return result;
    }

    /**
     * Returns -1 when READ_PHONE_STATE is not granted. The intent is dereferenced for the log text
     * after routing, so a null intent throws a NullPointerException once the permission check has
     * passed.
     */
    @Override
    public int getPhoneState(Context context, Intent intent) {
        int i = -1;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1) {
            i = -1;
        } else {
            if (isDualSwitchOn()) {
                Bundle bundleById = getBundleById(1051);
                i = bundleById == null ? this.dualSimRouter.getOperator().getPhoneState(context, intent) : this.cloudBundleReader.getPhoneState(context, intent, bundleById);
            } else {
                i = getSingleOperator().getPhoneState(context, intent);
            }
            String str = "getPhoneState::ret=" + i + " intent=" + intent.toString();
        }
        return i;
    }

    /**
     * Returns -1 when denied. Ids 1012 and 1013 serve slots 0 and 1, and id 1014 serves other
     * slots or the switch-off case when cloud use is enabled.
     */
    @Override
    public int getSimStateByPos(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1) {
            result = -1;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1012, 1013, 1014);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getSimStateByPos(context, simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimStateByPos(context, simSlot) : getSingleOperator().getSimStateByPos(context, simSlot);
            }
        }
        return result;
    }

    // Dual slots use the per-slot ids; any other slot falls back to the single-SIM id.
    private ResultTuple<Boolean, Bundle, Boolean> getCloudDualResult(int simSlot, int firstSlotId, int secondSlotId, int singleSimId) {
        // The isDualSimSlot result is computed once and reused both to pick the id and as the
        // tuple's first element. This keeps the id choice and the caller's router-versus-single
        // fallback consistent.
        Bundle bundleByIds;
        boolean isDualSimSlot = isDualSimSlot(simSlot);
        if (isDualSimSlot) {
            bundleByIds = getBundleByDualIds(simSlot, firstSlotId, secondSlotId);
        } else {
            bundleByIds = fetchBundleIfEnabled(singleSimId);
        }
        String.format("getCloudDateAndJudgeDualSwitch simslot=%d aid0=%d aid1=%d aidSing=%d isDual=%s bundle=%s", new Object[]{Integer.valueOf(simSlot), Integer.valueOf(firstSlotId), Integer.valueOf(secondSlotId), Integer.valueOf(singleSimId), Boolean.valueOf(isDualSimSlot), bundleByIds});
        // The third element is always false here, and no caller in this class reads it.
        return new ResultTuple<>(Boolean.valueOf(isDualSimSlot), bundleByIds, Boolean.valueOf(false));
    }

    /**
     * No permission check is made here. With the switch on, bundle 1052 or the router answers;
     * otherwise the single operator answers.
     */
    @Override
    public String getSimSerial() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1052);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimSerial() : this.cloudBundleReader.getSimSerial(bundleById);
        } else {
            result = getSingleOperator().getSimSerial();
        }
        return result;
    }

    /**
     * Country ISO lookup: bundle 1072 or the router with the switch on, the single operator
     * otherwise, and no permission gate.
     */
    @Override
    public String getSimCountryIso() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1072);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimCountryIso() : this.cloudBundleReader.getSimCountryIso(bundleById);
        } else {
            result = getSingleOperator().getSimCountryIso();
        }
        return result;
    }

    /**
     * Operator name lookup: bundle 1075 or the router with the switch on, the single operator
     * otherwise.
     */
    @Override
    public String getSimOperatorName() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1075);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimOperatorName() : this.cloudBundleReader.getSimOperatorName(bundleById);
        } else {
            result = getSingleOperator().getSimOperatorName();
        }
        return result;
    }

    /**
     * Returns a Uri from bundle 1069 or the router when the switch is on, else from the single
     * operator.
     */
    @Override
    public Uri getSimUri() {
        Uri result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1069);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimUri() : this.cloudBundleReader.getSimUri(bundleById);
        } else {
            result = getSingleOperator().getSimUri();
        }
        return result;
    }

    @Override
    public String getSimNetworkName() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1076);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimNetworkName() : this.cloudBundleReader.getSimNetworkName(bundleById);
        } else {
            result = getSingleOperator().getSimNetworkName();
        }
        return result;
    }

    /**
     * Returns null unless READ_PHONE_STATE and READ_SMS pass. The slot ids are 1046 and 1047, and
     * 1048 is the single-SIM id.
     */
    @Override
    public String getSimCardTypeByPos(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        String result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            result = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1046, 1047, 1048);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getSimCardTypeByPos(context, simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimCardTypeByPos(context, simSlot) : getSingleOperator().getSimCardTypeByPos(context, simSlot);
            }
        }
        return result;
    }

    /**
     * Line-1 number: bundle 1107 or the router with the switch on, the single operator otherwise,
     * and no permission gate.
     */
    @Override
    public String getSimLine1Number() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1107);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimLine1Number() : this.cloudBundleReader.getSimLine1Number(bundleById);
        } else {
            result = getSingleOperator().getSimLine1Number();
        }
        return result;
    }

    /**
     * Unlike most slot-based methods, no permission check precedes the lookup. Ids 1108 and 1109
     * serve slots 0 and 1, and 1110 serves other slots.
     */
    @Override
    public String getSimIccId(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1108, 1109, 1110);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimIccId(context, simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimIccId(context, simSlot) : getSingleOperator().getSimIccId(context, simSlot);
    }

    /**
     * No permission gate. The per-slot ids are 1062 and 1063, and 1064 is the single-SIM id,
     * resolved the same way as in getSimIccId.
     */
    @Override
    public String getSimSubscriberKey(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1062, 1063, 1064);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimSubscriberKey(context, simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimSubscriberKey(context, simSlot) : getSingleOperator().getSimSubscriberKey(context, simSlot);
    }

    /**
     * Returns false when READ_PHONE_STATE or READ_SMS is not granted. The ConnectivityManager is
     * passed unchanged to whichever source answers.
     */
    @Override
    public boolean isDataConnected(ConnectivityManager connectivityManager, int simSlot) {
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            return false;
        }
        boolean connected;
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1091, 1092, 1093);
        if (getCloudResult.second != null) {
            connected = this.cloudBundleReader.isDataConnected(connectivityManager, simSlot, getCloudResult.second);
        } else {
            connected = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().isDataConnected(connectivityManager, simSlot) : getSingleOperator().isDataConnected(connectivityManager, simSlot);
        }
        return connected;
    }

    /**
     * MCC/MNC string: bundle 1071 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public String getSimMccMnc() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1071);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimMccMnc() : this.cloudBundleReader.getSimMccMnc(bundleById);
        } else {
            result = getSingleOperator().getSimMccMnc();
        }
        return result;
    }

    /**
     * Returns -1 when READ_PHONE_STATE or READ_SMS is not granted, the same value that
     * INVALID_VALUE holds. With the switch on, bundle 1059 or the router maps the number.
     */
    @Override
    public int getSimIndexByNumber(Context context, String number) {
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            result = -1;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1059);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimIndexByNumber(context, number) : this.cloudBundleReader.getSimIndexByNumber(context, number, bundleById);
        } else {
            result = getSingleOperator().getSimIndexByNumber(context, number);
        }
        return result;
    }

    /**
     * Same -1 gate as getSimIndexByNumber, keyed on bundle id 1049 when the switch is on.
     */
    @Override
    public int getSimSlotByNumber(Context context, String number) {
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS") != 1) {
            result = -1;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1049);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimSlotByNumber(context, number) : this.cloudBundleReader.getSimSlotByNumber(context, number, bundleById);
        } else {
            result = getSingleOperator().getSimSlotByNumber(context, number);
        }
        return result;
    }

    /**
     * No permission gate. Ids 1026 and 1027 serve slots 0 and 1, and 1028 serves any other slot.
     */
    @Override
    public String getSimVendor(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1026, 1027, 1028);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimVendor(context, simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimVendor(context, simSlot) : getSingleOperator().getSimVendor(context, simSlot);
    }

    /**
     * No permission gate. Ids 1030 and 1031 serve slots 0 and 1, and 1032 is used for other slots.
     */
    @Override
    public String[] getSimNumbers(int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1030, 1031, 1032);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimNumbers(simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimNumbers(simSlot) : getSingleOperator().getSimNumbers(simSlot);
    }

    /**
     * No permission gate. With the switch on, bundle 1050 or the router resolves the number.
     */
    @Override
    @Deprecated
    public String getSimByNumber(String number) {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1050);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimByNumber(number) : this.cloudBundleReader.getSimByNumber(number, bundleById);
        } else {
            result = getSingleOperator().getSimByNumber(number);
        }
        return result;
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted. Note the parameter order (slot first,
     * then context), which is kept for every source called below.
     */
    @Override
    public String getSimSubId(int simSlot, Context context) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        String result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1) {
            result = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1006, 1007, 1008);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getSimSubId(simSlot, context, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimSubId(simSlot, context) : getSingleOperator().getSimSubId(simSlot, context);
            }
        }
        return result;
    }

    /**
     * Gated on READ_CONTACTS and WRITE_CONTACTS rather than the phone-state permissions, and
     * returns null when they fail. The ids are 1053 and 1054 per slot, and 1055 otherwise.
     */
    @Override
    public Uri getContactsUri(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        Uri result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS") != 1) {
            result = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1053, 1054, 1055);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getContactsUri(context, simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getContactsUri(context, simSlot) : getSingleOperator().getContactsUri(context, simSlot);
            }
        }
        return result;
    }

    /**
     * Returns -1 when SEND_SMS is not granted. A parts list of exactly one element first tries the
     * single-text solution. A null list is not treated as single text and is passed through
     * unchanged to the multipart senders.
     */
    @Override
    public int sendMultipartText(Context context, int simSlot, String destAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.SEND_SMS") != 1) {
            result = -1;
        } else {
            ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
            boolean isSingleText = parts != null && parts.size() == 1;
            String.format("sendMultipartTextMessage::simslot=%d isSingleText=%b", new Object[]{Integer.valueOf(simSlot), Boolean.valueOf(isSingleText)});
            // A single-part message may use the cloud's single-text solution first.
            if (isSingleText) {
                getCloudResult = getCloudDualResult(simSlot, 1115, 1116, 1117);
                if (getCloudResult.second != null) {
                    // Only the first pending intent of each list is forwarded, and a null or empty
                    // list becomes null. Example: with parts ["hi"] and two sent intents, the
                    // reader receives "hi" and sentIntents.get(0), and the second intent is
                    // dropped.
                    result = this.cloudBundleReader.sendTextMessage(context, simSlot, destAddress, scAddress, parts.get(SLOT_FIRST), (sentIntents == null || sentIntents.size() <= 0) ? null : sentIntents.get(SLOT_FIRST), (deliveryIntents == null || deliveryIntents.size() <= 0) ? null : deliveryIntents.get(SLOT_FIRST), getCloudResult.second);
                    String.format("sendMultipartTextMessage::ret=%d", new Object[]{Integer.valueOf(result)});
                    // Returning here skips the multipart lookup. If no single-text bundle exists,
                    // a one-part message falls through to ids 1056, 1057 and 1058 as an ordinary
                    // multipart send.
                    return result;
                }
            }
            getCloudResult = getCloudDualResult(simSlot, 1056, 1057, 1058);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.sendMultipartText(context, simSlot, destAddress, scAddress, parts, sentIntents, deliveryIntents, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().sendMultipartText(context, simSlot, destAddress, scAddress, parts, sentIntents, deliveryIntents) : getSingleOperator().sendMultipartText(context, simSlot, destAddress, scAddress, parts, sentIntents, deliveryIntents);
            }
            String.format("sendMultipartTextMessage::ret=%d", new Object[]{Integer.valueOf(result)});
        }
        return result;
    }

    /**
     * Requires READ_PHONE_STATE, READ_SMS and READ_CONTACTS, and returns null if the check fails.
     * The ids are 1009 and 1010 per slot, and 1011 otherwise.
     */
    @Override
    public String getDisplayNameBySlot(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        String result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.READ_CONTACTS") != 1) {
            result = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1009, 1010, 1011);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getDisplayNameBySlot(context, simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getDisplayNameBySlot(context, simSlot) : getSingleOperator().getDisplayNameBySlot(context, simSlot);
            }
            String str = "getDisplayNameBySimSlotPos simslot=" + simSlot + "result=" + result;
        }
        return result;
    }

    /**
     * Always returns false and only records a new mode through SimStateReporter. Traced
     * transitions: modes 1, 3 and 7 move to 2, 4 and 8 when z is false. Modes 2, 4, 5, 6 and 8
     * move to 1, 3, 1, 7 and 7 when z is true. Any other combination records nothing. The settings
     * lookup uses the passed context, not the captured one.
     */
    @Override
    public boolean switchSimState(Context context, boolean z) {
        switch (DualSimSettings.getInstance(context).getSwitchMode()) {
            case 1:
                if (!z) {
                    SimStateReporter.updateSwitchMode(2);
                }
                return false;
            case 2:
                if (z) {
                    SimStateReporter.updateSwitchMode(1);
                }
                return false;
            case 3:
                if (!z) {
                    SimStateReporter.updateSwitchMode(4);
                }
                return false;
            case 4:
                if (z) {
                    SimStateReporter.updateSwitchMode(3);
                }
                return false;
            case 5:
                if (z) {
                    SimStateReporter.updateSwitchMode(1);
                }
                return false;
            case 6:
                if (z) {
                    SimStateReporter.updateSwitchMode(7);
                }
                return false;
            case 7:
                if (!z) {
                    SimStateReporter.updateSwitchMode(8);
                }
                return false;
            case 8:
                if (z) {
                    SimStateReporter.updateSwitchMode(7);
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * A DualSimException from the router is printed and turned into false, so callers see the same
     * result for a failure as for a refused switch.
     */
    public boolean applyDualSwitch(Context context, boolean z) {
        boolean applied;
        try {
            applied = this.dualSimRouter.applyDualSwitch(context, z);
        } catch (DualSimException exception) {
            exception.printStackTrace();
            applied = false;
        }
        return applied;
    }

    /**
     * Ignores both arguments and always returns false.
     */
    public boolean applyDualSwitchNoop(Context context, boolean z) {
        return false;
    }

    /**
     * With the switch on, bundle 1015 or the router decides readiness; otherwise the single
     * operator does.
     */
    @Override
    public boolean isSimReady() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1015);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimReady() : this.cloudBundleReader.isSimReady(bundleById);
        } else {
            result = getSingleOperator().isSimReady();
        }
        return result;
    }

    /**
     * No permission gate. The ids are 1019 and 1020 per slot, and 1021 otherwise.
     */
    @Override
    public ArrayList<String> getSimPhoneNumbers(int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1019, 1020, 1021);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimPhoneNumbers(simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimPhoneNumbers(simSlot) : getSingleOperator().getSimPhoneNumbers(simSlot);
    }

    /**
     * Network type: bundle 1025 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public String getSimNetworkType() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1025);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimNetworkType() : this.cloudBundleReader.getSimNetworkType(bundleById);
        } else {
            result = getSingleOperator().getSimNetworkType();
        }
        return result;
    }

    /**
     * Returns null unless READ_PHONE_STATE, READ_SMS and READ_CONTACTS all pass. The ids are 1065
     * and 1066 per slot, and 1067 otherwise.
     */
    @Override
    public String getSimContactName(int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        String result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.READ_CONTACTS") != 1) {
            result = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1065, 1066, 1067);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.getSimContactName(simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimContactName(simSlot) : getSingleOperator().getSimContactName(simSlot);
            }
        }
        return result;
    }

    /**
     * Roaming string: bundle 1070 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public String getSimRoaming() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1070);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimRoaming() : this.cloudBundleReader.getSimRoaming(bundleById);
        } else {
            result = getSingleOperator().getSimRoaming();
        }
        return result;
    }

    /**
     * Returns -1 unless the three-permission check passes. With the switch on, bundle 1068 or the
     * router maps the number.
     */
    @Override
    public int getSimIdByNumber(String number) {
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.READ_SMS", "android.permission.READ_CONTACTS") != 1) {
            result = -1;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1068);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimIdByNumber(number) : this.cloudBundleReader.getSimIdByNumber(number, bundleById);
        } else {
            result = getSingleOperator().getSimIdByNumber(number);
        }
        return result;
    }

    @Override
    public String getSimProvider() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1073);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimProvider() : this.cloudBundleReader.getSimProvider(bundleById);
        } else {
            result = getSingleOperator().getSimProvider();
        }
        return result;
    }

    /**
     * Returns whatever list the chosen source builds. With the switch on, that is bundle 1086 or
     * the router; otherwise the single operator.
     */
    @Override
    public List<String> getSimAllNumbers() {
        List<String> result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1086);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimAllNumbers() : this.cloudBundleReader.getSimAllNumbers(bundleById);
        } else {
            result = getSingleOperator().getSimAllNumbers();
        }
        return result;
    }

    /**
     * No permission gate. With the switch on, bundle 1002 or the router answers; otherwise the
     * single operator does.
     */
    @Override
    public String getSimDeviceId() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1002);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimDeviceId() : this.cloudBundleReader.getSimDeviceId(bundleById);
        } else {
            result = getSingleOperator().getSimDeviceId();
        }
        return result;
    }

    /**
     * No permission gate. The ids are 1016 and 1017 per slot, and 1018 otherwise.
     */
    @Override
    public int getSimDataState(int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1016, 1017, 1018);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimDataState(simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimDataState(simSlot) : getSingleOperator().getSimDataState(simSlot);
    }

    /**
     * Presence check: bundle 1074 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public boolean isSimPresent() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1074);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimPresent() : this.cloudBundleReader.isSimPresent(bundleById);
        } else {
            result = getSingleOperator().isSimPresent();
        }
        return result;
    }

    /**
     * Uses the passed context for the settings lookup, unlike the accessors below, which use the
     * captured one.
     */
    @Override
    public boolean isDualSimCapable(Context context) {
        return DualSimSettings.getInstance(context).isDualSimCapable();
    }

    @Override
    public boolean isDualSimSettingOn() {
        return DualSimSettings.getInstance(this.mContext).isDualSimSettingOn();
    }

    @Override
    public void setDualSimSetting(boolean setting) {
        DualSimSettings.getInstance(this.mContext).setDualSimSetting(setting);
    }

    @Override
    public boolean isDualSwitchEnabled() {
        return DualSimSettings.getInstance(this.mContext).isDualSwitchEnabled();
    }

    /**
     * Changing this value reroutes every switch-dependent method on its next call, because
     * isDualSwitchOn and isDualSimSlot read the setting each time.
     */
    @Override
    public void setDualSwitchValue(boolean value) {
        DualSimSettings.getInstance(this.mContext).setDualSwitchValue(value);
    }

    @Override
    public boolean isDualSimSupported() {
        return DualSimSettings.getInstance(this.mContext).isDualSimSupported();
    }

    @Override
    public void setDualSimSupported(boolean supported) {
        DualSimSettings.getInstance(this.mContext).setDualSimSupported(supported);
    }

    @Override
    public boolean isDualSimAvailable() {
        return DualSimSettings.getInstance(this.mContext).isDualSimAvailable();
    }

    @Override
    public void setDualSimAvailable(boolean available) {
        DualSimSettings.getInstance(this.mContext).setDualSimAvailable(available);
    }

    @Override
    public boolean isDualSimActive() {
        return DualSimSettings.getInstance(this.mContext).isDualSimActive();
    }

    /**
     * Router only. There is no bundle lookup and no switch check, and the single operator is never
     * used.
     */
    @Override
    public String getSimDisplayTag() {
        return this.dualSimRouter.getOperator().getSimDisplayTag();
    }

    /**
     * Returns 0 rather than -1 when READ_PHONE_STATE is not granted. With the switch on, bundle
     * 1022 or the router counts the SIMs.
     */
    @Override
    public int getSimCountAtContext(Context context) {
        int result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1) {
            result = 0;
        } else if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1022);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimCountAtContext(context) : this.cloudBundleReader.getSimCountAtContext(context, bundleById);
        } else {
            result = getSingleOperator().getSimCountAtContext(context);
        }
        return result;
    }

    /**
     * Returns false when denied. The ids are 1034 and 1035 per slot, and 1036 otherwise.
     */
    @Override
    public boolean isSimReadyBySlot(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        boolean result;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE") != 1) {
            result = false;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1034, 1035, 1036);
            if (getCloudResult.second != null) {
                result = this.cloudBundleReader.isSimReadyBySlot(context, simSlot, getCloudResult.second);
            } else {
                result = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().isSimReadyBySlot(context, simSlot) : getSingleOperator().isSimReadyBySlot(context, simSlot);
            }
        }
        return result;
    }

    /**
     * Requires READ_PHONE_STATE and SEND_SMS, and returns null otherwise. The ids are 1043 and
     * 1044 per slot, and 1045 otherwise.
     */
    @Override
    public ISms getSmsInterface(Context context, int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult;
        ISms sms;
        if (PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS") != 1) {
            sms = null;
        } else {
            getCloudResult = getCloudDualResult(simSlot, 1043, 1044, 1045);
            if (getCloudResult.second != null) {
                sms = this.cloudBundleReader.getSmsInterface(context, simSlot, getCloudResult.second);
            } else {
                sms = getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSmsInterface(context, simSlot) : getSingleOperator().getSmsInterface(context, simSlot);
            }
        }
        return sms;
    }

    /**
     * This method and the following boolean state queries share one shape: with the switch on, a
     * bundle (1101, 1102, 1094, 1095, 1103, 1104) or the router answers; with it off, the single
     * operator answers. None of them checks permissions.
     */
    @Override
    public boolean isSimDataOn() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1101);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimDataOn() : this.cloudBundleReader.isSimDataOn(bundleById);
        } else {
            result = getSingleOperator().isSimDataOn();
        }
        return result;
    }

    @Override
    public boolean isSimRoamingAllowed() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1102);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimRoamingAllowed() : this.cloudBundleReader.isSimRoamingAllowed(bundleById);
        } else {
            result = getSingleOperator().isSimRoamingAllowed();
        }
        return result;
    }

    @Override
    public boolean isSimVoiceOn() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1094);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimVoiceOn() : this.cloudBundleReader.isSimVoiceOn(bundleById);
        } else {
            result = getSingleOperator().isSimVoiceOn();
        }
        return result;
    }

    @Override
    public boolean isSimSmsOn() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1095);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimSmsOn() : this.cloudBundleReader.isSimSmsOn(bundleById);
        } else {
            result = getSingleOperator().isSimSmsOn();
        }
        return result;
    }

    @Override
    public boolean isSimMmsOn() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1103);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimMmsOn() : this.cloudBundleReader.isSimMmsOn(bundleById);
        } else {
            result = getSingleOperator().isSimMmsOn();
        }
        return result;
    }

    @Override
    public boolean isSimCallForwardOn() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1104);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimCallForwardOn() : this.cloudBundleReader.isSimCallForwardOn(bundleById);
        } else {
            result = getSingleOperator().isSimCallForwardOn();
        }
        return result;
    }

    /**
     * Unlike its neighbours, this ignores the dual switch. Bundle 1085 or the router answers, and
     * the single operator is never consulted.
     */
    @Override
    public boolean isSimWifiCalling() {
        Bundle bundleById = getBundleById(1085);
        return bundleById == null ? this.dualSimRouter.getOperator().isSimWifiCalling() : this.cloudBundleReader.isSimWifiCalling(bundleById);
    }

    /**
     * Carrier name: bundle 1105 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public String getSimCarrierName() {
        String result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1105);
            result = bundleById == null ? this.dualSimRouter.getOperator().getSimCarrierName() : this.cloudBundleReader.getSimCarrierName(bundleById);
        } else {
            result = getSingleOperator().getSimCarrierName();
        }
        return result;
    }

    /**
     * No permission gate. The ids are 1087 and 1088 per slot, and 1089 otherwise.
     */
    @Override
    public int getSimNetworkMode(int simSlot) {
        ResultTuple<Boolean, Bundle, Boolean> getCloudResult = getCloudDualResult(simSlot, 1087, 1088, 1089);
        return getCloudResult.second != null ? this.cloudBundleReader.getSimNetworkMode(simSlot, getCloudResult.second) : getCloudResult.first.booleanValue() ? this.dualSimRouter.getOperator().getSimNetworkMode(simSlot) : getSingleOperator().getSimNetworkMode(simSlot);
    }

    /**
     * Lock state: bundle 1111 or the router with the switch on, the single operator otherwise.
     */
    @Override
    public boolean isSimLocked() {
        boolean result;
        if (isDualSwitchOn()) {
            Bundle bundleById = getBundleById(1111);
            result = bundleById == null ? this.dualSimRouter.getOperator().isSimLocked() : this.cloudBundleReader.isSimLocked(bundleById);
        } else {
            result = getSingleOperator().isSimLocked();
        }
        return result;
    }

    /**
     * Cloud-only. Returns null when bundle 1112 is absent, with no router or single fallback.
     */
    @Override
    public String getSimPin() {
        Bundle bundleById = getBundleById(1112);
        return bundleById != null ? this.cloudBundleReader.getSimPin(bundleById) : null;
    }

    /**
     * Ignores the dual switch. Bundle 1118 or the router answers, and the single operator is never
     * used.
     */
    @Override
    public int getSimSlotCount() {
        Bundle bundleById = getBundleById(1118);
        return bundleById != null ? this.cloudBundleReader.getSimSlotCount(bundleById) : this.dualSimRouter.getOperator().getSimSlotCount();
    }

    /**
     * Delegates directly to SmsUtils, with no routing and no permission gate.
     */
    @Override
    public int queryContactSim(Context context, Uri uri, String str) {
        return SmsUtils.queryContactSim(context, uri, str);
    }

    /**
     * Requires an array of exactly three ids, otherwise it returns null. Slot 0 uses element 0,
     * slot 1 uses element 1, and any other slot uses element 2. Example: slot 5 with {a, b, c}
     * looks up c. Unlike getCloudDualResult, it ignores the dual switch and the cloud flag.
     */
    public Bundle getBundleByIds(int i, int[] iArr) {
        if (iArr == null || iArr.length != 3) {
            return null;
        }
        if (i == 0) {
            return ServiceHolder.getInstance().getSolutionBundle(iArr[SLOT_FIRST], false);
        }
        if (i == 1) {
            return ServiceHolder.getInstance().getSolutionBundle(iArr[SLOT_SECOND], false);
        }
        return ServiceHolder.getInstance().getSolutionBundle(iArr[2], false);
    }

    /**
     * Returns null for any slot other than 0 or 1 without touching ServiceHolder. It does not
     * check the dual switch itself; getCloudDualResult checks it before calling.
     */
    public Bundle getBundleByDualIds(int simSlot, int firstSlotId, int secondSlotId) {
        Bundle bundle;
        if (simSlot == SLOT_FIRST) {
            bundle = ServiceHolder.getInstance().getSolutionBundle(firstSlotId, false);
        } else if (simSlot != SLOT_SECOND) {
            bundle = null;
        } else {
            bundle = ServiceHolder.getInstance().getSolutionBundle(secondSlotId, false);
        }
        return bundle;
    }

    // Cloud-delivered solution for the given id, or null when there is none.
    public Bundle getBundleById(int i) {
        // Every bundle lookup in this class passes false as the second argument.
        return ServiceHolder.getInstance().getSolutionBundle(i, false);
    }

    /**
     * Router only, regardless of the switch.
     */
    @Override
    public int getSimRegisterState() {
        return this.dualSimRouter.getOperator().getSimRegisterState();
    }

    /**
     * Requires READ_PHONE_STATE and ACCESS_COARSE_LOCATION. It returns false without registering
     * the listener when they fail, and otherwise the router registers it.
     */
    @Override
    public boolean listenPhoneState(Context context, PhoneStateListener phoneStateListener, int i, int i2) {
        return PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION") == 1 ? this.dualSimRouter.getOperator().listenPhoneState(context, phoneStateListener, i, i2) : false;
    }

    @Override
    public boolean isSimCallBarred(Context context, int i) {
        // Router only. Returns false unless READ_PHONE_STATE and MODIFY_PHONE_STATE pass.
        return PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_PHONE_STATE") == 1 ? this.dualSimRouter.getOperator().isSimCallBarred(context, i) : false;
    }

    @Override
    public Object getSimSmsState(Context context, int i) {
        // Declared to return Object, so the denied case boxes false as a Boolean. Callers must
        // handle that alongside whatever type the router returns.
        return PermissionUtil.checkPermissions(QQSecureApplication.getContext(), "android.permission.READ_PHONE_STATE", "android.permission.MODIFY_PHONE_STATE") != 1 ? Boolean.valueOf(false) : this.dualSimRouter.getOperator().getSimSmsState(context, i);
    }

    /**
     * The cloud-only getters that follow return null when their bundle (1113, 1114, 1119, 1122,
     * 1123, 1124) is missing. None of them has a device fallback.
     */
    @Override
    public String getSimUserLabel() {
        Bundle bundleById = getBundleById(1113);
        return bundleById != null ? this.cloudBundleReader.getSimUserLabel(bundleById) : null;
    }

    @Override
    public String getSimOperatorCode() {
        Bundle bundleById = getBundleById(1114);
        return bundleById != null ? this.cloudBundleReader.getSimOperatorCode(bundleById) : null;
    }

    @Override
    public String getSimCarrierId() {
        Bundle bundleById = getBundleById(1119);
        return bundleById != null ? this.cloudBundleReader.getSimCarrierId(bundleById) : null;
    }

    /**
     * Maps the argument to a bundle: 2 uses 1120, 1 uses 1121, and any other value returns null
     * immediately.
     */
    @Override
    public int[] getSimSignalLevels(int i) {
        Bundle bundleById;
        if (i == 2) {
            bundleById = getBundleById(1120);
        } else if (i == 1) {
            bundleById = getBundleById(1121);
        } else {
            bundleById = null;
        }
        return bundleById != null ? this.cloudBundleReader.getSimSignalLevels(bundleById) : null;
    }

    @Override
    public String getSimGroupId() {
        Bundle bundleById = getBundleById(1122);
        return bundleById != null ? this.cloudBundleReader.getSimGroupId(bundleById) : null;
    }

    @Override
    public ArrayList<String> getSimSubscriberList() {
        Bundle bundleById = getBundleById(1123);
        return bundleById != null ? this.cloudBundleReader.getSimSubscriberList(bundleById) : null;
    }

    @Override
    public String getSimEmergencyNumber() {
        Bundle bundleById = getBundleById(1124);
        return bundleById != null ? this.cloudBundleReader.getStringValue(bundleById) : null;
    }

    /**
     * The report is sent only when a bundle exists for aId, so a report for an unknown id is
     * silently dropped. The message is wrapped in a one-element array.
     */
    @Override
    public void reportSolutionResult(int aId, int errorCode, String errorMsg) {
        String str = "reportSolutionResult::aId=" + aId + " errorCode=" + errorCode + " errorMsg=" + errorMsg;
        Bundle bundleById = getBundleById(aId);
        if (bundleById != null) {
            SolutionReporter.getInstance().report(bundleById, errorCode, new String[]{errorMsg});
        }
    }

    /**
     * Unlike the fixed-id getters, the caller supplies the bundle id; the value is read as a
     * string.
     */
    @Override
    public String getSimStatusText(int aId) {
        Bundle bundleById = getBundleById(aId);
        return bundleById != null ? this.cloudBundleReader.getStringValue(bundleById) : null;
    }

    /**
     * Caller-supplied id, read as a byte array; returns null when no bundle exists.
     */
    @Override
    public byte[] getSimRawBytes(int aId) {
        Bundle bundleById = getBundleById(aId);
        return bundleById != null ? this.cloudBundleReader.getByteArrayValue(bundleById) : null;
    }

    /**
     * Caller-supplied id, read as a boolean; returns false when no bundle exists.
     */
    @Override
    public boolean isSimBoundFlag(int aId) {
        Bundle bundleById = getBundleById(aId);
        return bundleById != null ? this.cloudBundleReader.getBooleanValue(bundleById) : false;
    }

    /**
     * Reads the "solution_id" int from the bundle. It returns -1 both when the bundle is absent
     * and when the key is missing.
     */
    @Override
    public int getSolutionId(int aengineid) {
        Bundle bundle = ServiceHolder.getInstance().getSolutionBundle(aengineid, false);
        return bundle != null ? bundle.getInt("solution_id", -1) : -1;
    }
}
