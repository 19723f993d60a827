package flipboard.model;

import flipboard.json.ConfigParser;
import flipboard.json.JsonWriter;
import flipboard.service.DatabaseHandler;
import flipboard.util.FlipLog;
import flipboard.util.LogLevel;

import java.io.IOException;

/**
 * Magazine record that can be restored from a database descriptor blob.
 */
public class Magazine extends FeedItem2 {
	public int version;
	public long createdAt;
	public long updatedAt;
	public String ownerName;
	public String remoteId;
	public Blob descriptor;
	public boolean isNew2;
	public String sourceUrl2;
	public boolean isDirty;
	public boolean published;
	public Author settings;

	public Magazine() {
	}

	/**
	 * Marks the magazine as new, unlike the no-argument constructor used for parsing.
	 */
	public Magazine(String title, String privacy, int version, Blob descriptor) {
		this.title2 = title;
		this.privacy = privacy;
		this.version = version;
		this.descriptor = descriptor;
		this.isNew2 = true;
	}

	/**
	 * Null when no descriptor blob exists or parsing fails; the failure is only logged.
	 */
	public static Magazine fromDatabase(DatabaseHandler databaseHandler) {
		byte[] blob = databaseHandler.getBlob("descriptor");
		Magazine magazine = null;
		if (blob != null) {
			try {
				magazine = new ConfigParser(blob).readMagazine();
			} catch (IOException e) {
				FlipLog.getLogger(LogLevel.ERROR.toString()).error("Unable to generate magazine from database handler");
			}
		}
		return magazine;
	}

	/**
	 * Null when serialization fails.
	 */
	public String toString() {
		String json = null;
		try {
			json = new String(JsonWriter.toJsonBytes(this));
		} catch (IOException e) {
			FlipLog.MAIN.error(e);
		}
		return json;
	}

}
