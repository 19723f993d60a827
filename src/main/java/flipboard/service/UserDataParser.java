/*
 * Reads a user state and moves the _tocSectionPages entry from its settings extras onto the state
 * data, returning the state.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import flipboard.model.UserState;
import flipboard.model.UserSettings;

final class UserDataParser extends ResponseParser {
	/** The owner UserDataLoader. */
	final UserDataLoader owner;
	
	/** Sole constructor.
	 * @param outer the outer UserDataLoader object to access.
	 */
	UserDataParser(final UserDataLoader outer, InputStream inputStream) {
		super(inputStream, true);
		owner = outer;
	}
	@Override
	public Object parse() throws IOException {
        final UserState res = parser.readUserState();
        
        if (res.data != null) {
        	final UserSettings settings = res.data.settings;
         	if (settings != null && settings.extras != null) {
        		// The value is passed on unchecked. An absent key sets null, and a value that is
        		// not a List throws ClassCastException.
        		final List<String> tocSectionPages =  (List<String>) settings.extras.get("_tocSectionPages");
        		res.data.setTocSectionPages(tocSectionPages);
        	}
        }
        return res;
	}

}
