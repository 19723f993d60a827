/*
 * Decodes a request's response stream as an API response through the base parser's
 * readApiResponse.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class FlapResponseReader extends ResponseParser {
	final FlapRequest owner;

	FlapResponseReader(FlapRequest owner, InputStream inputStream) {
		super(inputStream, true);
		this.owner = owner;
	}

	@Override
	public final Object parse() throws IOException {
		return parser.readApiResponse();
	}
}
