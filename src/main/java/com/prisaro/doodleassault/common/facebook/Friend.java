package com.prisaro.doodleassault.common.facebook;

/**
 * A friend the game server found for the signed-in player: a name to show and the friend's uid.
 */
public class Friend {
    private final String mName;
    private final String mUid;

    /**
     * The name and uid are fixed once the object is made.
     */
    public Friend(String name, String uid) {
        mName = name;
        mUid = uid;
    }

    public String getName() {
        return mName;
    }
}
