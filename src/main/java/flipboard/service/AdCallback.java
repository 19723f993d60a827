/*
 * Fixes ResultCallback's result type to AlsoFlippedResult, the type AlsoFlippedInRequest delivers.
 */
package flipboard.service;

import flipboard.model.AlsoFlippedResult;

public interface AdCallback extends ResultCallback<AlsoFlippedResult> {}
