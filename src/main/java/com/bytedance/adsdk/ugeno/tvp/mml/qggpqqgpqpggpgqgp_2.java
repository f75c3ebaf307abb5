/*
 * Empty abstract class with no members, holding no state or behavior.
 */
package com.bytedance.adsdk.ugeno.tvp.mml;

public abstract class qggpqqgpqpggpgqgp_2 {
}
