package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a userInfo response body into an ApiResponse using the inherited parser.
 */
final class UserInfoParser extends ResponseParser<flipboard.model.ApiResponse> {
    /** The owner UserInfoTask. */
    final UserInfoTask owner;
    UserInfoParser(final UserInfoTask outer, InputStream inputStream) {
        super(inputStream, true);
        owner = outer;
    }
    @Override
    public Object parse() throws IOException {
        return parser.readApiResponse();
    }
}
