/*
 * Response parser that reads the stream as a JSON map and sets closeOnFinish; cleanup only defers
 * to the base class.
 */
package flipboard.service;

import java.io.InputStream;

public final class ResultParser extends ResponseParser {
	@Override
	protected Object parse() throws java.io.IOException {
		return parser.readMap();
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}

	public ResultParser(InputStream is) {
		super(is);
		this.closeOnFinish = true;
	}
}
