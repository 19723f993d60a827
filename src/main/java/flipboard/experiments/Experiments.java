/*
 * Tracks experiment assignments as comma-separated index_group strings from three sources: client
 * choices persisted in the experiments_from_client preference, non-client server groups held in
 * serverGroups, and server-assigned client groups collected in clientGroups.
 * storeServerExperiments saves the server JSON and loadServerExperiments restores it; both pass it
 * to applyServerGroups, which rebuilds the in-memory strings. getExperimentsList joins the three
 * sources for reporting.
 */
package flipboard.experiments;

import android.content.SharedPreferences;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.io.IOException;

/**
 * Keeps track of the experiment groups this device belongs to, both the ones
 * assigned on the client and the ones sent by the server.
 */
public final class Experiments {
	/**
	 * Static, so it lasts for the whole process; applyServerGroups only appends to it.
	 */
	private static StringBuilder clientGroups = new StringBuilder();
	private static String serverGroups;

	/**
	 * Records index_group in the comma-separated experiments_from_client preference so it survives
	 * restarts. A value already stored as an entry is not added again.
	 */
	public static void addClientExperiment(Object experimentIndex, Object group) {
		final String experiment = StringUtil.format("%s_%s", experimentIndex, group);
		String experimentsFromClient = FlipboardManager.instance.preferences
				.getString("experiments_from_client", null);
		if (experimentsFromClient == null || experimentsFromClient.length() == 0) {
			experimentsFromClient = experiment;
		} else if (!("," + experimentsFromClient + ",").contains("," + experiment + ",")) {
			experimentsFromClient = StringUtil.format("%s,%s", experimentsFromClient, experiment);
		}
		// The preference is written back even when the entry was already present.
		FlipboardManager.instance.preferences.edit()
				.putString("experiments_from_client", experimentsFromClient).apply();
	}

	public static void storeServerExperiments(JsonObject experiments) {
		if (experiments != null) {
			FlipboardManager.instance.preferences.edit()
					.putString("experiments_from_server", experiments.toString()).apply();
			applyServerGroups(experiments, false);
		}
	}

	public static void loadServerExperiments(SharedPreferences prefs) {
		String experimentsJson = prefs.getString("experiments_from_server", null);
		if (experimentsJson != null) {
			try {
				// The cached JSON is parsed back into an object and applied with loadFromCache
				// true, so server-assigned client groups are taken even after the first launch.
				applyServerGroups(new ConfigParser(experimentsJson).readMap(), true);
			} catch (IOException e) {
				FlipLog.MAIN.warn(e);
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return comma separated index_group experiments such as 01_5,02_1
	 */
	public static String getExperimentsList() {
		StringBuilder experimentList = new StringBuilder();

		String experimentsFromClient = FlipboardManager.instance.preferences
				.getString("experiments_from_client", null);
		if (experimentsFromClient != null && experimentsFromClient.length() > 0) {
			experimentList.append(experimentsFromClient);
		}

		if (serverGroups != null) {
			// Separators go only between non-empty parts: stored "40_2", serverGroups "12_1" and
			// clientGroups "43_1" give "40_2,12_1,43_1".
			if (experimentList.length() != 0) {
				experimentList.append(",");
			}
			experimentList.append(serverGroups);
		}

		if (clientGroups != null && clientGroups.length() > 0) {
			if (experimentList.length() != 0) {
				experimentList.append(",");
			}
			experimentList.append(clientGroups);
		}
		return experimentList.toString();
	}

	private static void applyServerGroups(JsonObject experiments, boolean loadFromCache) {
		StringBuilder logGroups = new StringBuilder();

		for (String experimentIndex : experiments.keySet()) {
			JsonObject object = experiments.getJsonObject(experimentIndex);
			boolean client = object.getBoolean("client_test", false);
			String group = object.getString("group", "");
			if (client) {
				// Client experiment. Group was assigned on the server.
				if (FlipboardManager.instance.preferences.getBoolean("do_first_launch", true) || loadFromCache) {
					if (experimentIndex.equals("43")) {
						boolean record;
						// Index 43 is the only client test handled: debug builds set
						// isExternalBeta for groups 3 or 4 and record any group, while other
						// builds record only groups 1 or 2.
						if (FlipboardManager.isDebugBuild()) {
							FlipboardManager.instance.isExternalBeta = group.equals("3") || group.equals("4");
							record = true;
						} else {
							record = group.equals("2") || group.equals("1");
						}
						if (record) {
							if (clientGroups.length() != 0) {
								clientGroups.append(',');
							}
							clientGroups.append(experimentIndex);
							clientGroups.append('_');
							clientGroups.append(group);
						}
					}
				}
			} else {
				if (logGroups.length() != 0) {
					logGroups.append(",");
				}
				logGroups.append(experimentIndex);
				logGroups.append("_");
				logGroups.append(group);
			}
		}
		// serverGroups is replaced only when at least one non-client entry exists; otherwise the
		// previous value is kept.
		if (logGroups.length() > 0) {
			serverGroups = logGroups.toString();
		}
	}
}
