// Stand-in for the JPush Android SDK 3.x: cn.jpush.android.api.TagAliasCallback.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** responseCode 0 on success; alias and tags as they were set. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
