// Stand-in for the Cocos2d-x game's native side (game code, not rebuilt): it keeps each callback it
// was sent, as {selector, json}, and answers with the reply its caller set for the selector ("" when
// none is set).
package org.cocos2dx.cpp;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameNative {
    public static final List<String[]> received = new CopyOnWriteArrayList<>();
    public static final Map<String, String> replies = new ConcurrentHashMap<>();

    public static String commonCallback(String selector, String json) {
        received.add(new String[]{selector, json});
        String reply = replies.get(selector);
        return reply == null ? "" : reply;
    }
}
