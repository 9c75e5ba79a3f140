/*
 * Detects that the card in a slot (0, or 100 for the second slot) differs from the identity
 * recorded for that slot, and moves per-card settings with it. handleSimChange builds an identity
 * from subscriber ID, serial number and line number joined by underscores. On a change it backs up
 * the old card's settings and flow history as JSON in a file named after the old identity plus
 * .simdata, records the new identity, resets the slot and restores from any backup matching the
 * new card. checkSimIdentity only fills missing records, and needsSimCheck reports whether one is
 * still missing.
 */
package com.belvatro.safe.flowwatch;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import unnamed.ActivityLauncher;
import unnamed.BlockList;
import unnamed.GuideStateChecker;
import unnamed.Logger;
import unnamed.SimSupport;

/**
 * sim卡换卡逻辑 <p>
 * 当使用双卡设备时，则分别按手机卡序号（0和100）执行对应逻辑 <br>
 * 当使用单卡设备时，则按手机卡序号（0）执行对应逻辑
 */
public class FlowSimChangeLogic {
	/**
	 * Fixed at construction: chooses SimSupport per-slot queries over TelephonyManager, and
	 * decides whether slot 100 is checked at all.
	 */
	private boolean dualSim;
	private Context context;
	/**
	 * Used only when dualSim is false.
	 */
	private TelephonyManager tm;

	public FlowSimChangeLogic(Context context) {
		super();
		this.context = context;
		tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		dualSim = SimSupport.isDualSim(this.context);
	}

	/**
	 * 设备启动后进行sim卡换卡检测
	 */
	public void onDeviceBoot() {
		Logger.log("doAfterDeviceBoot s");
		// Slot 0 runs first, so its restore step compares against slot 100's identity as it was
		// recorded before this boot's slot-100 check.
		if (dualSim) {
			handleSimChange(0);
			handleSimChange(100);
		} else {
			handleSimChange(0);
		}
		Logger.log("doAfterDeviceBoot e");
	}

	/**
	 * 进行sim卡记录
	 */
	public void checkSimIdentity() {
		// The flag is set even if a slot yields the all-empty identity and nothing is saved;
		// needsSimCheck then still returns true because of that missing record.
		GuideStateChecker.setSimIdentityChecked(context, true);
		Logger.log("checkSimIdentity s");
		if (dualSim) {
			saveSimIdentity(0);
			saveSimIdentity(100);
		} else {
			saveSimIdentity(0);
		}
		Logger.log("checkSimIdentity e");
	}

	/**
	 * 是否需要进行sim卡变动检测
	 */
	public static boolean needsSimCheck(Context context) {
		// Returns true until the check has run and every slot in use has a recorded identity; the
		// second slot counts only on dual-SIM devices.
		if (!GuideStateChecker.isSimIdentityChecked(context)) {
			return true;
		}
		if (GuideStateChecker.getLastSimIdSim1(context) == null) {
			return true;
		}
		if (SimSupport.isDualSim(context)) {
			if (GuideStateChecker.getLastSimIdSim2(context) == null) {
				return true;
			}
		}
		return false;
	}

	/** The hub's names for needsSimCheck. */
	public static boolean needsCheck(Context context) {
		return needsSimCheck(context);
	}

	public static boolean shouldCheckSim(Context context) {
		return needsSimCheck(context);
	}

	/**
	 * 初始化sim卡标识 <br>
	 * 如果尚未记录过，直接记录当前标识
	 */
	private void saveSimIdentity(int sim) {
		// Only fills an empty record and never overwrites one; "__", which getSimIdentity returns
		// when all three values are null or empty, is never stored.
		String currentSimId = getSimIdentity(sim);
		Logger.log("checkSimIdentity,currentSimId=" + currentSimId + ",sim=" + sim);
		// Any sim value other than 0 is treated as the second slot.
		boolean isF = sim == 0;
		if (isF) {
			if (GuideStateChecker.getLastSimIdSim1(context) == null) {
				if (!"__".equals(currentSimId)) {
					GuideStateChecker.setLastSimIdSim1(context, currentSimId);
				}
			}
		} else {
			if (GuideStateChecker.getLastSimIdSim2(context) == null) {
				if (!"__".equals(currentSimId)) {
					GuideStateChecker.setLastSimIdSim2(context, currentSimId);
				}
			}
		}

	}

	/**
	 * 检测sim卡换卡，并执行换卡或还原动作
	 */
	private void handleSimChange(int sim) {
		String currentSimId = getSimIdentity(sim);
		Logger.log("currentSimId=" + currentSimId + ",sim=" + sim);
		boolean isF = sim == 0;
		String lastSimId;
		if (isF) {
			lastSimId = GuideStateChecker.getLastSimIdSim1(context);
		} else {
			lastSimId = GuideStateChecker.getLastSimIdSim2(context);
		}
		Logger.log("lastSimId=" + lastSimId);
		// The all-empty identity is skipped entirely, leaving the recorded identity and the slot's
		// settings untouched.
		if (!"__".equals(currentSimId)) {
			// The first identity seen for this slot is recorded without backup, reset or restore.
			if (lastSimId == null) {
				if (isF) {
					GuideStateChecker.setLastSimIdSim1(context, currentSimId);
				} else {
					GuideStateChecker.setLastSimIdSim2(context, currentSimId);
				}
			} else if (!isSameSim(currentSimId, lastSimId)) {
				Logger.log("发现换卡从" + lastSimId + ">" + currentSimId);
				// The backup must run before resetSimSettings, because it reads the slot's current
				// settings and flow history, which the reset clears.
				backupSimInfor(lastSimId, sim);
				if (isF) {
					GuideStateChecker.setLastSimIdSim1(context, currentSimId);
				} else {
					GuideStateChecker.setLastSimIdSim2(context, currentSimId);
				}
				// If no backup matches the new card, the slot keeps these reset defaults; passing
				// true allows the slot-0 fallback that borrows settings from slot 100.
				resetSimSettings(sim);
				restoreSimInfor(currentSimId, sim, true);
			}
		}
	}

	/**
	 * 计算sim卡是否相同 <br>
	 * 拆分sim字符串后，逐段比较对应位置的内容 <br>
	 * 在发现任意一段相同时按相同sim卡处理
	 */
	private boolean isSameSim(String currentSimId, String lastSimId) {
		// Identities shorter than three characters, including "__", never match anything, not even
		// themselves.
		if (TextUtils.isEmpty(currentSimId) || TextUtils.isEmpty(lastSimId) || currentSimId.length() < 3 || lastSimId.length() < 3) {
			return false;
		}
		String[] currentIdArr = currentSimId.split("_");
		String[] lastIdArr = lastSimId.split("_");
		// String.split drops trailing empty segments, so "111__" gives ["111"] and "_222_" gives
		// ["", "222"]; only positions present in both arrays are compared.
		int count = currentIdArr.length;
		if (lastIdArr.length < count) {
			count = lastIdArr.length;
		}
		// One equal non-empty segment is enough. For example, "111_222_" and "111_333_" match on the first
		// segment.
		for (int i = 0; i < count; i++) {
			// Empty segments are skipped, so two cards that both lack a subscriber ID do not match
			// on that position.
			if (!TextUtils.isEmpty(currentIdArr[i]) && currentIdArr[i].equals(lastIdArr[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 备份指定sim卡的设置及流量信息
	 */
	private void backupSimInfor(String lastSimId, int sim) {
		// Snapshots the slot's live settings and flow history under lastSimId, so it must run
		// while the slot still holds the old card's values.
		FlowSimChangeLogic$SimFlowInfor simFlowInfor = new FlowSimChangeLogic$SimFlowInfor();

		simFlowInfor.dayFlow = BlockList.queryDayFlow(6, context, sim);
		simFlowInfor.monthFlow = BlockList.queryMonthFlow(6, context, sim);
		simFlowInfor.simid = lastSimId;

		if (sim == 0) {
			// Numbers are stored as decimal strings and halfswitch as "1" or "0", the forms
			// restoreSimInfor parses back.
			simFlowInfor.monthlimit = "" + GuideStateChecker.getMonthLimitSim1(context);
			simFlowInfor.endday = "" + GuideStateChecker.getEndDaySim1(context);
			simFlowInfor.province = GuideStateChecker.getProvinceSim1(context);
			simFlowInfor.operator = GuideStateChecker.getOperatorSim1(context);
			simFlowInfor.comobo = GuideStateChecker.getComboSim1(context);
			simFlowInfor.cmd = GuideStateChecker.getCmdSim1(context);
			simFlowInfor.number = GuideStateChecker.getNumberSim1(context);
			simFlowInfor.halfswitch = GuideStateChecker.isHalfSwitchSim1(context) ? "1" : "0";
		} else {
			simFlowInfor.monthlimit = "" + GuideStateChecker.getMonthLimitSim2(context);
			simFlowInfor.endday = "" + GuideStateChecker.getEndDaySim2(context);
			simFlowInfor.province = GuideStateChecker.getProvinceSim2(context);
			simFlowInfor.operator = GuideStateChecker.getOperatorSim2(context);
			simFlowInfor.comobo = GuideStateChecker.getComboSim2(context);
			simFlowInfor.cmd = GuideStateChecker.getCmdSim2(context);
			simFlowInfor.number = GuideStateChecker.getNumberSim2(context);
			simFlowInfor.halfswitch = GuideStateChecker.isHalfSwitchSim2(context) ? "1" : "0";
		}

		// jResult is "" if building the JSON failed.
		String jResult = buildSimJson(simFlowInfor);

		Logger.log("backup jResult=" + jResult);

		// Only the first existing file whose identity isSameSim-matches is deleted; the new data
		// is then written under the exact lastSimId name.
		File simDataFile = findSimBackup(lastSimId);
		if (simDataFile != null && simDataFile.exists()) {
			simDataFile.delete();
		}
		ActivityLauncher.writeFile(lastSimId + ".simdata", Context.MODE_PRIVATE, jResult);
	}

	/**
	 * 换卡时，重置该sim卡的基本设置
	 */
	private void resetSimSettings(int sim) {
		// These defaults (limit 0, end day 1, empty strings, switches off, query unconfigured) are
		// what a new card keeps when restoreSimInfor finds no backup.
		BlockList.clearFlow(context, sim);

		if (sim == 0) {
			GuideStateChecker.setMonthLimitSim1(context, 0);
			GuideStateChecker.setEndDaySim1(context, 1);
			GuideStateChecker.setProvinceSim1(context, "");
			GuideStateChecker.setOperatorSim1(context, "");
			GuideStateChecker.setComboSim1(context, "");
			GuideStateChecker.setNumberAndCmdSim1(context, "", "");
			GuideStateChecker.setHalfSwitchSim1(context, false);
			GuideStateChecker.setQueryConfiguredSim1(context, false);
		} else {
			GuideStateChecker.setMonthLimitSim2(context, 0);
			GuideStateChecker.setEndDaySim2(context, 1);
			GuideStateChecker.setProvinceSim2(context, "");
			GuideStateChecker.setOperatorSim2(context, "");
			GuideStateChecker.setComboSim2(context, "");
			GuideStateChecker.setNumberAndCmdSim2(context, "", "");
			GuideStateChecker.setHalfSwitchSim2(context, false);
			GuideStateChecker.setQueryConfiguredSim2(context, false);
		}
	}

	/**
	 * 尝试还原sim卡设置信息
	 */
	private void restoreSimInfor(String currentSimId, int sim, boolean recoverZero) {
		// An empty result means no .simdata file matched currentSimId.
		String jResult = readSimBackup(currentSimId);

		Logger.log("doRestoreSimInfor simIdentity=" + currentSimId + ",simId=" + sim);
		Logger.log("doRestoreSimInfor jResult=" + jResult);

		if (!TextUtils.isEmpty(jResult)) {
			try {
				JSONObject root = new JSONObject(jResult);
				JSONObject json = (JSONObject) root.get("simInfor");
				if (json != null) {
					if (sim == 0) {
						// getString throws JSONException for a missing key; the catch below then
						// ends the restore, keeping fields already written and skipping flow
						// history and the broadcast.
						String monthlimit = json.getString("monthlimit");
						if (!TextUtils.isEmpty(monthlimit)) {
							GuideStateChecker.setMonthLimitSim1(context, Integer.parseInt(monthlimit));
						}
						String endday = json.getString("endday");
						if (!TextUtils.isEmpty(endday)) {
							GuideStateChecker.setEndDaySim1(context, Integer.parseInt(endday));
						}
						GuideStateChecker.setProvinceSim1(context, json.getString("province"));
						GuideStateChecker.setOperatorSim1(context, json.getString("operator"));
						GuideStateChecker.setComboSim1(context, json.getString("comobo"));
						GuideStateChecker.setNumberAndCmdSim1(context, json.getString("number"), json.getString("cmd"));
						GuideStateChecker.setHalfSwitchSim1(context, json.getString("halfswitch").equals("1"));

						// Querying counts as configured only when a number was restored; otherwise
						// it stays false from the reset.
						if (!TextUtils.isEmpty(GuideStateChecker.getNumberSim1(context))) {
							GuideStateChecker.setQueryConfiguredSim1(context, true);
						}
					} else {
						String monthlimit = json.getString("monthlimit");
						if (!TextUtils.isEmpty(monthlimit)) {
							GuideStateChecker.setMonthLimitSim2(context, Integer.parseInt(monthlimit));
						}
						String endday = json.getString("endday");
						if (!TextUtils.isEmpty(endday)) {
							GuideStateChecker.setEndDaySim2(context, Integer.parseInt(endday));
						}
						GuideStateChecker.setProvinceSim2(context, json.getString("province"));
						GuideStateChecker.setOperatorSim2(context, json.getString("operator"));
						GuideStateChecker.setComboSim2(context, json.getString("comobo"));
						GuideStateChecker.setNumberAndCmdSim2(context, json.getString("number"), json.getString("cmd"));
						GuideStateChecker.setHalfSwitchSim2(context, json.getString("halfswitch").equals("1"));

						if (!TextUtils.isEmpty(GuideStateChecker.getNumberSim2(context))) {
							GuideStateChecker.setQueryConfiguredSim2(context, true);
						}
					}

					// Flow history is restored only after every setting was read without error,
					// and the broadcast goes out only after both flow restores.
					BlockList.restoreMonthFlow(context, sim, root.getJSONArray("monthInfor"));
					BlockList.restoreDayFlow(context, sim, root.getJSONArray("dayInfor"));

					context.sendBroadcast(new Intent("com.belvatro.monthlimit"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (recoverZero && sim == 0 && isSameSim(currentSimId, GuideStateChecker.getLastSimIdSim2(context))) {
			// 卡1无备份但与卡2记录的卡相同时，先将卡2的设置备份为该卡，再还原到卡1
			backupSimInfor(currentSimId, 100);
			// Example: slot 0 holds card X with no backup, but slot 100's record matches X; slot
			// 100's settings are saved as X's backup, then this call restores them into slot 0.
			// Passing false caps the recursion at one level.
			restoreSimInfor(currentSimId, 0, false);
		}

	}

	/**
	 * 获取sim卡标识，格式为 用户ID_序列号_手机号
	 */
	public String getSimIdentity(int sim) {
		// Example: subscriber ID "A", no serial and line number "B" give "A__B"; all three missing
		// give "__".
		String sub = getSubscriberId(sim);
		String ssn = getSimSerialNumber(sim);
		String lno = getLine1Number(sim);
		return nullToEmpty(sub) + "_" + nullToEmpty(ssn) + "_" + nullToEmpty(lno);
	}

	/**
	 * 查询相应sim卡信息，当设备支持双卡时，按sim卡序号获取相关信息 <br>
	 * 当设备不支持双卡时，使用TelephonyManager获取相关信息
	 */
	public String getSubscriberId(int sim) {
		// Without dual-SIM support the sim argument is ignored here and in the next two getters,
		// so every slot reads the one card.
		if (dualSim) {
			return SimSupport.getInstance(context).getSubscriberId(sim);
		} else {
			return tm.getSubscriberId();
		}
	}

	/**
	 * 不支持双卡时，使用TelephonyManager
	 */
	public String getSimSerialNumber(int sim) {
		if (dualSim) {
			return SimSupport.getInstance(context).getSimSerialNumber(sim);
		} else {
			return tm.getSimSerialNumber();
		}
	}

	/**
	 * 不支持双卡时，使用TelephonyManager
	 */
	public String getLine1Number(int sim) {
		if (dualSim) {
			return SimSupport.getInstance(context).getLine1Number(sim);
		} else {
			return tm.getLine1Number();
		}
	}

	/**
	 * 获取sim卡序列号时，确保值不为null
	 */
	public String nullToEmpty(String str) {
		if (str == null) {
			return "";
		}
		return str;
	}

	/**
	 * 生成备份设置信息的Json字符串
	 */
	private String buildSimJson(FlowSimChangeLogic$SimFlowInfor simFlowInfor) {
		// Produces an object with simInfor (all string fields) plus monthInfor and dayInfor arrays
		// of date, udata and ddata, the keys restoreSimInfor reads; returns "" on JSONException.
		String jResult = "";
		try {
			JSONStringer json = new JSONStringer();
			json.object();

			JSONObject simInforJson = new JSONObject();
			// org.json drops a key whose value is null, and restoreSimInfor's getString on that
			// key then throws.
			simInforJson.put("simid", simFlowInfor.simid);
			simInforJson.put("monthlimit", simFlowInfor.monthlimit);
			simInforJson.put("endday", simFlowInfor.endday);
			simInforJson.put("province", simFlowInfor.province);
			simInforJson.put("operator", simFlowInfor.operator);
			simInforJson.put("comobo", simFlowInfor.comobo);
			simInforJson.put("cmd", simFlowInfor.cmd);
			simInforJson.put("number", simFlowInfor.number);
			simInforJson.put("halfswitch", simFlowInfor.halfswitch);
			json.key("simInfor").value(simInforJson);

			JSONArray monthFlowJson = new JSONArray();
			// Each list element is cast to FlowSimChangeLogic$FlowInfor, so both lists must hold
			// only that type.
			for (FlowSimChangeLogic$FlowInfor monthFlow : (ArrayList<FlowSimChangeLogic$FlowInfor>) simFlowInfor.monthFlow) {
				JSONObject obj = new JSONObject();
				obj.put("date", monthFlow.date);
				obj.put("udata", monthFlow.udata);
				obj.put("ddata", monthFlow.ddata);
				monthFlowJson.put(obj);
			}
			json.key("monthInfor").value(monthFlowJson);

			JSONArray dayFlowJson = new JSONArray();
			for (FlowSimChangeLogic$FlowInfor dayFlow : (ArrayList<FlowSimChangeLogic$FlowInfor>) simFlowInfor.dayFlow) {
				JSONObject obj = new JSONObject();
				obj.put("date", dayFlow.date);
				obj.put("udata", dayFlow.udata);
				obj.put("ddata", dayFlow.ddata);
				dayFlowJson.put(obj);
			}
			json.key("dayInfor").value(dayFlowJson);
			json.endObject();
			jResult = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jResult;
	}

	/**
	 * sim卡换卡后，尝试查找是否在过去使用过相同卡 <br>
	 * 用于还原相关sim卡设置
	 */
	private String readSimBackup(String simIdentity) {
		// Returns the contents of the first .simdata file whose name without the suffix
		// isSameSim-matches; listFiles order is unspecified, so with several matches the chosen
		// file is not fixed.
		File backupDir = context.getFilesDir();
		if (backupDir.exists()) {
			String sameFileName = null;
			File[] files = backupDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".simdata")) {
						return true;
					}
					return false;
				}
			});
			if (files != null) {
				for (File file : files) {
					Logger.log("getSimFlowInfor," + file.getName());
					if (isSameSim(simIdentity, file.getName().replace(".simdata", ""))) {
						sameFileName = file.getName();
						break;
					}
				}
			}
			if (sameFileName != null) {
				return ActivityLauncher.readFile(sameFileName);
			}
		}
		// Returns "" when the directory is missing, listing fails or no file matches.
		return "";
	}

	/**
	 * 查找与该卡相同的sim卡备份文件 <br>
	 * 用于备份相关sim卡设置
	 */
	private File findSimBackup(String simIdentity) {
		// Same scan as readSimBackup, but returns the matching File itself, or null.
		File backupDir = context.getFilesDir();
		if (backupDir.exists()) {
			File file = null;
			File[] files = backupDir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".simdata")) {
						return true;
					}
					return false;
				}
			});
			if (files != null) {
				for (File f : files) {
					Logger.log("getSimFlowInfor," + f.getName());
					if (isSameSim(simIdentity, f.getName().replace(".simdata", ""))) {
						file = f;
						break;
					}
				}
			}
			if (file != null) {
				return file;
			}
		}
		return null;
	}

}
