/*
 * Response parser that reads the stream as a CommentaryResult and sets closeOnFinish.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class ObjectParser extends ResponseParser {
	final FlapClient api;
	
	ObjectParser(FlapClient api, InputStream is) {
		super(is);
		this.api = api;
		this.closeOnFinish = true;
	}

	@Override
	protected Object parse() throws IOException {
		return parser.readCommentaryResult();
	}
}
