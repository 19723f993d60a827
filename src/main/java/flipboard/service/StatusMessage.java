/*
 * Pairs a numeric status code with its message text.
 */
package flipboard.service;

public final class StatusMessage {
	public int code;
	public String message;

	public StatusMessage(int statuesCode, String message) {
		this.code = statuesCode;
		this.message = message;
	}
}
