/*
 * Single-method contract for asking whether some condition or task has completed.
 */
package flipboard.activities;

public interface ConditionCheck {

    public boolean isComplete();

}
