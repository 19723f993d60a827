package flipboard.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import flipboard.model.Group;

final class SectionSearchReader extends ResponseParser {
	final FlapClient service;

	SectionSearchReader(FlapClient service, InputStream in) {
		super(in);
		this.service = service;
		this.lenient = true;
	}

	/**
	 * Reads the whole response into memory, then parses it as grouped search results.
	 *
	 * @return the groups found
	 * @throws IOException
	 */
	protected final List<Group> readSections() throws IOException {
		byte[] buffer = new byte[0x1000];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();

		int r;
		while ((r = this.in.read(buffer, 0, 0x1000)) != -1) {
			bout.write(buffer, 0, r);
		}

		bout.flush();
		data = bout.toByteArray();
		setInput(data, 0, data.length);

		return parser.readSearchResultStream().sections;
	}

	@Override
	protected final Object parse() throws IOException {
		return parser.readSearchResult();
	}
}
