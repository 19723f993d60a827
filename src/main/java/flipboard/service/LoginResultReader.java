/*
 * Parses a login reply stream into an ApiResponse through the parser's readApiResponse; LoginTask
 * creates the reader and closes it.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class LoginResultReader extends ResponseParser {

    final LoginTask loginTask;

    LoginResultReader(LoginTask loginTask, InputStream in) {
        super(in, true);
        this.loginTask = loginTask;
    }

    @Override
    public final Object parse() throws IOException {
        return parser.readApiResponse();
    }

}
