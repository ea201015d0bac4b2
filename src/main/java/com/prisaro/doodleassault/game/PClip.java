package com.prisaro.doodleassault.game;

/**
 * Enemy type that ShooterView keeps a pool array for (PClipArray); no code creates or draws one.
 */
public class PClip
{
}
