// Stand-in for the Unity engine (a host program, not rebuilt): it keeps each message the game was
// sent, as {game object, method, message}.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static final List<String[]> received = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        received.add(new String[]{gameObject, methodName, message});
    }
}
