/*
 * Base class with empty callbacks for an index change or a flag change.
 */
package best.game.global.joy.listener;

public class SettingCallbacks {
    public void onIndexChanged(int index){}
    public void onFlagChanged(boolean newFlag){}
}
