// Stand-in for the Helpshift support SDK's metadata callback (shrunk name com.helpshift.aw), which no
// registry serves: the app implements it to hand over the data sent with a support request.
package com.helpshift;

import java.util.HashMap;

public interface aw {
    /** The metadata to attach. */
    HashMap<String, Object> a();
}
