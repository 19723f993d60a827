package flipboard.util;

/**
 * Interface for objects that support an exit path.
 */
public interface ExitPathAware {
    public void setExitPath(ExitPath exitPath);
    /**
     * The result is reported as the "id" field of the usage event.
     */
    public SocialLoginOrigin getViewType();
}
