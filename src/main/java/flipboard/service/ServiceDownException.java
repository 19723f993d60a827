package flipboard.service;

import java.io.IOException;

/** Exception thrown when calling service while it is down */
public final class ServiceDownException extends IOException {
	ServiceDownException() {
		super("flap service down");
	}
}
