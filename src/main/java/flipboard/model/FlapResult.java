package flipboard.model;

public abstract class FlapResult extends BaseModel {
	public int count;
	public String label;
	public boolean enabled;
	public String name;
	public int index;
	public String token;
	public long timestamp;
	/**
	 * The result fields of every flap response: whether it succeeded, its code and message, the
	 * server time, and the error the server reports.
	 */
	public boolean success;
	public int code;
	public String message;
	public long time;
	public int errorCode;
	public String errorMessage;
	public String displayMessage;
}
