/*
 * A host and path pair; AppConfig keeps one as proxyConfig.
 */
package flipboard.model;

public final class Endpoint extends BaseModel {
    public String host;
    public String path;
}
