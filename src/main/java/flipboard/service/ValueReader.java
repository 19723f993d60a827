/*
 * Parses a flap response leniently as section-list results; SectionListRequest and
 * ShareListsRequest cast each value to FolderList.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class ValueReader extends ResponseParser {
	final FlapClient service;

	ValueReader(FlapClient service, InputStream in) {
		super(in);
		this.service = service;
		this.lenient = true;
	}

	@Override
	protected final Object parse() throws IOException {
		return parser.readSectionListResult();
	}
}
