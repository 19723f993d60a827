package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import flipboard.model.FlapResult;
import flipboard.model.UserState;

/**
 * Loads a UserState through ObjectLoader and decodes the stream with UserDataParser.
 */
final class UserDataLoader extends ObjectLoader<UserState> {
	final FlapClient client;
		
	UserDataLoader(final FlapClient client, final User context) {
		super(client, context);
		this.client = client;
	}
	
    @Override
	protected FlapResult parseStream(InputStream inputStream) throws IOException {
		return (UserState) new UserDataParser(this, inputStream).next();
	}
	
    /**
     * Load user data.
     * @param id the ID of the user to fetch.
     * @param handler the callback to fetch the decoded object.
     */
    public ObjectLoader<UserState> loadUser(final int id, final ResultCallback<UserState> handler) {
    	return super.load("user", id, handler);
    }
    
    /**
     * Refresh user data.
     * @param user the existing user object to refresh.
     * @param handler the callback to fetch the decoded object.
     */
    public ObjectLoader<UserState> refreshUser(final UserState user, final ResultCallback<UserState> handler) {
    	// user.record.settings must be non-null. Its string form and the user's revision are
    	// passed to load.
    	return super.load("user", user.data.settings.toString(),
    			user.getRevision(), handler);
    }
}
